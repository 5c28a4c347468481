package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

final class ArcDrawAction
  implements ActionListener
{
  
  
  private Torrofen owner;
  
  ArcDrawAction(Torrofen owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e)
  {
    try
    {
      double startX = Double.parseDouble(Torrofen.startXField.getText());
      double startY = Double.parseDouble(Torrofen.startYField.getText());
      double endX = Double.parseDouble(Torrofen.endXField.getText());
      double endY = Double.parseDouble(Torrofen.endYField.getText());
      double layer = Double.parseDouble(owner.drawLayerField.getText());
      double color = Double.parseDouble(owner.drawColorField.getText());
      double dx = startX - endX;
      double dy = startY - endY;
      double distance = Math.sqrt(dx * dx + dy * dy);
      // Suggested radius: half the distance between start and end point
      double radius = distance / 2.0D;
      // Rounded away from zero to Torrofen.coordinateDecimals decimal places. Example: start (0,0) and end
      // (3,4) give a distance of 5 and a suggestion of 2.5.
      radius = new BigDecimal(radius).setScale(Torrofen.coordinateDecimals, BigDecimal.ROUND_UP).doubleValue();
      // The user's reply replaces the suggestion. Per the prompt, the start and end order sets the
      // direction, and a negative radius gives the largest arc.
      radius = Double.parseDouble(owner.showDialog("半径入力<br>　（始点終点で回転方向決まります<br>　マイナス入力で最大円弧）", "図形作図", 10, 200, String.valueOf(radius)));
      owner.shapeEditor.addArc(startX, startY, endX, endY, radius, layer, color);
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
