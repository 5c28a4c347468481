package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

final class SelectBackupPathAction implements ActionListener
{

	private Torrofen outer;
	SelectBackupPathAction(Torrofen outer) {
		this.outer = outer;
	}

    public final void actionPerformed(ActionEvent e)
    {
		JFileChooser j = outer.showFileChooser(Torrofen.lastPath, JFileChooser.FILES_ONLY);
    	// On approval, the path fills bridgeCutConditionField and becomes lastPath. lastPath is shared
    	// with SelectPathAction.
    	if ((Torrofen.chooserResult == JFileChooser.APPROVE_OPTION)){outer.bridgeCutConditionField.setText(j.getSelectedFile().getPath());  Torrofen.lastPath = j.getSelectedFile().getPath();}
    }

}
