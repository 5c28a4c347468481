/*
 * Adds each edit reported to owner.sequenceUndoManager. OutputKeyListener undoes and redoes from
 * that same manager.
 */
package torrofen;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * Collects every undoable edit in owner.sequenceUndoManager.
 */
final class EditUndoForwarder implements UndoableEditListener
{
    private Torrofen owner;

    EditUndoForwarder(Torrofen owner) {
        this.owner = owner;
    }

public final void undoableEditHappened(UndoableEditEvent e) {
owner.sequenceUndoManager.addEdit(e.getEdit());
}

}
