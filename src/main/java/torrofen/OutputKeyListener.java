package torrofen;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Keys for the sequence text area. Ctrl+Y and Ctrl+Z use sequenceUndoManager; F5 copies the
 * selection into the selection field and redraws.
 */
final class OutputKeyListener implements KeyListener
{

	private Torrofen outer;
	OutputKeyListener(Torrofen outer) {
		this.outer = outer;
	}

    public final void keyPressed(KeyEvent e)
    {
        switch(e.getKeyCode())
        {
            case KeyEvent.VK_Y:
                if(e.isControlDown() && outer.sequenceUndoManager.canRedo())
                {
                    outer.sequenceUndoManager.redo();
                    e.consume();
                }
                break;

            case KeyEvent.VK_Z:
                if(e.isControlDown() && outer.sequenceUndoManager.canUndo())
                {
                    outer.sequenceUndoManager.undo();
                    e.consume();
                }
                break;

            case KeyEvent.VK_F5:
                 Torrofen.selectionField.setText(outer.approachArea.getSelectedText());
								 outer.redraw(0,1);
                break;
        }
    }

    public final void keyTyped(KeyEvent e) {
    }

    public final void keyReleased(KeyEvent e) {
    }
}
