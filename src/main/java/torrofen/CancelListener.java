/*
 * Cancels the input dialog: it empties the field, sets dialogResult to null so the caller sees no
 * answer, and disposes the dialog.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
	
	CancelListener( Torrofen instance ) { owner = instance; }
	
	private Torrofen owner;

	public final void actionPerformed( ActionEvent e ) {
		owner.dialogField.setText( "" );
		owner.dialogResult = null;
		owner.inputDialog.dispose();
	}
}
