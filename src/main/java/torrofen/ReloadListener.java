package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadListener implements ActionListener
{
  private Torrofen editor;

  ReloadListener(Torrofen editor)
  {
    this.editor = editor;
  }

  public final void actionPerformed(ActionEvent e)
  {
    // The worker is stopped before the view is refit and the vertices rebuilt. Offsets are stored
    // already multiplied by scale.
    editor.shapeEditor.clearShapes();
    DxfLoader.fitView(editor.layerField.getText());
    Torrofen.viewScale = DxfLoader.scale;
    Torrofen.viewOffsetX =DxfLoader.offsetX* Torrofen.viewScale;
    Torrofen.viewOffsetY =DxfLoader.offsetY* Torrofen.viewScale;
    new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
    editor.redraw(0, 0);
    editor.modified = true;
  }
}
