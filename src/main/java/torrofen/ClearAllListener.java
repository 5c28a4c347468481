package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * クリアボタンクリックリスナ.
 */
final class ClearAllListener implements ActionListener {
	/**
	 * オーナクラス参照.
	 */
	private Torrofen owner;

	/**
	 * コンストラクタ.
	 * @param torrofen オーナクラス参照
	 */
	ClearAllListener(final Torrofen torrofen) {
		this.owner = torrofen;
	}

	/**
	 * イベント処理.
	 * @param evt イベント情報
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		owner.showDialog("クリアしますか？",
				"アプローチ設定", 10, 350, "msg_mode");
		// Any non-null dialogResult counts as a yes; only the approach text and condition fields
		// are cleared, while start file and colours are kept.
		if (Torrofen.dialogResult != null) {
			// clear text fields
			owner.approachArea.setText("");
			owner.firstConditionField.setText("");
			owner.secondConditionField.setText("");
			owner.thirdConditionField.setText("");
			owner.fourthConditionField.setText("");
			owner.bridgeCutConditionField.setText("");
		}
	}
}
