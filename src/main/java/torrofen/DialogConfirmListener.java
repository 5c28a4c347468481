/*
 * Accepts the input dialog: the field text becomes dialogResult, which the caller of showDialog
 * reads as the answer, and then the dialog is disposed.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogConfirmListener implements ActionListener {

	DialogConfirmListener( Torrofen torrofen ) { owner = torrofen; }
	
	private Torrofen owner;
	
	public final void actionPerformed( ActionEvent e ) {
		owner.dialogResult = owner.dialogField.getText();
		owner.inputDialog.dispose();
	}
	
}
