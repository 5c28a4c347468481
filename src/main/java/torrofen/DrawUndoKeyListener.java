/*
 * Turns Ctrl+Z and Ctrl+Y key presses into one undo or redo step on the owner's drawUndoManager;
 * other keys and the release and typed events are ignored.
 */
package torrofen;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class DrawUndoKeyListener implements KeyListener
{
	private Torrofen owner;

	DrawUndoKeyListener(Torrofen torrofen) {
		owner = torrofen;
	}
	/**
	 * アンドゥ・リドゥ用キーリスナーです。
	 */
	public final void keyPressed(KeyEvent e) {
		// Undo(Ctrl-z)
		switch (e.getKeyCode()) {
			case KeyEvent.VK_Z:  //(Z)
				if (e.isControlDown()) {
					if (owner.drawUndoManager.canUndo()) {
						owner.drawUndoManager.undo();
						// The event is consumed only when a step was undone, so an empty history
						// leaves the key to other handlers.
						e.consume();
					}
				}
				break;
			case KeyEvent.VK_Y:  //(Y)
				if (e.isControlDown()) {
					if (owner.drawUndoManager.canRedo()) {
						owner.drawUndoManager.redo();
						e.consume();
					}
				}
				break;
			default:
		}
	}
	public final void keyReleased(KeyEvent e) {
	}
	public final void keyTyped(KeyEvent e) {
	}
}
