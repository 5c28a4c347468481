package torrofen;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * Collects every undoable edit in outer.sequenceUndoManager.
 */
final class EditUndoForwarder implements UndoableEditListener
{
    private Torrofen outer;

    EditUndoForwarder(Torrofen outer) {
        this.outer = outer;
    }

public final void undoableEditHappened(UndoableEditEvent e) {
outer.sequenceUndoManager.addEdit(e.getEdit());
}

}
