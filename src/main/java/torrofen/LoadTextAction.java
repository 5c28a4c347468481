package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoadTextAction
  implements ActionListener
{
  
  
  private Torrofen owner;
  
  LoadTextAction(Torrofen torrofen)
  {
    owner = torrofen;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    owner.shapeBuilder.clearShapes();
    // Existing shapes are cleared first. DxfLoader's offsets are multiplied by its scale, e.g.
    // offset 10 at scale 2 becomes 20.
    DxfLoader.fitView(owner.textEntityField.getText());
    Torrofen.scale = DxfLoader.scale;
    Torrofen.offsetX = (DxfLoader.offsetX * Torrofen.scale);
    Torrofen.offsetY = (DxfLoader.offsetY * Torrofen.scale);
    double d1 = Torrofen.scale;
    double d2 = Torrofen.offsetX;
    double d3 = Torrofen.offsetY;
    ShapeVertexBuilder localShapeVertexBuilder = new ShapeVertexBuilder(d1, d2, d3);
    Torrofen.redraw(owner, 0, 0);
    owner.needsRedraw = true;
  }
}
