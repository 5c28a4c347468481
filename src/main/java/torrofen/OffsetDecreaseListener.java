package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OffsetDecreaseListener
    implements ActionListener {

	private Torrofen owner;

	OffsetDecreaseListener(Torrofen owner) {
		this.owner = owner;
	}

	// 表示位置を移動させるボタン
	public final void actionPerformed(ActionEvent e) {
		// Moves the view 100 in Y; ShapeVertexBuilder is rebuilt with the new offset before redrawing.
		Torrofen.viewOffsetY -= 100;
		new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
		owner.redraw(0, 0);
	}
}
