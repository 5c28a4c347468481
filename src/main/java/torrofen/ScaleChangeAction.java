package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScaleChangeAction
  implements ActionListener
{
  
  
  private Torrofen owner;
  
  ScaleChangeAction(Torrofen owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e)
  {
    double oldScale = Torrofen.viewScale;
    Torrofen.viewScale = Double.parseDouble(owner.scaleField.getText());
    // A zero or negative scale is clamped to 1.0E-4, so the old scale used as a divisor on the
    // next change is never zero.
    if (Torrofen.viewScale <= 0.0D) {
      Torrofen.viewScale = 1.0E-4D;
    }
    // Offsets follow the new/old scale ratio. Example: scale 2 to 4 turns an offset of 50 into
    // 100.
    Torrofen.viewOffsetX = (Torrofen.viewOffsetX * Torrofen.viewScale / oldScale);
    Torrofen.viewOffsetY = (Torrofen.viewOffsetY * Torrofen.viewScale / oldScale);
    new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
    owner.redraw(0, 0);
  }
}
