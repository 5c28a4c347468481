package torrofen;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * マウス離しイベントリスナクラス.  
 */
final class CanvasMouseReleaseAdapter extends MouseAdapter {
	/**
	 * オーナクラス参照.
	 */
	private Torrofen owner;

	/**
	 * コンストラクタ.
	 * @param owner オーナクラス参照
	 */
	CanvasMouseReleaseAdapter(final Torrofen owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void mouseReleased(final MouseEvent evt) {
		// A release that ends a zooming drag does nothing here, so a drag-zoom never also pans,
		// clicks or fits; both flags are reset either way.
		if (!owner.dragZoomed) {
			if (SwingUtilities.isRightMouseButton(evt)) { // 右：原点を移動
				/* shift offset */
				Torrofen.viewOffsetX -= evt.getX() - Torrofen.drawOffsetX;
				// Shifts the pan by the click's distance from the canvas offset; a click 50 px
				// right of the offset lowers viewOffsetX by 50.
				Torrofen.viewOffsetY -= evt.getY() - Torrofen.drawOffsetY;

				/* reshape clickpoint & all degpoints */
				new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);

				/* redraw */
				owner.redraw(0, 0);

			} else if (SwingUtilities.isLeftMouseButton(evt)) { // 左：クリック処理
				owner.handleLeftClick(evt);
			} else if (SwingUtilities.isMiddleMouseButton(evt)) { // 中：フィット

				// Fits the view to the current input, then converts the loader's offsets to pixels
				// by multiplying them by the new scale.
				DxfLoader.fitView(owner.layerField.getText());
				Torrofen.viewScale = DxfLoader.scale;
				Torrofen.viewOffsetX = DxfLoader.offsetX
					* Torrofen.viewScale;
				Torrofen.viewOffsetY = DxfLoader.offsetY
					* Torrofen.viewScale;

				/* reshape clickpoint & all degpoints */
				new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);

				/* redraw */
				owner.redraw(0, 0);
				owner.scaleField.setText(String
						.valueOf(Math.rint(Torrofen.viewScale * 100)
								/ 100));
			}
		}
		// RESET CONTROL PARAMETERS
		Torrofen.dragCount = 0;
		owner.dragZoomed = false;
	}
}
