/*
 * Writes the NC program to a file. It clears two fields and asks for a path if none is set. It
 * confirms before overwriting an existing file, then clears the canvas selection and refreshes the
 * canvas. Finally it hands the program text, the path and the wire mode button label to
 * LineArcLayout.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class SaveListener implements ActionListener {

	SaveListener( Torrofen instance ) { owner = instance; }
	
	private Torrofen owner;

	public final void actionPerformed(ActionEvent e) {

		Torrofen.selectionField.setText("");
		Torrofen.outputField.setText("");

		if (Torrofen.ncFileField.getText().length() <= 0) {

			final JFileChooser fileChooser = owner.showFileChooser( Torrofen.ncFilePath, JFileChooser.SAVE_DIALOG );
			// chooserResult holds the chooser result; only an approved choice sets a path.
			if( Torrofen.chooserResult == JFileChooser.APPROVE_OPTION ){

				Torrofen.ncFilePath = fileChooser.getSelectedFile().getPath();
				// The extension check ignores case, so with extension ext a chosen "part.EXT" is
				// kept while "part" becomes "part.ext".
				if( !Torrofen.ncFilePath.toLowerCase().endsWith( "." + Torrofen.ncFileExtension.toLowerCase() ) ) {
					Torrofen.ncFilePath += "." + Torrofen.ncFileExtension;
				}
				Torrofen.ncFileField.setText( Torrofen.ncFilePath );

				Torrofen.ncFileField.setToolTipText( Torrofen.ncFilePath );
			}
		}

		// A cancelled chooser leaves the field empty, so nothing is written.
		if( Torrofen.ncFileField.getText().length() <= 0 ) return;
		File f = new File( Torrofen.ncFileField.getText() );
		if( f.exists() && f.isFile() ) {
			owner.showDialog( "上書きしますか？", "NCプログラム出力", 10, 400, "msg_mode" );
			// A null dialogResult means the overwrite prompt was declined.
			if( owner.dialogResult == null ){
				return;
			}
		}

		// Clearing the selection keeps selected shapes from being drawn red on the canvas image
		// passed to LineArcLayout.
		ShapeCanvas2.selectedIndices.clear();

		owner.refreshCanvas( owner.layerField.getText(), 1 );

		// Tabs become three spaces before the text is passed on.
		String ncText = owner.ncProgramArea.getText().replace( "\t", "   " );
		new LineArcLayout(
			Torrofen.canvasImage.createGraphics(),
			ncText,
			Torrofen.ncFileField.getText(),
			owner.wireModeButton.getText()
		);
	}
	
}
