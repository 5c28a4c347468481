package torrofen;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShapeSearchListener implements ActionListener
{  
  private Torrofen editor;

  ShapeSearchListener(Torrofen editor)
  {
    this.editor = editor;
  }

  public final void actionPerformed(ActionEvent e)
  {
    String sq;
    Double length,r;
    Torrofen.selectionField.setText("");
    ShapeCanvas2.selectedIndices.clear();
    editor.refreshCanvas(editor.layerField.getText(),1);
    Graphics2D cg;
    cg = Torrofen.canvasImage.createGraphics();
    EntitySearch edm = new EntitySearch();
    sq = editor.showDialog("微少形状検索　線の長さ", "図形情報", 10, 280, editor.lengthField.getText());
    length = Double.valueOf(0);
    r = Double.valueOf(0);
    // Input that does not parse, including a cancelled dialog, falls back to 0 instead of aborting
    // the search.
    try
    {
      length=Double.parseDouble(sq);
    }
    catch(Exception ex) { length=Double.valueOf(0); }
    // The second prompt appears even if the first value failed to parse, and it defaults to
    // searchRadiusField's text.
    sq = editor.showDialog("微少形状検索　円弧、円のＲの大きさ", "図形情報", 10, 280, editor.searchRadiusField.getText());
    try
    {
      r=Double.parseDouble(sq);
    }
    catch(Exception ex) { r=Double.valueOf(0); }
    edm.startSearch(cg, length, r);
  }
}
