package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DrawAction
  implements ActionListener
{
  
  
  private Torrofen owner;
  
  DrawAction(Torrofen torrofen)
  {
    owner = torrofen;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    try
    {
      double d1 = Double.parseDouble(Torrofen.startXField.getText());
      double d2 = Double.parseDouble(Torrofen.startYField.getText());
      // The radius prompt has an empty default. An empty or non-numeric reply throws before
      // addCircle runs.
      double d3 = Double.parseDouble(owner.showDialog("半径入力", "図形作図", 10, 200, ""));
      double d4 = Double.parseDouble(owner.drawLayerField.getText());
      double d5 = Double.parseDouble(owner.drawColorField.getText());
      owner.shapeEditor.addCircle(d1, d2, d3, d4, d5);
      double d6 = Torrofen.viewScale;
      double d7 = Torrofen.viewOffsetX;
      double d8 = Torrofen.viewOffsetY;
      ShapeVertexBuilder localShapeVertexBuilder = new ShapeVertexBuilder(d6, d7, d8);
      owner.redraw(0, 1);
      owner.modified = true;
    }
    catch (Exception localException)
    {
      System.out.println("drawing error");
    }
  }
}
