/*
 * Escape in the dialog clears the field, sets dialogResult to null so callers treat it as
 * cancelled, and disposes the dialog; any other key does nothing.
 */
package torrofen;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EscapeClearListener extends KeyAdapter {
	
	EscapeClearListener( Torrofen instance ) { owner = instance; }
	
	private Torrofen owner;

	public final void keyPressed( KeyEvent e ) {
		switch( e.getKeyCode() ) {
			case KeyEvent.VK_ESCAPE:
				owner.dialogField.setText( "" );
				owner.dialogResult = null;
				owner.inputDialog.dispose();
				break;
			default:
				break;
		}
	}
	
}
