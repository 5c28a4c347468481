package torrofen;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class TextUndoKeyListener implements KeyListener
{
	private Torrofen app;

	TextUndoKeyListener(Torrofen program) {
		app = program;
	}

	public final void keyTyped(KeyEvent e) {
	}

	/**
	 * アンドゥ・リドゥ用キーリスナーです。
	 */
	public final void keyPressed(KeyEvent e) {
		// Undo(Ctrl-z)
		switch (e.getKeyCode()) {
			// The key is consumed only when undo or redo actually ran, so otherwise Ctrl+Z and
			// Ctrl+Y still reach other listeners.
			case KeyEvent.VK_Z:
				if (e.isControlDown()) {
					if (app.pasteUndoManager.canUndo()) {
						app.pasteUndoManager.undo();
						e.consume();
					}
				}
				break;
			case KeyEvent.VK_Y:
				if (e.isControlDown()) {
					if (app.pasteUndoManager.canRedo()) {
						app.pasteUndoManager.redo();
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
