package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class DxfExportListener implements ActionListener
{
	private Torrofen owner;

	DxfExportListener(Torrofen owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent ae) {
		JFileChooser dxfDialog = owner.showFileChooser(Torrofen.dxfExportPath, JFileChooser.SAVE_DIALOG);
		if (Torrofen.chooserResult == JFileChooser.APPROVE_OPTION) {
			// The file checked is the one written below, with the extension that is added there.
			String outPath = dxfDialog.getSelectedFile().getPath();
			File outFile = new File(outPath.toLowerCase().endsWith(".dxf") ? outPath : outPath + ".dxf");
			if (outFile.exists() && outFile.isFile()) {
				owner.showDialog("上書きしますか？", "DXF出力", 400, 300, "msg_mode");
				// A null dialogResult means the overwrite was declined, so nothing is written and
				// dxfExportPath keeps its old value.
				if (Torrofen.dialogResult == null) { return; }
			}
			Torrofen.dxfExportPath = dxfDialog.getSelectedFile().getPath();
			// The check ignores case, so a name ending in .DXF is kept and not given a second
			// extension.
			if (!Torrofen.dxfExportPath.toLowerCase().endsWith(".dxf")) {
				Torrofen.dxfExportPath += ".dxf";
			}
			Torrofen.dxfExportPathField.setText(Torrofen.dxfExportPath);
			new DxfWriter(Torrofen.dxfExportPath, Torrofen.dxfHeaderPath, owner.ncProgramArea.getText());
		}
	}
}
