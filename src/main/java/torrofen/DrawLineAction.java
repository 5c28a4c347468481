package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DrawLineAction
  implements ActionListener
{
  
  
  private Torrofen owner;
  
  DrawLineAction(Torrofen owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e)
  {
    try
    {
      // All six fields are parsed before addLine, so one bad field adds nothing.
      double startX = Double.parseDouble(Torrofen.startXField.getText());
      double startY = Double.parseDouble(Torrofen.startYField.getText());
      double endX = Double.parseDouble(Torrofen.endXField.getText());
      double endY = Double.parseDouble(Torrofen.endYField.getText());
      double layer = Double.parseDouble(owner.drawLayerField.getText());
      double color = Double.parseDouble(owner.drawColorField.getText());
      owner.shapeEditor.addLine(startX, startY, endX, endY, layer, color);
      new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
      owner.redraw(0, 1);
      owner.modified = true;
    }
    catch (Exception ex)
    {
      // Any parse failure ends here, with no line added and no redraw or modified change.
      System.out.println("drawing error");
    }
  }
}
