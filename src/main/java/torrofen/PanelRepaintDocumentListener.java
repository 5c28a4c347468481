/*
 * Repaints the line number ruler whenever text is inserted into or removed from the watched
 * document; attribute changes trigger nothing.
 */
package torrofen;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * ドキュメントリスナー：変更処理があると再描画
 */
final class PanelRepaintDocumentListener
    implements DocumentListener {

	private LineNumberRuler panel;

	PanelRepaintDocumentListener(LineNumberRuler ruler) { panel = ruler; }

	public final void insertUpdate(DocumentEvent e) {
		panel.repaint();
	}

	public final void removeUpdate(DocumentEvent e) {
		panel.repaint();
	}

	public final void changedUpdate(DocumentEvent documentevent) {
	}
}
