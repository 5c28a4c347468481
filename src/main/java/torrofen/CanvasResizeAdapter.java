/*
 * Refreshes the canvas on every resize of the drawing area, passing the current layer field text
 * and 0 to the owner.
 */
package torrofen;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * ＤＸＦ描画領域リサイズイベントリスナクラス.  
 */
final class CanvasResizeAdapter extends ComponentAdapter {
	/**
	 * オーナクラス参照.
	 */
	private Torrofen owner;

	/**
	 * コンストラクタ.
	 * @param owner オーナクラス参照
	 */
	CanvasResizeAdapter(final Torrofen owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void componentResized(final ComponentEvent evt) {
		owner.refreshCanvas(owner.layerField.getText(), 0);
	}
}
