package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FitViewListener implements ActionListener
{
  private Torrofen owner;

  FitViewListener(Torrofen owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e)
  {
    // The highlight is cleared before the view is refit and the vertices rebuilt. Offsets are stored
    // already multiplied by scale.
    owner.shapeEditor.clearSelection();
    DxfLoader.fitView(owner.layerField.getText());
    Torrofen.viewScale = DxfLoader.scale;
    Torrofen.viewOffsetX =DxfLoader.offsetX* Torrofen.viewScale;
    Torrofen.viewOffsetY =DxfLoader.offsetY* Torrofen.viewScale;
    new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
    owner.redraw(0, 0);
    owner.modified = true;
  }
}
