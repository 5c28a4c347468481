package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmOkListener
	implements ActionListener {
	
	private Torrofen torrofen;

	ConfirmOkListener(Torrofen torrofen) {
		this.torrofen = torrofen;
	}

	public final void actionPerformed(ActionEvent actionevent) {
		torrofen.saveSettings();
		// Settings are saved and the OK agreement entry is written before the agreement dialog
		// closes.
		new ConfigWriter(
		    "AGREE", "OK" + Torrofen.getMachineId(torrofen), Torrofen.pathFile);
		torrofen.agreementDialog.dispose();
	}
}
