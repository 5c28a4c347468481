/*
 * Asks before exiting; on Yes it saves settings, records AGREE as NO plus the machine id, then
 * ends the program.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ExitConfirmListener
    implements ActionListener {

	private Torrofen owner;

	ExitConfirmListener(Torrofen owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent actionevent) {
		int i;
		// 0 is JOptionPane.YES_OPTION; No or closing the prompt leaves the program running.
		if ((i = JOptionPane.showConfirmDialog(null, "終了します",
		    "TK-CAM2の終了",
		    JOptionPane.YES_NO_OPTION)) == 0) {
			owner.saveSettings();
			new ConfigWriter(
			    "AGREE", "NO" + Torrofen.getMachineId(owner), Torrofen.pathFile);
			// プログラムを終了させる
			System.exit(0);
		}
	}

}
