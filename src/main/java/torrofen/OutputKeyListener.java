/*
 * Handles keys in approachArea. Ctrl+Z and Ctrl+Y undo and redo through owner.sequenceUndoManager,
 * which EditUndoForwarder fills. F5 copies the selection into selectionField and redraws with
 * redraw(0,1).
 */
package torrofen;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class OutputKeyListener implements KeyListener
{

	private Torrofen owner;
	OutputKeyListener(Torrofen owner) {
		this.owner = owner;
	}

    public final void keyPressed(KeyEvent e)
    {
        switch(e.getKeyCode())
        {
            case KeyEvent.VK_Y:
                // The event is consumed only when the manager acts; other presses pass on to the
                // text area.
                if(e.isControlDown() && owner.sequenceUndoManager.canRedo())
                {
                    owner.sequenceUndoManager.redo();
                    e.consume();
                }
                break;

            case KeyEvent.VK_Z:
                if(e.isControlDown() && owner.sequenceUndoManager.canUndo())
                {
                    owner.sequenceUndoManager.undo();
                    e.consume();
                }
                break;

            case KeyEvent.VK_F5:
                 Torrofen.selectionField.setText(owner.approachArea.getSelectedText());
								 owner.redraw(0,1);
                break;
        }
    }

    public final void keyTyped(KeyEvent e) {
    }

    public final void keyReleased(KeyEvent e) {
    }
}
