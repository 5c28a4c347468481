/*
 * Opens the file chooser at Torrofen.lastPath and puts an approved selection into
 * bridgeCutConditionField.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

final class SelectBackupPathAction implements ActionListener
{

	private Torrofen owner;
	SelectBackupPathAction(Torrofen owner) {
		this.owner = owner;
	}

    public final void actionPerformed(ActionEvent e)
    {
		// As in OpenConfigAction, the outcome is read from the static chooserResult, not from the
		// chooser.
		JFileChooser chooser = owner.showFileChooser(Torrofen.lastPath, JFileChooser.OPEN_DIALOG);
    	// On approval, the path fills bridgeCutConditionField and becomes lastPath. lastPath is shared
    	// with SelectPathAction.
    	if ((Torrofen.chooserResult == JFileChooser.APPROVE_OPTION)){owner.bridgeCutConditionField.setText(chooser.getSelectedFile().getPath());  Torrofen.lastPath = chooser.getSelectedFile().getPath();}
    }

}
