/*
 * Turns Ctrl+Z and Ctrl+Y presses into one undo or redo step on the owner's pasteUndoManager,
 * which UndoEditListener2 fills; all other key events are ignored.
 */
package torrofen;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class TextUndoKeyListener implements KeyListener
{
	private Torrofen owner;

	TextUndoKeyListener(Torrofen torrofen) {
		owner = torrofen;
	}

	public final void keyTyped(KeyEvent e) {
	}

	/**
	 * アンドゥ・リドゥ用キーリスナーです。
	 */
	public final void keyPressed(KeyEvent e) {
		// Undo(Ctrl-z)
		switch (e.getKeyCode()) {
			case KeyEvent.VK_Z:
				if (e.isControlDown()) {
					if (owner.pasteUndoManager.canUndo()) {
						owner.pasteUndoManager.undo();
						// The event is consumed only when a step was undone, so an empty history
						// leaves the key to other handlers.
						e.consume();
					}
				}
				break;
			case KeyEvent.VK_Y:
				if (e.isControlDown()) {
					if (owner.pasteUndoManager.canRedo()) {
						owner.pasteUndoManager.redo();
						e.consume();
					}
				}
				break;
			default:
		}
	}

	public final void keyReleased(KeyEvent e) {
	}

}
