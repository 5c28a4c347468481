/*
 * Copies the text of the V value field to the system clipboard when its button is pressed.
 */
package torrofen;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ＵＶ値計算結果コピーボタンクリックリスナ.  
 */
final class CopyResultTextListener implements ActionListener {
	/**
	 * オーナクラス参照.
	 */
	private Torrofen owner;

	/**
	 * コンストラクタ.
	 * @param torrofen オーナクラス参照
	 */
	CopyResultTextListener(final Torrofen torrofen) {
		this.owner = torrofen;
	}

	/**
	 * イベント処理.
	 * @param evt イベント情報
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		final String text = owner.vValueField.getText();
		final StringSelection stringSelection = new StringSelection(
				text);
		// No clipboard owner is given, so no callback follows when other content later replaces
		// this text.
		Toolkit.getDefaultToolkit().getSystemClipboard()
			.setContents(stringSelection, null);
	}
}
