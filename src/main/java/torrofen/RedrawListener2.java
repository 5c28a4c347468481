/*
 * Redraws the DXF view through the owner with arguments 0 and 1, the same call RefreshListener
 * makes.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ＤＸＦ描画ボタンクリックリスナクラス.  
 */
final class RedrawListener2 implements ActionListener {
	/**
	 * オーナクラス参照.
	 */
	private Torrofen owner;

	/**
	 * コンストラクタ.
	 * @param owner オーナクラス参照
	 */
	RedrawListener2(final Torrofen owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		owner.redraw(0, 1);
	}
}
