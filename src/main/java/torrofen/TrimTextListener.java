/*
 * Cuts approachArea from the last occurrence of three spaces followed by "{" to the end. Text of
 * 10 characters or fewer, or text without that pattern, is left as is.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TrimTextListener implements ActionListener {
	
	TrimTextListener( Torrofen instance ) { owner = instance; }
	
	private Torrofen owner;

	public final void actionPerformed( ActionEvent e ) {
		String text = owner.approachArea.getText();
		if( text.length() > 10 ) {
			final int startOffset = text.lastIndexOf( "   {" );
			if( startOffset >= 0 ) owner.approachArea.replaceRange( "", startOffset, text.length() );
		}
	}
}
