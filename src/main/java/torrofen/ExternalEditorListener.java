package torrofen;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;

final class ExternalEditorListener implements ActionListener
{
	private Torrofen app;

	ExternalEditorListener(Torrofen program) {
		app = program;
	}

	public final void actionPerformed(ActionEvent e) {
		Runtime rt = Runtime.getRuntime();
		File file = new File(app.fourthConditionField.getText());
		try {
			// An empty command shows the file in the built-in dialog instead; editFilePath is set
			// before FileLoader runs.
			if (Torrofen.externalCommand.length() < 1) {

				JDialog d = app.createEditorDialog();
				d.pack();
				Point p = app.getMainFrame().getLocation();
				p.translate(223, 53);	// メインウインドウからずらした位置に表示
				d.setLocation(p);
				d.setVisible(true);
				Torrofen.editFilePath = file.toString();
				new FileLoader(Torrofen.editFilePath);
				return;	// 外部エディタは起動させない
			}
			// Every *FILE* marker becomes the quoted path, one argument even with blanks in it. A
			// command that fails to start is reported.
			rt.exec(Torrofen.commandWords(Torrofen.externalCommand, "\"" + file.toString() + "\""));
			System.out.println(Torrofen.externalCommand.replace("*FILE*","\"" + file.toString() + "\""));
		} catch (Exception exception) {
			app.showDialog("<br>　起動エラー　" + Torrofen.externalCommand + "　<br>", "NCプログラム設定", 10, 80, "msg_mode");
			return;
		}
	}
}
