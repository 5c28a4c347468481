package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OffsetShiftListener implements ActionListener {

	OffsetShiftListener( Torrofen instance ) { owner = instance; }
	
	private Torrofen owner;
	
	/**
	 * Each press shifts the view by another 100 and redraws; nothing here reduces it.
	 */
	public final void actionPerformed( ActionEvent e ) {
		Torrofen.viewShift += 100;
		new ShapeData( Torrofen.viewX, Torrofen.viewY, Torrofen.viewShift );
		owner.buildImageBuffer( 0, 0 );
	}
	
}
