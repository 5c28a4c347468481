package torrofen;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PlaceholderClearListener extends MouseAdapter
{
	private Torrofen app;

	PlaceholderClearListener(Torrofen program) {
		app = program;
	}

	public final void mousePressed(MouseEvent e) {
		// Clears the area only while it holds exactly the placeholder text, so pasted data
		// survives clicks.
		if (app.pasteArea.getText().equals("表計算ソフトのシートから" +
			Torrofen.lineSeparator + "コピー＆ペーストしてください" + Torrofen.lineSeparator + "（タブ区切り）")) {
			app.pasteArea.setText("");
		}
	}
}
