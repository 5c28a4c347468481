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

	private Torrofen torrofen;

	RunViewerListener(Torrofen torrofen) {
		this.torrofen = torrofen;
	}

	public final void actionPerformed(ActionEvent e) {
		Runtime runtime = Runtime.getRuntime();
		File file = new File(Torrofen.ncFileField.getText());
		try {
			// With no viewer command, the settings dialog opens first and the file is then opened
			// with FileLoader.
			if (Torrofen.viewerCommand.length() < 1) {
				JDialog jdialog = torrofen.createEditorDialog();
				jdialog.pack();
				Point p1 = torrofen.getMainFrame().getLocation();
				p1.translate(223, 53);
				jdialog.setLocation(p1);
				jdialog.setVisible(true);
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
		} catch (Exception ee) {
			// 表示ツールが立ち上がらなくても何もしない
			return;
		}
	}

}
