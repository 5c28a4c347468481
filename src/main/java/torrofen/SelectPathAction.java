package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

final class SelectPathAction implements ActionListener
{

	private Torrofen owner;
	SelectPathAction(Torrofen owner) {
		this.owner = owner;
	}

    public final void actionPerformed(ActionEvent e)
    {
		JFileChooser chooser = owner.showFileChooser(Torrofen.lastPath, JFileChooser.OPEN_DIALOG);
    	// On approval, the path fills fourthConditionField and also becomes lastPath, where the next chooser
    	// starts.
    	if ((Torrofen.chooserResult == JFileChooser.APPROVE_OPTION)){owner.fourthConditionField.setText(chooser.getSelectedFile().getPath());Torrofen.lastPath = chooser.getSelectedFile().getPath();}
    }

}
