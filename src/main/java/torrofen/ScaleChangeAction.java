package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScaleChangeAction
  implements ActionListener
{
  
  
  private Torrofen owner;
  
  ScaleChangeAction(Torrofen torrofen)
  {
    owner = torrofen;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    double d1 = Torrofen.scale;
    Torrofen.scale = Double.parseDouble(owner.scaleField.getText());
    // A zero or negative scale is clamped to 1.0E-4, so the old scale used as a divisor on the
    // next change is never zero.
    if (Torrofen.scale <= 0.0D) {
      Torrofen.scale = 1.0E-4D;
    }
    // Offsets follow the new/old scale ratio. Example: scale 2 to 4 turns an offset of 50 into
    // 100.
    Torrofen.offsetX = (Torrofen.offsetX * Torrofen.scale / d1);
    Torrofen.offsetY = (Torrofen.offsetY * Torrofen.scale / d1);
    double d2 = Torrofen.scale;
    double d3 = Torrofen.offsetX;
    double d4 = Torrofen.offsetY;
    ShapeVertexBuilder localShapeVertexBuilder = new ShapeVertexBuilder(d2, d3, d4);
    Torrofen.redraw(owner, 0, 0);
  }
}
