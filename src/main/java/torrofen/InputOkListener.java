/*
 * OK on the input dialog: stores the field text in dialogResult for showDialog's caller and
 * disposes the dialog.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InputOkListener implements ActionListener {

	InputOkListener( Torrofen instance ) { owner = instance; }
	
	private Torrofen owner;

	public final void actionPerformed( ActionEvent e ) {
		owner.dialogResult = owner.dialogField.getText();
		owner.inputDialog.dispose();
	}

}
