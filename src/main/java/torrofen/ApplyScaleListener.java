package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * 表示スケール倍率実行ボタン動作リスナ.  
 */
final class ApplyScaleListener implements ActionListener {
	/**
	 * オーナクラス参照.
	 */
	private Torrofen owner;

	/**
	 * コンストラクタ.
	 * @param torrofen オーナクラス参照
	 */
	ApplyScaleListener(final Torrofen torrofen) {
		this.owner = torrofen;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		// Non-empty input is redrawn, then mirrored into the applied field; empty input sets that
		// field to "0" first.
		final int l;
		if (
			((l = owner.layerField
				.getText()
				.length()) > 0)
			){
			try {
				owner.layerField.getText();
				owner.redraw(0, 0);
				owner.appliedLayerField.setText(owner.layerField
						.getText());
			} catch (NumberFormatException ex) {
				// A NumberFormatException from the redraw shows a message and clears the input.
				JOptionPane
					.showMessageDialog(null,
							"数字指定");
				owner.layerField.setText("");
			}
		} else {

			owner.appliedLayerField.setText("0");

			owner.redraw(0, 0);
		}
	}
}
