/*
 * Empties pasteArea on a mouse press, but only while it still holds exactly the three-line
 * placeholder prompt, so pasted data is kept.
 */
package torrofen;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PlaceholderClearListener extends MouseAdapter
{
	private Torrofen owner;

	PlaceholderClearListener(Torrofen torrofen) {
		owner = torrofen;
	}

	public final void mousePressed(MouseEvent e) {
		if (owner.pasteArea.getText().equals("表計算ソフトのシートから" +
			Torrofen.lineSeparator + "コピー＆ペーストしてください" + Torrofen.lineSeparator + "（タブ区切り）")) {
			owner.pasteArea.setText("");
		}
	}
}
