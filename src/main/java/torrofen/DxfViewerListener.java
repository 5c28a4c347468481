package torrofen;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;

final class DxfViewerListener implements ActionListener
{
	private Torrofen owner;

	DxfViewerListener(Torrofen owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		Runtime rt = Runtime.getRuntime();
		File file = new File(Torrofen.dxfExportPathField.getText());
		try {

			// An empty dxfCommand opens the built-in dialog; here FileLoader runs before
			// editFilePath is updated.
			if (Torrofen.dxfCommand.length() < 1) {

				JDialog d = owner.createEditorDialog();
				d.pack();
				Point p = owner.getMainFrame().getLocation();
				p.translate(223, 53);	// メインウインドウからずらした位置に表示
				d.setLocation(p);
				d.setVisible(true);

				new FileLoader(Torrofen.dxfExportPathField.getText());
				Torrofen.editFilePath = Torrofen.dxfExportPathField.getText();
				return;	// 外部ビューアは起動させない
			}
			// Every *FILE* marker becomes the quoted path, one argument even with blanks in it. A
			// command that fails to start is reported.
			rt.exec(Torrofen.commandWords(Torrofen.dxfCommand, "\"" + file.toString() + "\""));
			System.out.println(Torrofen.dxfCommand.replace("*FILE*","\"" + file.toString() + "\""));
		} catch (Exception exception) {
			owner.showDialog("<br>　起動エラー　" + Torrofen.dxfCommand + "　<br>", "DXF出力", 10, 80, "msg_mode");
			return;
		}
	}
}
