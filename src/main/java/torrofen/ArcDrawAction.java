package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

final class ArcDrawAction
  implements ActionListener
{
  
  
  private Torrofen owner;
  
  ArcDrawAction(Torrofen torrofen)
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
      double d3 = Double.parseDouble(Torrofen.endXField.getText());
      double d4 = Double.parseDouble(Torrofen.endYField.getText());
      double d5 = Double.parseDouble(owner.drawLayerField.getText());
      double d6 = Double.parseDouble(owner.drawColorField.getText());
      double d7 = d1 - d3;
      double d8 = d2 - d4;
      double d9 = Math.sqrt(d7 * d7 + d8 * d8);
      // Suggested radius: half the distance between start and end point
      double d10 = d9 / 2.0D;
      BigDecimal localBigDecimal = new BigDecimal(d10);
      // Rounded away from zero to Torrofen.coordinateDecimals decimal places. Example: start (0,0) and end
      // (3,4) give a distance of 5 and a suggestion of 2.5.
      d10 = localBigDecimal.setScale(Torrofen.coordinateDecimals, 0).doubleValue();
      // The user's reply replaces the suggestion. Per the prompt, the start and end order sets the
      // direction, and a negative radius gives the largest arc.
      d10 = Double.parseDouble(owner.showDialog("半径入力<br>　（始点終点で回転方向決まります<br>　マイナス入力で最大円弧）", "図形作図", 10, 200, String.valueOf(d10)));
      owner.shapeEditor.addArc(d1, d2, d3, d4, d10, d5, d6);
      double d14 = Torrofen.viewScale;
      double d15 = Torrofen.viewOffsetX;
      double d16 = Torrofen.viewOffsetY;
      ShapeVertexBuilder localShapeVertexBuilder = new ShapeVertexBuilder(d14, d15, d16);
      owner.redraw(0, 1);
      owner.modified = true;
    }
    catch (Exception localException)
    {
      System.out.println("drawing error");
    }
  }
}
