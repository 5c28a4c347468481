/*
 * Cycles the wire mode button label through three values; any label other than the first two
 * resets it to the first. The label itself is the state that SaveFileListener passes on to
 * LineArcLayout.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StateToggler implements ActionListener {
	// 入れる → 入れない → 停止 の順に切り替え
	private Torrofen owner;

	StateToggler(Torrofen owner0) {
		owner = owner0;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (owner.wireModeButton.getText().equals("入れる"))
			owner.wireModeButton.setText("入れない");
		else if (owner.wireModeButton.getText().equals("入れない"))
			owner.wireModeButton.setText("停止");
		else
			owner.wireModeButton.setText("入れる");
	}
}
