package torrofen;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

final class TextUndoListener implements UndoableEditListener
{

	private Torrofen outer;
	TextUndoListener(Torrofen outer) {
		this.outer = outer;
	}


    /**
     * Collects edits for ncUndoManager, which MainTextKeyListener undoes and redoes.
     */
    public final void undoableEditHappened(UndoableEditEvent e)
    {
			outer.ncUndoManager.addEdit(e.getEdit());
    }
}
