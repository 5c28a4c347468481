/*
 * Finds the previous occurrence of a search string in editorTextArea, wrapping to the end of the
 * text, then scrolls and selects it. The string is the current selection, or else it comes from a
 * prompt prefilled with the last search. It is stored in owner.findText.
 */
package torrofen;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.Document;
import javax.swing.text.Element;

final class FindPreviousListener implements ActionListener {

	FindPreviousListener( Torrofen instance ) { owner = instance; }
	
	private Torrofen owner;

	public final void actionPerformed( ActionEvent e ) {

		Rectangle r = null;
		String text;

		owner.dialogResult = "1";

		// With no selection, the prompt shows newlines as "\n" and turns them back; a cancelled or
		// empty answer ends the search.
		if( Torrofen.editorTextArea.getSelectedText() == null ) {
			String s = owner.showDialog( "検索文字", "", 10, 50, owner.findText.replace( "\n", "\\n" ) );
			if( s == null ) return;
			if( s.length() <= 0 ) return;
			text = s.replace( "\\n", "\n" );
		}
		else text = Torrofen.editorTextArea.getSelectedText();

		owner.findText = text;

		int iStartOffset = Torrofen.editorTextArea.getSelectionStart();

		int iFindOffset;
		try {
			// The search ends just before the selection start, so the selected match itself is
			// skipped. At selection start 0 the fromIndex is -1, which finds nothing and forces
			// the wrap below.
			iFindOffset = Torrofen.editorTextArea.getText().lastIndexOf( text, iStartOffset - 1 );
		} catch ( RuntimeException re ) {

			return;
		}

		// Wraps around to the last occurrence in the whole text.
		if( iFindOffset < 0 ) {
			String bufText = Torrofen.editorTextArea.getText();
			iFindOffset = bufText.lastIndexOf( text );
		}

		if( iFindOffset < 0 ) {
			owner.dialogResult = "1";
			owner.showDialog( "見つかりません", "", 10, 50, "msg_mode" );
			return;
		}
		else {
			String bufText = Torrofen.editorTextArea.getText();
			String s = bufText.substring( 0, iFindOffset );
			int iLength = s.length();
			int lineCount = iLength - s.replace( "\n", "" ).length();
			Document doc = Torrofen.editorTextArea.getDocument();
			Element elem = doc.getDefaultRootElement();
			try {
				// For a match on one of the first three lines the lookup fails, and the catch
				// resets the view to the top.
				Element e0 = elem.getElement( lineCount - 3 );
				r = Torrofen.editorTextArea.modelToView( e0.getStartOffset() );
				r.setSize( 10, owner.textScroll.getViewport().getViewRect().height );
				Torrofen.editorTextArea.scrollRectToVisible( r );
				Torrofen.editorTextArea.setCaretPosition( e0.getStartOffset() );
			} catch( Exception ex ) {
				owner.textScroll.getViewport().setViewPosition( new Point( 0, 0 ) );
			}

			Torrofen.editorTextArea.requestFocus();
			// The selection start becomes the next starting point, so repeated presses walk
			// backwards.
			Torrofen.editorTextArea.select( iFindOffset, iFindOffset + text.length() );
		}
	}
	
}
