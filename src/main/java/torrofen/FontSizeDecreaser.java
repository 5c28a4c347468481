/*
 * Makes the displayed font smaller by lowering the shared adjustment by 0.1 down to a floor of
 * 0.1, then rebuilds and redraws the view and saves the new value to the config file.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FontSizeDecreaser implements ActionListener {
	// フォントサイズ縮小
	private Torrofen owner;

	FontSizeDecreaser(Torrofen owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Rounding to one decimal removes floating drift: 0.3-0.1 is 0.19999999999999998, which
		// rint(x*10)/10 turns into 0.2.
		Torrofen.fontSizeAdjust=Math.rint((Torrofen.fontSizeAdjust-0.1)*10)/10;
			if(Torrofen.fontSizeAdjust<0.1)Torrofen.fontSizeAdjust=0.1;
		new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
		owner.redraw(0, 0);
		new ConfigWriter("FONT_SIZE_ADJUST", String.valueOf(Torrofen.fontSizeAdjust),Torrofen.pathFile);
	}
}
