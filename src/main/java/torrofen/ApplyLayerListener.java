/*
 * Applies the entered display layer: non-empty text is redrawn and copied to the applied-layer
 * field, while empty text applies layer 0.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * 表示レイヤー入力欄確定リスナ.  
 */
final class ApplyLayerListener implements ActionListener {
	/**
	 * オーナクラス参照.
	 */
	private Torrofen owner;

	/**
	 * コンストラクタ.
	 * @param owner オーナクラス参照
	 */
	ApplyLayerListener(final Torrofen owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		if (owner.layerField.getText().length() > 0) {
			// A NumberFormatException from redraw shows a message and clears the entry, leaving
			// the applied field as it was.
			try {
				owner.redraw(0, 0);
				owner.appliedLayerField.setText(owner.layerField
						.getText());
			} catch (NumberFormatException ex) {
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
