/*
 * Pressing Escape cancels the input dialog the same way CancelListener does: the field is emptied,
 * dialogResult becomes null and the dialog is disposed; other keys are ignored.
 */
package torrofen;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EscapeCancelListener extends KeyAdapter {
	
	EscapeCancelListener( Torrofen torrofen ) { owner = torrofen; }
	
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
