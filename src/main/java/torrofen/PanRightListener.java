/*
 * Adds 100 to the shared X offset and then reruns the vertex builder with the current scale and
 * offsets before redrawing. Repeated clicks add up, with no limit on the offset.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shifts the view 100 right and leaves the scale unchanged.
 */
final class PanRightListener implements ActionListener {
	private Torrofen owner;

	PanRightListener(Torrofen owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	 {
	            Torrofen.viewOffsetX+=100.0;
				new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
				owner.redraw(0, 0);
        
	}
}
