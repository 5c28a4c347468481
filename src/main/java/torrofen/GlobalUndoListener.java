package torrofen;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

final class GlobalUndoListener implements UndoableEditListener
{
	/**
	 * owner is not kept; every edit goes to the static Torrofen.undoManager.
	 */
	GlobalUndoListener(Torrofen owner) {
	}

    public final void undoableEditHappened(UndoableEditEvent e)
    {
        Torrofen.undoManager.addEdit(e.getEdit());
    }
}
