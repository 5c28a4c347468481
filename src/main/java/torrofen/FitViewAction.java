package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FitViewAction
  implements ActionListener
{
  
  
  private Torrofen owner;
  
  FitViewAction(Torrofen owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e)
  {
    owner.shapeEditor.clearSelection();
    // The highlight is cleared first. DxfLoader's offsets are multiplied by its scale, e.g.
    // offset 10 at scale 2 becomes 20.
    DxfLoader.fitView(owner.layerField.getText());
    Torrofen.viewScale = DxfLoader.scale;
    Torrofen.viewOffsetX = (DxfLoader.offsetX * Torrofen.viewScale);
    Torrofen.viewOffsetY = (DxfLoader.offsetY * Torrofen.viewScale);
    new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
    owner.redraw(0, 0);
    owner.modified = true;
  }
}
