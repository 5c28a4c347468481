/*
 * Lets the user pick a config file. The label and status are cleared first. An approved file
 * ending in .properties becomes Torrofen.configFile, is saved under CONFIG in pathFile, and is
 * then loaded by ConfigLoader.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

final class OpenConfigAction implements ActionListener
{

	private Torrofen owner;
	OpenConfigAction(Torrofen owner) {
		this.owner = owner;
	}


	public final void actionPerformed(ActionEvent e){
		owner.configNameLabel.setText("-");
		Torrofen.statusLabel.setText("");
		JFileChooser chooser = owner.showFileChooser(Torrofen.configFile, JFileChooser.OPEN_DIALOG);
		// The chooser's outcome is read from Torrofen.chooserResult rather than from the chooser.
		if((Torrofen.chooserResult == JFileChooser.APPROVE_OPTION))
		{
			// Other extensions are ignored, so the label stays "-".
			if(chooser.getSelectedFile().getPath().toLowerCase().endsWith(".properties"))
			{
				Torrofen.configFile = chooser.getSelectedFile().getPath();
				Torrofen.configName = chooser.getSelectedFile().getName();
				owner.configNameLabel.setText(Torrofen.configName);
				new ConfigWriter("CONFIG", Torrofen.configFile, Torrofen.pathFile);
				new ConfigLoader().loadConfig();
			}
		}
	}
}
