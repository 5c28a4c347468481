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
    editor.searcher.stopWorker();
    DxfLoader.fitView(editor.pathField.getText());
    Torrofen.scale = DxfLoader.scale;
    Torrofen.offsetX =DxfLoader.offsetX* Torrofen.scale;
    Torrofen.offsetY =DxfLoader.offsetY* Torrofen.scale;
    new ShapeVertexBuilder(Torrofen.scale, Torrofen.offsetX, Torrofen.offsetY);
    Torrofen.centerView(editor, 0, 0);
    editor.redrawNeeded = true;
  }
}
