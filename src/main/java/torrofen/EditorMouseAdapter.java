/*
 * Handles mouse releases on ncProgramArea. The right button replaces the selection with
 * selectionField's text. The left button selects the value after ':' on the clicked line. The
 * middle button copies the selection into selectionField and redraws.
 */
package torrofen;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class EditorMouseAdapter extends MouseAdapter
{

	private Torrofen owner;
	EditorMouseAdapter(Torrofen owner) {
		this.owner = owner;
	}


	public final void mouseReleased(MouseEvent e)
  {
    if (SwingUtilities.isRightMouseButton(e))
		{
			owner.ncProgramArea
			.replaceRange(Torrofen.selectionField.getText(),owner.ncProgramArea.getSelectionStart(), owner.ncProgramArea.getSelectionEnd());
			return;
    }
    if (SwingUtilities.isLeftMouseButton(e))
		{
			// クリック行の「:」以降の値を選択する
			int valueStart = owner.ncProgramArea.getCaretPosition();
			// lineEnd is the end of the clicked line. The value after the last ':' before it gets
			// selected.
			int lineEnd = owner.ncProgramArea.getText().indexOf(Torrofen.lineSeparator, valueStart);
			// The search goes backward from the line end. For a clicked line "   layer:5",
			// valueStart lands just after ':' and lineEnd at the separator, so "5" gets selected.
			valueStart = owner.ncProgramArea.getText().lastIndexOf(":", lineEnd)+1;

			int lineStart=owner.ncProgramArea.getText().lastIndexOf(Torrofen.lineSeparator, lineEnd-1)+1;
			// Selection needs three things: a separator after the caret, a ':' on the clicked line
			// itself rather than on an earlier line, and no current selection, so a drag selection
			// is kept.
			if (lineEnd>=0 && valueStart>=0 && valueStart>lineStart
			&& owner.ncProgramArea.getSelectedText()==null)
			{
					owner.ncProgramArea.select(valueStart, lineEnd);
			}
			return;
    }
		if (SwingUtilities.isMiddleMouseButton(e))
		{
			// The middle button acts only when the file separator is a backslash. Otherwise a
			// message points to F5, which MainTextKeyListener maps to the same copy and redraw.
			if(!Torrofen.fileSeparator.equals("\\")){
				owner.showDialog("「F5」を押してください", "アプローチ設定", 10, 350,"msg_mode");
				return;
			}
			Torrofen.selectionField.setText(owner.ncProgramArea.getSelectedText());
			owner.redraw(0,1);
		}

  }
}
