/*
 * Zooms in by multiplying the scale and both view offsets by zoomFactor. It then rebuilds the
 * vertices through ShapeVertexBuilder, redraws, and shows the rounded scale.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ZoomInAction implements ActionListener
{

	private Torrofen owner;
	ZoomInAction(Torrofen owner) {
		this.owner = owner;
	}


    public final void actionPerformed(ActionEvent e)
    {
		// The limit is checked before multiplying, so one step can take the scale past 800000.
		// After that, no further zoom happens.
		if(Torrofen.viewScale < 800000)
		{
			Torrofen.viewScale = (Torrofen.viewScale * Torrofen.zoomFactor);
			// Offsets grow with the scale, which keeps them in scaled units, the same way
			// FileTreeSelectionListener derives them.
			Torrofen.viewOffsetX = Torrofen.viewOffsetX * Torrofen.zoomFactor;
			Torrofen.viewOffsetY = Torrofen.viewOffsetY * Torrofen.zoomFactor;

			new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX,Torrofen.viewOffsetY);

			owner.redraw(0,0);
			owner.scaleField.setText(String.valueOf(Math.rint(Torrofen.viewScale*100)/100));
		}
    }
}
