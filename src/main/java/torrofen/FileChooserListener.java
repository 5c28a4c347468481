package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * スタートファイル選択リスナ.
 */
final class FileChooserListener implements ActionListener {
	/**
	 * オーナクラス参照.
	 */
	private Torrofen owner;

	/**
	 * コンストラクタ.
	 * @param torrofen オーナクラス参照
	 */
	FileChooserListener(final Torrofen torrofen) {
		this.owner = torrofen;
	}

	/**
	 * イベント処理.
	 * @param evt イベント情報
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		final JFileChooser fc = owner
				.showFileChooser(Torrofen.lastPath, 0);

		// The result is read from Torrofen.chooserResult, not from fc.
		if (Torrofen.chooserResult == JFileChooser.APPROVE_OPTION) {
			owner.startFileField.setText(fc.getSelectedFile()
					.getPath());
			// The chosen path is remembered so the next chooser opens there.
			Torrofen.lastPath = fc.getSelectedFile().getPath();
		}
	}
}
