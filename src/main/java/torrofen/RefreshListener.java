/*
 * Redraws the DXF view through the owner with arguments 0 and 1, the same call RedrawListener2
 * makes; the zoom listeners pass 0 and 0.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ＤＸＦ描画更新ボタンクリックリスナクラス.  
 */
final class RefreshListener implements ActionListener {
	/**
	 * オーナクラス参照.
	 */
	private Torrofen owner;

	/**
	 * コンストラクタ.
	 * @param owner オーナクラス参照
	 */
	RefreshListener(final Torrofen owner) {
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
