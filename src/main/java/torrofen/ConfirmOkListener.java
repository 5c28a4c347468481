/*
 * When the agreement is confirmed, saves settings, records AGREE as OK plus the machine id through
 * ConfigWriter, then disposes the agreement dialog.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmOkListener
	implements ActionListener {
	
	private Torrofen owner;

	ConfirmOkListener(Torrofen owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent actionevent) {
		owner.saveSettings();
		new ConfigWriter(
		    "AGREE", "OK" + Torrofen.getMachineId(owner), Torrofen.pathFile);
		owner.agreementDialog.dispose();
	}
}
