package torrofen;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Keys for the NC text area. Ctrl+Y and Ctrl+Z use ncUndoManager, and only when a redo or undo is
 * available.
 */
final class MainTextKeyListener implements KeyListener
{

	private Torrofen outer;
	MainTextKeyListener(Torrofen outer) {
		this.outer = outer;
	}

    public final void keyPressed(KeyEvent e)
    {
        switch(e.getKeyCode())
        {
            case KeyEvent.VK_Y:
                if(e.isControlDown() && outer.ncUndoManager.canRedo())
                {
                    outer.ncUndoManager.redo();
                    e.consume();
                }
                break;

            case KeyEvent.VK_Z:
                if(e.isControlDown() && outer.ncUndoManager.canUndo())
                {
                    outer.ncUndoManager.undo();
                    e.consume();
                }
                break;
				// F5 copies the selected text into the selection field and redraws with
				// redraw(0,1).
				case KeyEvent.VK_F5:
                 Torrofen.selectionField.setText(outer.ncProgramArea.getSelectedText());
						outer.redraw(0,1);
				break;
        }
    }

    public final void keyTyped(KeyEvent e) {
    }

    public final void keyReleased(KeyEvent e) {
    }
}
