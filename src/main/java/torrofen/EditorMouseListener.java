/*
 * Handles mouse releases on the approach text: the right button writes selectionField's text over
 * the selection, the left button selects the value after the colon on the clicked line, and the
 * middle button copies the selection into selectionField and redraws.
 */
package torrofen;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class EditorMouseListener extends MouseAdapter
{
  private Torrofen owner;

  EditorMouseListener(Torrofen owner)
  {
    this.owner = owner;
  }

  public final void mouseReleased(MouseEvent e)
  {
     int start,end,lastPos;
    if (SwingUtilities.isRightMouseButton(e))
    {
      // With nothing selected, start and end both equal the caret, so the text is inserted there.
      owner.approachArea.replaceRange(Torrofen.selectionField.getText(),owner.approachArea.getSelectionStart(),owner.approachArea.getSelectionEnd());
    }
    else if (SwingUtilities.isLeftMouseButton(e))
    {
      lastPos = owner.approachArea.getCaretPosition();
      end = owner.approachArea.getText().indexOf(Torrofen.lineSeparator, lastPos);
      start = owner.approachArea.getText().lastIndexOf(":", end) + 1;
      lastPos = owner.approachArea.getText().lastIndexOf(Torrofen.lineSeparator, end - 1) + 1;
      // start > lastPos requires the colon to lie on the caret's line; for "   layer:5" only "5"
      // is selected. A caret on a last line with no trailing separator gives end -1, and an
      // existing selection is left alone.
      if (end >= 0 && start >= 0 && start > lastPos && owner.approachArea.getSelectedText()==null)
      {
        owner.approachArea.select(start, end);
      }
    }
    else if (SwingUtilities.isMiddleMouseButton(e))
    {
      // Middle click acts only when fileSeparator is a backslash. Otherwise a prompt is shown and
      // nothing changes.
      if (!Torrofen.fileSeparator.equals("\\"))
      {
        owner.showDialog("「F5」を押してください","アプローチ設定", 10, 350,"msg_mode");
        return;
      }
      Torrofen.selectionField.setText(owner.approachArea.getSelectedText());
      owner.redraw(0,1);
    }
  }
}
