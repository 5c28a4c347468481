package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DrawAction
  implements ActionListener
{
  
  
  private Torrofen owner;
  
  DrawAction(Torrofen owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e)
  {
    try
    {
      double x = Double.parseDouble(Torrofen.startXField.getText());
      double y = Double.parseDouble(Torrofen.startYField.getText());
      // The radius prompt has an empty default. An empty or non-numeric reply throws before
      // addCircle runs.
      double radius = Double.parseDouble(owner.showDialog("半径入力", "図形作図", 10, 200, ""));
      double layer = Double.parseDouble(owner.drawLayerField.getText());
      double color = Double.parseDouble(owner.drawColorField.getText());
      owner.shapeEditor.addCircle(x, y, radius, layer, color);
      new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
      owner.redraw(0, 1);
      owner.modified = true;
    }
    catch (Exception ex)
    {
      System.out.println("drawing error");
    }
  }
}
