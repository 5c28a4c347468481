/*
 * Replaces the current drawing with one parsed from the paste area once the user confirms: the
 * window title, path, layer and selection fields are reset, DxfLoader's shared tables are emptied
 * and reloaded, and the view scale, offsets, vertices and shape editor points are rebuilt before a
 * redraw.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewDrawingListener implements ActionListener
{
  private Torrofen owner;

  NewDrawingListener(Torrofen owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e)
  {
    owner.showDialog("実行します<br>現在の図形はクリアされます", "ダイレクト作図", 10, 550, "msg_mode");
    if (Torrofen.dialogResult == null) return;  //cancel

    Torrofen.mainFrame.setTitle("TK-CAM2 - 2.1.2");
    Torrofen.cadPathField.setText("");
    owner.layerField.setText("");
    Torrofen.selectionField.setText("");
    // Loader state is reset before the pasted text is loaded, so entities and text from the previous
    // drawing do not carry over.
    DxfLoader.layerNames.clear();
    DxfLoader.entities=null;
    DxfLoader.entityCount=0;
    DxfLoader.textStrings=null;
    DxfLoader.textCount=0;
    new DxfLoader(owner.pasteArea.getText());
    Torrofen.viewScale = DxfLoader.scale;
    // Offsets are stored pre-multiplied by the scale; with offsetX 10 and scale 2, viewOffsetX is
    // 20.
    Torrofen.viewOffsetX =DxfLoader.offsetX* Torrofen.viewScale;
    Torrofen.viewOffsetY =DxfLoader.offsetY* Torrofen.viewScale;
    ShapeVertexBuilder.vertices=null;
    new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
    // Shown rounded to two decimals: 1.2345 gives rint(123.45)=123, displayed as 1.23.
    owner.scaleField.setText(String.valueOf(Math.rint(100*Torrofen.viewScale)/100));
    owner.shapeEditor.points=null;
    // The editor starts with room for 100 points and none used.
    owner.shapeEditor.points=new double[100][2];
    owner.shapeEditor.pointCount=0;
    owner.redraw(0, 0);
    owner.modified = true;
    System.gc();

  }
}
