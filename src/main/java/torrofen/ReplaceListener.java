/*
 * Replaces the current selection with replaceText. The first use prompts for that text and later
 * uses reuse it without asking.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReplaceListener implements ActionListener {
	
	ReplaceListener( Torrofen instance ) { owner = instance; }
	
	private Torrofen owner;
	
	public final void actionPerformed( ActionEvent e ) {
		if( owner.replaceText == null ) {

			owner.dialogResult = "1";
			owner.replaceText = owner.showDialog( "置換え文字", "", 10, 50, "" );

		} else Torrofen.editorTextArea.requestFocus();
		// A cancelled prompt or no selection leaves the document unchanged.
		if( owner.replaceText == null ) return;
		if( Torrofen.editorTextArea.getSelectedText() == null ) return;
		// A typed "\n" becomes a real newline, and the converted text is stored back for reuse.
		owner.replaceText = owner.replaceText.replace( "\\n", "\n" );
		Torrofen.editorTextArea.replaceRange( owner.replaceText, Torrofen.editorTextArea.getSelectionStart(), Torrofen.editorTextArea.getSelectionEnd() );
	}
}
