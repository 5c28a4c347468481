/*
 * Redoes the last undone edit in the shared undo manager when one is available, then returns focus
 * to the editor text area.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RedoListener 
    implements ActionListener {

	RedoListener(Torrofen owner) {

	}

	public final void actionPerformed(ActionEvent actionevent) {
		if (Torrofen.undoManager.canRedo()) {
			Torrofen.undoManager.redo();
		}
		Torrofen.editorTextArea.requestFocus();
	}

}
