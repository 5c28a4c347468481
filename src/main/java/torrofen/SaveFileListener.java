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
	 // Clears the index and output fields before every save.
	 Torrofen.indexField.setText("");
	 Torrofen.outputField.setText("");
	 	if (Torrofen.fileNameField.getText().length() <= 0){
			JFileChooser fileChooser = owner.createFileChooser(Torrofen.selectedPath,1);
			// The chosen path is used only when saveMode is 0. Otherwise the file name stays empty
			// and nothing is written.
			if(Torrofen.saveMode==0){
				Torrofen.selectedPath=fileChooser.getSelectedFile().getPath();
				// The extension check ignores case, so an existing extension in any case is not
				// added twice.
				if (!Torrofen.selectedPath.toLowerCase().endsWith("."+Torrofen.fileExtension.toLowerCase()))
					 Torrofen.selectedPath=Torrofen.selectedPath +"."+Torrofen.fileExtension; //拡張子を付加
					
		Torrofen.fileNameField.setText(Torrofen.selectedPath);
		Torrofen.fileNameField.setToolTipText(Torrofen.selectedPath);
		}
	}
	if (Torrofen.fileNameField.getText().length() > 0) 
	{
		File file01;
		file01=new File(Torrofen.fileNameField.getText());
		if (file01.exists()&&file01.isFile()){
				owner.showDialog("上書きしますか？", "NCプログラム出力", 10, 400,"msg_mode");
				// A null answer means the user declined the overwrite.
				if(Torrofen.dialogAnswer == null)return;
			};
		ShapeCanvas2.selectedIndices.clear();owner.prepareFile(owner.queryField.getText(),1);
		// Tabs are written out as three spaces each.
		new LineArcLayout(Torrofen.bufferImage.createGraphics(), owner.editorPane.getText().replace("\t", "   "), Torrofen.fileNameField.getText(), owner.toggleButton.getText());
	}
}
}
