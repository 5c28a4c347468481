/*
 * Adds 100 to the shared Y view offset, then rebuilds the vertex table with the new offset and
 * repaints.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OffsetShiftListener implements ActionListener {

	OffsetShiftListener( Torrofen owner ) { this.owner = owner; }
	
	private Torrofen owner;
	
	public final void actionPerformed( ActionEvent e ) {
		Torrofen.viewOffsetY += 100;
		new ShapeVertexBuilder( Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY );
		owner.redraw( 0, 0 );
	}
	
}
