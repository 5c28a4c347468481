/*
 * Fits the whole drawing. It clears the selected shapes and lets DxfLoader compute a scale and
 * offset for the current layer text. The offset is converted to screen units by multiplying it by
 * the scale, then the vertices are rebuilt and the view is redrawn.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 全体表示ボタンクリックリスナ.  
 */
final class FitAllListener implements ActionListener {
	/**
	 * オーナクラス参照.
	 */
	private Torrofen owner;

	/**
	 * コンストラクタ.
	 * @param owner オーナクラス参照
	 */
	FitAllListener(final Torrofen owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		// クリックした形状を解除
		ShapeCanvas2.selectedIndices.clear();

		DxfLoader.fitView(owner.layerField.getText());
		Torrofen.viewScale = DxfLoader.scale;
		Torrofen.viewOffsetX = DxfLoader.offsetX * Torrofen.viewScale;
		Torrofen.viewOffsetY = DxfLoader.offsetY * Torrofen.viewScale;

		// The layer field is cleared only after fitView has read the layer text.
		owner.layerField.setText("");

		// redraw
		new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
		owner.scaleField.setText(String
				.valueOf(Math.rint(Torrofen.viewScale * 100) / 100));
		owner.redraw(0, 0);
	}
}
