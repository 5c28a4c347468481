package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RedrawListener implements ActionListener
{
  private Torrofen editor;

  RedrawListener(Torrofen editor)
  {
    this.editor = editor;
  }

  public final void actionPerformed(ActionEvent e)
  {
    // Delegates entirely to Torrofen.redraw for this listener's editor.
    editor.redraw(0, 0);
  }
}
