package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * NCプログラムテキストクリアボタンクリックリスナ.  
 */
final class ClearInputTextListener implements ActionListener {
	/**
	 * オーナクラス参照.
	 */
	private Torrofen owner;

	/**
	 * コンストラクタ.
	 * @param torrofen オーナクラス参照
	 */
	ClearInputTextListener(final Torrofen torrofen) {
		this.owner = torrofen;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		owner.showDialog("クリアしますか？",
				"NCプログラム設定", 10, 80, "msg_mode");
		// Any non-null dialogResult clears the whole NC program area.
		if (Torrofen.dialogResult != null) {
			owner.ncProgramArea.setText("");
		}
	}
}
