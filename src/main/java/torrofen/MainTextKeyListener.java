/*
 * Handles keys in ncProgramArea. Ctrl+Z and Ctrl+Y undo and redo through the NC undo manager,
 * which TextUndoListener fills and FileTreeSelectionListener replaces after loading NC text.
 */
package torrofen;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class MainTextKeyListener implements KeyListener
{

	private Torrofen owner;
	MainTextKeyListener(Torrofen owner) {
		this.owner = owner;
	}

    public final void keyPressed(KeyEvent e)
    {
        switch(e.getKeyCode())
        {
            case KeyEvent.VK_Y:
                // The event is consumed only when the manager acts, so presses with nothing to
                // undo or redo still reach the text area.
                if(e.isControlDown() && owner.ncUndoManager.canRedo())
                {
                    owner.ncUndoManager.redo();
                    e.consume();
                }
                break;

            case KeyEvent.VK_Z:
                if(e.isControlDown() && owner.ncUndoManager.canUndo())
                {
                    owner.ncUndoManager.undo();
                    e.consume();
                }
                break;
				// F5 copies the selected text into the selection field and redraws with
				// redraw(0,1).
				case KeyEvent.VK_F5:
                 // This is the same copy and redraw as the middle click in EditorMouseAdapter, but
                 // without its separator check.
                 Torrofen.selectionField.setText(owner.ncProgramArea.getSelectedText());
						owner.redraw(0,1);
				break;
        }
    }

    public final void keyTyped(KeyEvent e) {
    }

    public final void keyReleased(KeyEvent e) {
    }
}
