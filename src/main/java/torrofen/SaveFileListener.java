/*
 * Outputs the NC program. With no file set it asks for one, adds the configured extension if it is
 * missing and shows the path in the field. It asks before overwriting an existing file, then
 * clears the shape selection, refreshes the canvas and passes the canvas graphics, the program
 * text, the path and the wire mode label to LineArcLayout.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class SaveFileListener implements ActionListener {
//NCプログラム出力
	private Torrofen owner;

	SaveFileListener(Torrofen owner0) {
		owner = owner0;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	 {
	 Torrofen.selectionField.setText("");
	 Torrofen.outputField.setText("");
	 	if (Torrofen.ncFileField.getText().length() <= 0){
			JFileChooser fileChooser = owner.showFileChooser(Torrofen.ncFilePath,1);
			// The chosen path is used only when chooserResult is 0. Otherwise the file name stays empty
			// and nothing is written.
			if(Torrofen.chooserResult==JFileChooser.APPROVE_OPTION){
				Torrofen.ncFilePath=fileChooser.getSelectedFile().getPath();
				// The check ignores case, so with extension "nc" the path "PART.NC" is kept and
				// "part" becomes "part.nc".
				if (!Torrofen.ncFilePath.toLowerCase().endsWith("."+Torrofen.ncFileExtension.toLowerCase()))
					 Torrofen.ncFilePath=Torrofen.ncFilePath +"."+Torrofen.ncFileExtension; //拡張子を付加
					
		Torrofen.ncFileField.setText(Torrofen.ncFilePath);
		Torrofen.ncFileField.setToolTipText(Torrofen.ncFilePath);
		}
	}
	// A separate check rather than an else, so a path chosen just above is used in the same click;
	// a cancelled chooser leaves the field empty and stops here.
	if (Torrofen.ncFileField.getText().length() > 0) 
	{
		File file=new File(Torrofen.ncFileField.getText());
		if (file.exists()&&file.isFile()){
				owner.showDialog("上書きしますか？", "NCプログラム出力", 10, 400,"msg_mode");
				if(Torrofen.dialogResult == null)return;
			};
		ShapeCanvas2.selectedIndices.clear();owner.refreshCanvas(owner.layerField.getText(),1);
		// Tabs become three spaces before the text is handed on.
		new LineArcLayout(Torrofen.canvasImage.createGraphics(), owner.ncProgramArea.getText().replace("\t", "   "), Torrofen.ncFileField.getText(), owner.wireModeButton.getText());
	}
}
}
