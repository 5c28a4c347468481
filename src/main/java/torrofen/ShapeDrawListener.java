package torrofen;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShapeDrawListener implements ActionListener
{
  private Torrofen editor;

  ShapeDrawListener(Torrofen editor)
  {
    this.editor = editor;
  }

  public final void actionPerformed(ActionEvent e)
  {
    Graphics2D cg;
    String psq;
    int cnt=0;
    // The previous selection is cleared before searching. An unrecognised type leaves cnt at 0, so
    // the label then shows "0".
    ShapeCanvas2.selectedIndices.clear();
    editor.refreshCanvas(editor.layerField.getText(),1);
    psq=editor.typeField.getText();
    cg = Torrofen.canvasImage.createGraphics();
    EntitySearch edm = new EntitySearch();
    // Blank parameter fields are set to "0" first, so Double.valueOf does not throw on empty input
    // for ARC and CIRCLE.
    if (editor.searchRadiusField.getText().length() == 0) editor.searchRadiusField.setText("0");
    if (editor.searchStartAngleField.getText().length() == 0) editor.searchStartAngleField.setText("0");
    if (editor.searchEndAngleField.getText().length() == 0) editor.searchEndAngleField.setText("0");
    if (editor.lengthField.getText().length() == 0) editor.lengthField.setText("0");
    if (editor.radiusField.getText().length() == 0) editor.radiusField.setText("0");
    if (psq.equals("LINE"))
    {
      cnt=edm.selectByIndex(cg, editor.entityIndexField.getText());
    }
    else if (psq.equals("ARC"))
    {
      cnt=edm.selectPointsXYZ(cg, (Double.valueOf(editor.searchRadiusField.getText())), (Double.valueOf(editor.searchStartAngleField.getText())), (Double.valueOf(editor.searchEndAngleField.getText())));
    }
    else if (psq.equals("CIRCLE"))
    {
      cnt=edm.selectPointsX(cg, (Double.valueOf(editor.searchRadiusField.getText())));
    }
    else if (psq.equals("POINT"))
    {
      cnt=edm.selectType1(cg);
    }
    cg.dispose();
    Torrofen.searchResultArea.setText(psq +" = "+cnt);
  }
}
