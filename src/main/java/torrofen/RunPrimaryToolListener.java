package torrofen;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;

final class RunPrimaryToolListener
    implements ActionListener {

	private Torrofen owner;

	RunPrimaryToolListener(Torrofen owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		Runtime runtime = Runtime.getRuntime();
		File file = new File(owner.firstConditionField.getText());
		try {
			// With no viewer command, the built-in editor opens, then the primary file is recorded
			// and opened with FileLoader.
			if (Torrofen.viewerCommand.length() < 1) {
				JDialog dialog = owner.createEditorDialog();
				dialog.pack();
				Point location = owner.getMainFrame().getLocation();
				location.translate(223, 53);
				dialog.setLocation(location);
				dialog.setVisible(true);
				Torrofen.editFilePath = file.toString();
				new FileLoader(Torrofen.editFilePath);
			} else {
				// Every *FILE* becomes the quoted primary path, as one argument, and the command is
				// printed; launch errors are ignored.
				runtime.exec(
				    Torrofen.commandWords(Torrofen.viewerCommand,
				    '"' + file.toString() + '"'));
				System.out.println(Torrofen.viewerCommand.replace(
				    "*FILE*",
				    '"' + file.toString() + '"'));
			}
		} catch (Exception ex) {
			return;
		}
	}
}
