/*
 * Adds each undoable edit it receives to owner.ncUndoManager, the history MainTextKeyListener
 * undoes and redoes from.
 */
package torrofen;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

final class TextUndoListener implements UndoableEditListener
{

	private Torrofen owner;
	TextUndoListener(Torrofen owner) {
		this.owner = owner;
	}


    public final void undoableEditHappened(UndoableEditEvent e)
    {
			owner.ncUndoManager.addEdit(e.getEdit());
    }
}
