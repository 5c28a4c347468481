package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

/**
 * Handles the image export action: pick a writer format by number, choose a file, confirm
 * overwrite, then write the canvas image.
 */
final class ImageExportListener
    implements ActionListener {

	private Torrofen owner;

	ImageExportListener(Torrofen owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {

		int i = 0;
		// The numbers listed in the prompt are indexes into this array, so the entered number
		// selects formats[formatIndex].
		String formats[] = ImageIO.getWriterFormatNames();
		String s = "<br>出力画像種類の番号を入力してください</center><br>";
		for (i = 0; i < formats.length; i++) {
			s = s + " (" + i + ") " + formats[i] + "<br>";
		}
		s = s
		    + "<br>ウインドウサイズで出力ファイル<br>の解像度が設定できます<br><br>";
		owner.showDialog(s, "画像出力", 10, 10, "");
		if (Torrofen.dialogResult==null) { return; }
		int formatIndex;
		try {
			formatIndex = Integer.parseInt(Torrofen.dialogResult);
		} catch (Exception ee) {
		    // 数値認識エラーなら何もしない
			return;
		}
		// A number that lists no format does nothing either.
		if (formatIndex < 0 || formatIndex >= formats.length) { return; }
		// Directory of the CAD file, keeping the trailing separator, e.g. "/d/part.dxf" gives
		// "/d/"; with no separator it is "".
		s = Torrofen.cadFilePath.substring(0, Torrofen.cadFilePath.lastIndexOf(Torrofen.fileSeparator) + 1);
		JFileChooser chooser = owner.showFileChooser(s, JFileChooser.SAVE_DIALOG);
		if (Torrofen.chooserResult == JFileChooser.APPROVE_OPTION) {
			s = chooser.getSelectedFile().getPath();
			// The extension is added only if missing, e.g. "out" with "png" becomes "out.png".
			if (!s.endsWith(formats[formatIndex])) {
				s = s + "." + formats[formatIndex];
			}
			File file = new File(s);
			if (file.exists() && file.isFile()) {
				owner.showDialog("上書きしますか？",
				    "画像出力", 400,
				    300, "msg_mode");
				// A null answer cancels; any other answer overwrites the file.
				if (Torrofen.dialogResult==null) { return; }
			}
			new ImageWriter(Torrofen.canvasImage, formats[formatIndex], s);
		}
	}
}
