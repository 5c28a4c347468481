package torrofen;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;

/**
 * Action Listener： CADファイル書き込み用ビューア立ち上げ
 */
final class RunViewerListener
    implements ActionListener {

	private Torrofen owner;

	RunViewerListener(Torrofen owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		Runtime runtime = Runtime.getRuntime();
		File file = new File(Torrofen.ncFileField.getText());
		try {
			// With no viewer command, the built-in editor opens first and the file is then opened
			// with FileLoader.
			if (Torrofen.viewerCommand.length() < 1) {
				JDialog dialog = owner.createEditorDialog();
				dialog.pack();
				Point location = owner.getMainFrame().getLocation();
				location.translate(223, 53);
				dialog.setLocation(location);
				dialog.setVisible(true);
				new FileLoader(Torrofen.ncFileField.getText());
				Torrofen.editFilePath = Torrofen.ncFileField.getText();
			} else {
				// Every *FILE* becomes the quoted output path, e.g. "view *FILE*" becomes view
				// "C:\out.nc", the quoted path one argument; the command is also printed.
				runtime.exec(
				    Torrofen.commandWords(Torrofen.viewerCommand,
				    '"' + file.toString() + '"'));
				System.out.println(
				    Torrofen.viewerCommand.replace(
				    "*FILE*", '"' + file.toString() + '"'));
			}
		} catch (Exception ex) {
			// 表示ツールが立ち上がらなくても何もしない
			return;
		}
	}

}
