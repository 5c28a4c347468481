/*
 * Builds the option dialog through the owner, sizes it to its contents with pack, then shows it.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class ShowDialogListener
    implements ActionListener {

	private Torrofen owner;

	ShowDialogListener(Torrofen owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		JDialog dialog = owner.createOptionDialog();
		dialog.pack();
		dialog.setVisible(true);
	}
}
