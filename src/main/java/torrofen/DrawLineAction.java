package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DrawLineAction
  implements ActionListener
{
  
  
  private Torrofen owner;
  
  DrawLineAction(Torrofen torrofen)
  {
    owner = torrofen;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    try
    {
      // All six fields are parsed before addLine, so one bad field adds nothing.
      double d1 = Double.parseDouble(Torrofen.startXField.getText());
      double d2 = Double.parseDouble(Torrofen.startYField.getText());
      double d3 = Double.parseDouble(Torrofen.endXField.getText());
      double d4 = Double.parseDouble(Torrofen.endYField.getText());
      double d5 = Double.parseDouble(owner.drawLayerField.getText());
      double d6 = Double.parseDouble(owner.drawColorField.getText());
      owner.shapeEditor.addLine(d1, d2, d3, d4, d5, d6);
      double d7 = Torrofen.viewScale;
      double d8 = Torrofen.viewOffsetX;
      double d9 = Torrofen.viewOffsetY;
      ShapeVertexBuilder localShapeVertexBuilder = new ShapeVertexBuilder(d7, d8, d9);
      owner.redraw(0, 1);
      owner.modified = true;
    }
    catch (Exception localException)
    {
      // Any parse failure ends here, with no line added and no redraw or modified change.
      System.out.println("drawing error");
    }
  }
}
