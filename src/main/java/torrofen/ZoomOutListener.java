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
	 * @param torrofen オーナクラス参照
	 */
	ZoomOutListener(final Torrofen torrofen) {
		this.owner = torrofen;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		/* move back zoom */
		Torrofen.zoom *= 1 / Torrofen.zoomFactor;
		// Pan is divided by the same factor as zoom so the point at the canvas offset stays put;
		// zoom-out has no lower limit.
		Torrofen.panX *= 1 / Torrofen.zoomFactor;
		Torrofen.panY *= 1 / Torrofen.zoomFactor;

		/* reshape clickpoint & all degpoints */
		new ShapeVertexBuilder(Torrofen.zoom, Torrofen.panX, Torrofen.panY);

		/* redraw */
		owner.redraw(0, 0);

		owner.scaleField.setText(String
				.valueOf(Math.rint(Torrofen.zoom * 100) / 100));
	}
}
