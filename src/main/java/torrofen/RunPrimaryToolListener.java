package torrofen;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;

final class RunPrimaryToolListener
    implements ActionListener {

	private Torrofen torrofen;

	RunPrimaryToolListener(Torrofen torrofen) {
		this.torrofen = torrofen;
	}

	public final void actionPerformed(ActionEvent e) {
		Runtime runtime = Runtime.getRuntime();
		File file = new File(torrofen.firstConditionField.getText());
		try {
			// With no viewer command, the settings dialog opens, then the primary file is recorded
			// and opened with FileLoader.
			if (Torrofen.viewerCommand.length() < 1) {
				JDialog jdialog = torrofen.createEditorDialog();
				jdialog.pack();
				Point p1 = torrofen.getMainFrame().getLocation();
				p1.translate(223, 53);
				jdialog.setLocation(p1);
				jdialog.setVisible(true);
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
		} catch (Exception _ee) {
			return;
		}
	}
}
