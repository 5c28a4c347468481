/*
 * Zooms the view when the mouse is dragged and shows the cursor's drawing coordinates when it
 * moves. Every drag event raises the shared dragCount; once it exceeds dragThreshold, a right drag
 * divides and a left drag multiplies the scale and offsets by zoomFactor, then the vertices are
 * rebuilt, the view is redrawn and the count is reset. Setting dragZoomed tells the release
 * handler that the gesture was a zoom. Plain movement resets dragCount, so each drag starts
 * counting from zero.
 */
package torrofen;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

/**
 * マウス動作イベントリスナクラス.  
 */
final class PanZoomMouseAdapter extends MouseMotionAdapter {
	/**
	 * オーナクラス参照.
	 */
	private Torrofen owner;

	/**
	 * コンストラクタ.
	 * @param owner オーナクラス参照
	 */
	PanZoomMouseAdapter(final Torrofen owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void mouseDragged(final MouseEvent evt) {

		if (SwingUtilities.isRightMouseButton(evt)) {
			// right-button drag: zoom out

			if (Torrofen.dragCount > Torrofen.dragThreshold) { // 処理する間隔
				Torrofen.viewScale *= 1 / Torrofen.zoomFactor;
				// The offsets scale with the zoom so the point at the canvas offset stays put; for
				// example, a factor of 2 turns offset 40 into 20.
				Torrofen.viewOffsetX *= 1 / Torrofen.zoomFactor;
				Torrofen.viewOffsetY *= 1 / Torrofen.zoomFactor;

				/* reshape clickpoint & all degpoints */
				new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);

				/* redraw */
				owner.redraw(0, 0);

				owner.scaleField.setText(String.valueOf(Math.rint(Torrofen.viewScale * 100) / 100));

				// RESET CONTROL PARAMETERS
				Torrofen.dragCount = 0;
				owner.dragZoomed = true;
			}
		} else if (SwingUtilities.isMiddleMouseButton(evt)) { // マウス中ボタンドラッグ

		} else if (SwingUtilities.isLeftMouseButton(evt)) { // マウス左ボタンドラッグ：zoom in
			if (Torrofen.dragCount > Torrofen.dragThreshold) { // 処理する間隔
				// Above a scale of 700000 nothing grows, but the count and dragZoomed are still
				// reset, so the release is not taken as a click.
				if (Torrofen.viewScale < 700000) { // MAX ZOOM
					Torrofen.viewScale *= Torrofen.zoomFactor;
					Torrofen.viewOffsetX *= Torrofen.zoomFactor;
					Torrofen.viewOffsetY *= Torrofen.zoomFactor;

					/* reshape clickpoint & all degpoints */
					new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);

					/* redraw */
					owner.redraw(0, 0);
					owner.scaleField.setText(String
							.valueOf(Math.rint(Torrofen.viewScale * 100) / 100));
				}

				// RESET CONTROL PARAMETERS
				Torrofen.dragCount = 0;
				owner.dragZoomed = true;
			}
		}
		// The count is raised on every drag event, including middle-button drags that do nothing.
		Torrofen.dragCount++;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void mouseMoved(final MouseEvent evt) {
		// 座標表示
		final String xText = String
			.valueOf(Torrofen.roundCoordinate((evt.getX() - Torrofen.drawOffsetX - Torrofen.viewOffsetX)
						/ Torrofen.viewScale));
		// Screen Y grows downward, so the value is negated to give drawing Y.
		final String yText = String
			.valueOf(Torrofen.roundCoordinate(-((evt.getY() - Torrofen.drawOffsetY - Torrofen.viewOffsetY)
						/ Torrofen.viewScale)));

		String shownX;
		shownX = xText;
		// Pads the value to three decimals: "3.2" becomes "3.200" and "3.25" becomes "3.250"; text
		// with no dot is left as it is.
		if (xText.lastIndexOf(".") == (xText.length() - 2)) {
			shownX = xText + "00";
		} else if (xText.lastIndexOf(".") == (xText.length() - 3)) {
			shownX = xText + "0";
		}

		String shownY = "";
		shownY = yText;
		if (yText.lastIndexOf(".") == (yText.length() - 2)) {
			shownY = yText + "00";
		} else if (yText.lastIndexOf(".") == (yText.length() - 3)) {
			shownY = yText + "0";
		}

		owner.cursorXField.setText(shownX);
		owner.cursorYField.setText(shownY);

		// RESET CONTROL PARAMATERS
		Torrofen.dragCount = 0;
		owner.cursorXPanel.repaint();
		owner.cursorYPanel.repaint();
	}
}
