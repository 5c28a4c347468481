package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class SaveListener implements ActionListener {

	SaveListener( Torrofen instance ) { owner = instance; }
	
	private Torrofen owner;

	public final void actionPerformed(ActionEvent e) {

		Torrofen.itemIndexField.setText("");
		Torrofen.statusField.setText("");

		if (Torrofen.filePathField.getText().length() <= 0) {

			final JFileChooser fileChooser = owner.chooseFile( Torrofen.filePath, JFileChooser.SAVE_DIALOG );
			final int rv;
			// chooserMode holds the chooser result; only an approved choice sets a path.
			if( ( rv = Torrofen.chooserMode ) == JFileChooser.APPROVE_OPTION ){

				Torrofen.filePath = fileChooser.getSelectedFile().getPath();
				// Case-insensitive check so "part.EXT" is kept and "part" gains the extension.
				if( !Torrofen.filePath.toLowerCase().endsWith( "." + Torrofen.fileExtension.toLowerCase() ) ) {
					Torrofen.filePath += "." + Torrofen.fileExtension;
				}
				Torrofen.filePathField.setText( Torrofen.filePath );

				Torrofen.filePathField.setToolTipText( Torrofen.filePath );
			}
		}

		if( Torrofen.filePathField.getText().length() <= 0 ) return;
		File f = new File( Torrofen.filePathField.getText() );
		if( f.exists() && f.isFile() ) {
			owner.showInputDialog( "上書きしますか？", "NCプログラム出力", 10, 400, "msg_mode" );
			// A null result means the overwrite prompt was cancelled.
			if( owner.dialogResult == null ){
				return;
			}
		}

		// Clears the red highlights before the output drawing is made.
		ShapeCanvas2.selectedIndices.clear();

		owner.applyText( owner.sourceField.getText(), 1 );

		// Tabs become three spaces before the text is written.
		String markupText = owner.templateField.getText().replace( "\t", "   " );
		new HtmlTableWriter(
			Torrofen.bufferImage.createGraphics(),
			markupText,
			Torrofen.filePathField.getText(),
			owner.layerField.getText()
		);
	}
	
}
