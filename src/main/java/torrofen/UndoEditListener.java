/*
 * Passes each undoable edit event from the document it listens to into the owner's undoManager,
 * which can later undo or redo those edits.
 */
package torrofen;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

final class UndoEditListener implements UndoableEditListener {
	
	UndoEditListener( Torrofen owner ) { this.owner = owner; }
	
	private Torrofen owner;
	
    public final void undoableEditHappened( UndoableEditEvent e ) {
        owner.undoManager.addEdit( e.getEdit() );
    }
	
}
