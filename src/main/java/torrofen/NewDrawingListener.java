package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewDrawingListener implements ActionListener
{
  private Torrofen editor;

  NewDrawingListener(Torrofen editor)
  {
    this.editor = editor;
  }

  public final void actionPerformed(ActionEvent e)
  {
    editor.showDialog("実行します<br>現在の図形はクリアされます", "ダイレクト作図", 10, 550, "msg_mode");
    // Nothing is cleared when the confirmation is cancelled.
    if (Torrofen.confirmResult == null) return;  //cancel

    Torrofen.frame.setTitle("TK-CAM2 - 2.1.2");
    Torrofen.infoField.setText("");
    editor.pathField.setText("");
    Torrofen.selectionField.setText("");
    // Loader state is reset before the preset is loaded, so entities and text from the previous
    // drawing do not carry over.
    DxfLoader.layerNames.clear();
    DxfLoader.entities=null;
    DxfLoader.entityCount=0;
    DxfLoader.textStrings=null;
    DxfLoader.textCount=0;
    new DxfLoader(editor.presetField.getText());
    Torrofen.scale = DxfLoader.scale;
    // Offsets are stored already multiplied by scale.
    Torrofen.offsetX =DxfLoader.offsetX* Torrofen.scale;
    Torrofen.offsetY =DxfLoader.offsetY* Torrofen.scale;
    ShapeVertexBuilder.vertices=null;
    new ShapeVertexBuilder(Torrofen.scale, Torrofen.offsetX, Torrofen.offsetY);
    // The scale is shown rounded to two decimals, e.g. 1.2345 becomes 1.23.
    editor.scaleField.setText(String.valueOf(Math.rint(100*Torrofen.scale)/100));
    editor.searcher.worker=null;
    editor.searcher.worker=new double[100][2];
    editor.searcher.delay=0;
    Torrofen.centerView(editor, 0, 0);
    editor.redrawNeeded = true;
    System.gc();

  }
}
