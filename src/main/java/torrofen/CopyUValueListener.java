/*
 * Copies the text of the U value field to the system clipboard on click, with no clipboard owner,
 * so nothing is notified when the contents are replaced.
 */
package torrofen;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * コピーボタンクリックリスナ.  
 */
final class CopyUValueListener implements ActionListener {
	/**
	 * オーナクラス参照.
	 */
	private Torrofen owner;

	/**
	 * コンストラクタ.
	 * @param torrofen オーナクラス参照
	 */
	CopyUValueListener(final Torrofen torrofen) {
		this.owner = torrofen;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		final String text = owner.uValueField.getText();
		final StringSelection stringSelection = new StringSelection(
				text);
		Toolkit.getDefaultToolkit().getSystemClipboard()
			.setContents(stringSelection, null);
	}
}
