/*
 * Builds a fixed request text that includes the current registration key field, puts it on the
 * system clipboard as plain text and then tells the user it was copied. Each click rebuilds the
 * text, so the key reflects the field at that moment.
 */
package torrofen;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class RegistrationRequestCopier implements ActionListener {
//	新規登録申請用クリップボード自動入力
	private Torrofen owner;

	RegistrationRequestCopier(Torrofen owner0) {
		owner = owner0;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String acttext = "\n[お問い合わせ]TK-CAM2登録キー申請\n\n"
				+ "[お名前]※\n\n" + "[代金お支払日]※\n\n";
		acttext += "[登録メールアドレス]※\n\n" + "[登録キー] "
				+ owner.registrationKeyField.getText() + "\n\n";
		acttext += "[バージョン] 2.1.2\n\n\n";
		acttext += " ○ 登録キーは、生成したPCのみ有効です。\n";
		acttext += "    また、ネットワークアダプタ（NIC）が有効である必要があります。\n\n";
		acttext += "お支払いご確認後に登録メールアドレスに、最新のシェアウェア版\n";
		acttext += "「TK-CAM2」をお送りいたします。\n";
		acttext += "必要事項に記入いただきメールお願い致します。\n\n";
		acttext += "メール宛先：　license@mail.example　\n";
		acttext += "件名は：　TK-CAM2ライセンス　でお願い致します。\n" + "有難うございました。\n\n";
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		StringSelection html = new StringSelection(acttext);
		// A null owner means no lostOwnership callback when another program replaces the clipboard
		// contents.
		clipboard.setContents(html, null);

		String act = "クリップボードに、メール申請用書式と登録キーをコピーしました" + Torrofen.lineSeparator
				+ "ライセンス購入時に、メールに(Ctrl + vキーで)貼り付けて必要事項を記入いただき送ってください";
		JOptionPane.showMessageDialog(null, act);
	}
}
