/*
 * Undoes the last edit in the shared undo manager when one can be undone, then returns focus to
 * the editor text area.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UndoListener
    implements ActionListener {

	UndoListener(Torrofen owner) {				
	}

	public final void actionPerformed(ActionEvent actionevent) {
		if (Torrofen.undoManager.canUndo()) {
			Torrofen.undoManager.undo();
		}
		Torrofen.editorTextArea.requestFocus();
	}
}
