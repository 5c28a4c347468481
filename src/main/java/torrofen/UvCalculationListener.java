/*
 * Computes the U and V values as the tangent of the angle in degrees times each height's
 * difference from the base height, rounded to three decimals.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ＵＶ値自動計算ボタンクリックリスナ.  
 */
final class UvCalculationListener implements ActionListener {
	/**
	 * オーナクラス参照.
	 */
	private Torrofen owner;

	/**
	 * コンストラクタ.
	 * @param torrofen オーナクラス参照
	 */
	UvCalculationListener(final Torrofen torrofen) {
		this.owner = torrofen;
	}

	/**
	 * イベント処理.
	 * @param evt イベント情報
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		try {
			// For example, an angle of 45 with a U height of 10 over a base of 0 gives
			// tan(π/4)·10, which rounds to 10.0.
			owner.uValueField.setText(String.valueOf(Math.rint(
							Math.tan(java.lang.Double
								.parseDouble(
									owner.angleField
									.getText())
								* Math.PI / 180)
							* (java.lang.Double
								.parseDouble(
									owner.uHeightField
									.getText())
								- java.lang.Double
								.parseDouble(owner.baseHeightField
									.getText())) * 1000) / 1000));

			owner.vValueField.setText(String.valueOf(Math.rint(Math
							.tan(java.lang.Double
								.parseDouble(
									owner.angleField
									.getText())
								* Math.PI / 180)
							* (java.lang.Double
								.parseDouble(owner.vHeightField
									.getText())
								- java.lang.Double
								.parseDouble(owner.baseHeightField
									.getText())) * 1000) / 1000));
		} catch (Exception ex) {
			// Any unparsable field ends here; the U field may already be updated when the V
			// calculation fails, since the two are set in turn.
			System.out.println("uv calculation error");
		}
	}
}
