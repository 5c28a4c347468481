package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ZoomInAction implements ActionListener
{

	private Torrofen outer;
	ZoomInAction(Torrofen outer) {
		this.outer = outer;
	}


    public final void actionPerformed(ActionEvent e)
    {
		// Zooming in stops once zoom reaches 800000.
		if(Torrofen.zoom < 800000)
		{
			Torrofen.zoom = (Torrofen.zoom * Torrofen.zoomFactor);
			// Pan is scaled by the same factor, so its ratio to zoom stays the same.
			Torrofen.panX = Torrofen.panX * Torrofen.zoomFactor;
			Torrofen.panY = Torrofen.panY * Torrofen.zoomFactor;

			new ShapeVertexBuilder(Torrofen.zoom, Torrofen.panX,Torrofen.panY);

			outer.refreshDisplay(0,0);
			// Shown rounded to two decimals, e.g. 1.23456 shows as 1.23.
			outer.zoomField.setText(String.valueOf(Math.rint(Torrofen.zoom*100)/100));
		}
    }
}
