/*
 * Handles keys in the editor window. The static Torrofen.undoManager serves both as the undo
 * history and as the sign that there are unsaved changes.
 */
package torrofen;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JOptionPane;

/**
 * Editor window keys. Escape closes the window; Ctrl+Y and Ctrl+Z redo and undo through
 * Torrofen.undoManager.
 */
final class EditorKeyListener implements KeyListener
{

	private Torrofen owner;
	EditorKeyListener(Torrofen owner) {
		this.owner = owner;
	}

    public final void keyPressed(KeyEvent e)
    {
        switch(e.getKeyCode())
        {
            case KeyEvent.VK_ESCAPE:
        // Any undoable edit counts as a pending change. In that case the frame closes only after
        // the user confirms with Yes; otherwise it closes at once.
        if(Torrofen.undoManager.canUndo())
            {
					int selectConfirm = JOptionPane.showConfirmDialog(null, "閉じますか？", "TK-CAM Editor　（変更があります）",JOptionPane.YES_NO_OPTION);
					if (selectConfirm!=JOptionPane.YES_OPTION)
					return;
					 // Both close paths dispose the frame first and then call
					 // owner.onEditorClosed.
					 owner.editorFrame.dispose();
					owner.onEditorClosed();
			}
			else
			{
            owner.editorFrame.dispose();
				owner.onEditorClosed();
			}
						break;

            case KeyEvent.VK_Y:
                // The event is consumed only when the manager acts. A Ctrl+Y or Ctrl+Z with
                // nothing to redo or undo is left unconsumed.
                if(e.isControlDown() && Torrofen.undoManager.canRedo())
                {
							Torrofen.undoManager.redo();
							e.consume();
                }
                break;
            case KeyEvent.VK_Z:
                if(e.isControlDown() && Torrofen.undoManager.canUndo())
                {
                	Torrofen.undoManager.undo();
                	e.consume();
                }
                break;
        }
    }

    public final void keyTyped(KeyEvent e) {
    }

    public final void keyReleased(KeyEvent e) {
    }

}
