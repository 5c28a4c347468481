package torrofen;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.Document;
import javax.swing.text.Element;

final class FindNextListener implements ActionListener {

	FindNextListener( Torrofen instance ) { owner = instance; }
	
	private Torrofen owner;

	public final void actionPerformed( ActionEvent e ) {

		Rectangle r = null;
		String text;

		if( Torrofen.textArea.getSelectedText() == null ) {

			owner.dialogResult = "1";

			// Newlines are shown as a literal backslash-n in the prompt and converted back below.
			String s = owner.showInputDialog( "検索文字", "", 10, 50, owner.findText.replace( "\n", "\\n" ) );
			if( s == null ) return;
			if( s.length() <= 0 ) return;
			text = s.replace( "\\n", "\n" );
		}
		else text = Torrofen.textArea.getSelectedText();

		owner.findText = text;

		int iStartOffset = Torrofen.textArea.getSelectionEnd();

		int iFindOffset;
		try {
			// Starts at the selection end, so a selected match is skipped and the next one is
			// found.
			iFindOffset = Torrofen.textArea.getText().indexOf( text, iStartOffset );
		} catch ( RuntimeException re ) {

			return;
		}

		// Nothing after: wrap around to the first match in the text.
		if( iFindOffset < 0 ) {
			String bufText = Torrofen.textArea.getText();
			iFindOffset = bufText.indexOf( text );
		}

		if( iFindOffset < 0 ) {
			owner.dialogResult = "1";
			owner.showInputDialog( "見つかりません", "", 10, 50, "msg_mode" );
			return;
		}
		else {
			String bufText = Torrofen.textArea.getText();
			String s = bufText.substring( 0, iFindOffset );
			int iLength = s.length();
			// Counts newlines before the match: "a\nb\nc" with the match at 4 gives 2.
			int lineCount = iLength - s.replace( "\n", "" ).length();
			Document doc = Torrofen.textArea.getDocument();
			Element elem = doc.getDefaultRootElement();
			try {
				// Places the match three lines below the top; a match in the first three lines
				// ends in the catch, which scrolls to the top.
				Element e0 = elem.getElement( lineCount - 3 );
				r = Torrofen.textArea.modelToView( e0.getStartOffset() );
				r.setSize( 10, owner.scrollPane.getViewport().getViewRect().height );
				Torrofen.textArea.scrollRectToVisible( r );
				Torrofen.textArea.setCaretPosition( e0.getStartOffset() );
			} catch( Exception ex ) {
				owner.scrollPane.getViewport().setViewPosition( new Point( 0, 0 ) );
			}

			Torrofen.textArea.requestFocus();
			Torrofen.textArea.select( iFindOffset, iFindOffset + text.length() );
		}
	}
	
}
