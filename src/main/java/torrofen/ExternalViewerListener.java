package torrofen;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;

final class ExternalViewerListener implements ActionListener
{
	private Torrofen owner;

	ExternalViewerListener(Torrofen torrofen) {
		owner = torrofen;
	}

	public final void actionPerformed(ActionEvent e) {
		Runtime runtime = Runtime.getRuntime();
		File file = new File(owner.bridgeCutConditionField.getText());
		try {
			// An empty command shows the file in the built-in dialog instead; editFilePath is set
			// before FileLoader runs.
			if (Torrofen.externalCommand.length() < 1) {
				JDialog dialog = owner.createEditorDialog();
				dialog.pack();
				Point location = owner.getMainFrame().getLocation();
				location.translate(223, 53);	// メインウインドウからずらした位置に表示
				dialog.setLocation(location);
				dialog.setVisible(true);
				Torrofen.editFilePath = file.toString();
				new FileLoader(Torrofen.editFilePath);
				return;	// 外部ビューアは起動させない
			}
			// Every *FILE* marker becomes the quoted path, one argument even with blanks in it. A
			// command that fails to start is reported.
			runtime.exec(Torrofen.commandWords(Torrofen.externalCommand, "\"" + file.toString() + "\""));
			System.out.println(Torrofen.externalCommand.replace("*FILE*","\"" + file.toString() + "\""));
		} catch (Exception exception) {
			owner.showDialog("<br>　起動エラー　" + Torrofen.externalCommand + "　<br>", "NCプログラム設定", 10, 80, "msg_mode");
			return;
		}
	}
}
