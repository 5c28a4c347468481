/*
 * Opens a DXF file chosen in owner.fileTree. The selected tree path becomes a file path under
 * treeRootPath, is saved as CAD_OPEN, and is loaded by DxfLoader. ShapeVertexBuilder then rebuilds
 * the vertices at the loader's scale and offsets. Before loading, static state in DxfLoader,
 * ShapeCanvas2 and Torrofen is reset, so no entities, layers or selections from the previous file
 * remain.
 */
package torrofen;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.undo.UndoManager;

final class FileTreeSelectionListener implements TreeSelectionListener
{

	private Torrofen owner;
	FileTreeSelectionListener(Torrofen owner) {
		this.owner = owner;
	}

  public final void valueChanged(TreeSelectionEvent e)
	{
		String path;
		try{
			// The names of the selected path's nodes a, b, c are joined by the separator, giving
			// a/b/c. No selection returns early.
			path=java.util.Arrays.stream(owner.fileTree.getSelectionPath().getPath()).map(String::valueOf)
				.collect(java.util.stream.Collectors.joining(Torrofen.fileSeparator));
		}catch(Exception ee){return;}
		path=owner.treeRootPath+Torrofen.fileSeparator+path;
		// Only names ending in .dxf, in any letter case, go on; any other selection changes
		// nothing.
		if(!path.toLowerCase().endsWith(".dxf"))return;
		DxfLoader.layerNames.clear();
		Torrofen.cadFilePath = path;
		new ConfigWriter("CAD_OPEN", Torrofen.cadFilePath, Torrofen.pathFile);
		Torrofen.cadPathField.setText(Torrofen.cadFilePath);
		Torrofen.cadPathField.setToolTipText(Torrofen.cadFilePath);
		Torrofen.mainFrame.setTitle(Torrofen.cadFilePath.substring(Torrofen.cadFilePath.lastIndexOf(Torrofen.fileSeparator)+1)+" - TK-CAM2");
		ShapeCanvas2.selectedIndices.clear();
		owner.layerField.setText("");
		Torrofen.selectionField.setText("");
		DxfLoader.entities = null;
		DxfLoader.entityCount=0;
		DxfLoader.textStrings = null;
		DxfLoader.textCount=0;
		// Loads from cadPathField's text, which was set just above to the same path.
		new DxfLoader(Torrofen.cadPathField.getText(),(byte)0);
		Torrofen.viewScale = DxfLoader.scale;
		// View offsets are the loader's offsets times the loaded scale. For example, scale 2 and
		// offsetX 10 give viewOffsetX 20.
		Torrofen.viewOffsetX = DxfLoader.offsetX * Torrofen.viewScale;
		Torrofen.viewOffsetY = DxfLoader.offsetY * Torrofen.viewScale;
		ShapeVertexBuilder.vertices = null;
		new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX,Torrofen.viewOffsetY);
		// The scale is shown rounded to two decimals, so 1.23456 shows as 1.23.
		owner.scaleField.setText(String.valueOf(Math.rint(Torrofen.viewScale*100)/100));
		// The edit point buffer restarts empty with room for 100 points.
		owner.shapeEditor.points=null;owner.shapeEditor.points=new double[100][2];owner.shapeEditor.pointCount=0;
		owner.refreshCanvas(owner.layerField.getText(),0);
		// Raw text longer than 10 characters is treated as NC settings and gets a fresh NC undo
		// history.
		if(DxfLoader.getRawText().length()>10){
			owner.ncProgramArea.setText(DxfLoader.getRawText());
			Torrofen.statusLabel.setText("[NC設定]"+Torrofen.statusLabel.getText());
			Torrofen.ncUndoManager = new UndoManager();
		}
		else{
			owner.ncProgramArea.setText("");
		}
		
		if(DxfLoader.unsupportedList.length()>0 && DxfLoader.showSkipWarning){
			owner.showDialog(DxfLoader.unsupportedList, 
			"ファイル読み込み", 10, 10, 
			"msg_mode");
			// If the skip warning dialog returns null, later loads stop showing that warning.
			if(Torrofen.dialogResult ==null){
				DxfLoader.showSkipWarning=false;
			}
		}
		System.gc();

	}
}
