/*
 * Zooms out one step by dividing the shared scale and both offsets by zoomFactor, then rebuilds
 * the vertices, redraws and shows the scale rounded to two decimals.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ＤＸＦ表示ズームアウトボタンリスナ.  
 */
final class ZoomOutListener implements ActionListener {
	/**
	 * オーナクラス参照.
	 */
	private Torrofen owner;

	/**
	 * コンストラクタ.
	 * @param owner オーナクラス参照
	 */
	ZoomOutListener(final Torrofen owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		/* move back zoom */
		Torrofen.viewScale *= 1 / Torrofen.zoomFactor;
		// The offsets shrink with the scale so the point at the canvas offset stays in place; for
		// example, a factor of 2 turns scale 4 and offset 40 into 2 and 20.
		Torrofen.viewOffsetX *= 1 / Torrofen.zoomFactor;
		Torrofen.viewOffsetY *= 1 / Torrofen.zoomFactor;

		/* reshape clickpoint & all degpoints */
		new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);

		/* redraw */
		owner.redraw(0, 0);

		owner.scaleField.setText(String
				.valueOf(Math.rint(Torrofen.viewScale * 100) / 100));
	}
}
