package torrofen;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * Records each edit reported by the document in the shared text undo manager.
 */
final class UndoEditListener2 implements UndoableEditListener
{
	private Torrofen app;

	UndoEditListener2(Torrofen program) {
		app = program;
	}

	/**
	 * アンドゥ・リドゥ用編集リスナーです。
	 */
	public final void undoableEditHappened(UndoableEditEvent e) {
	// 編集をundo-redoマネージャに登録します。
		app.pasteUndoManager.addEdit(e.getEdit());
	}

}
