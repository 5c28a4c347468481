/*
 * Adds every undoable edit it is told of to the owner's pasteUndoManager, the history that
 * TextUndoKeyListener undoes and redoes.
 */
package torrofen;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

final class UndoEditListener2 implements UndoableEditListener
{
	private Torrofen owner;

	UndoEditListener2(Torrofen torrofen) {
		owner = torrofen;
	}

	/**
	 * アンドゥ・リドゥ用編集リスナーです。
	 */
	public final void undoableEditHappened(UndoableEditEvent e) {
		owner.pasteUndoManager.addEdit(e.getEdit());
	}

}
