package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RedoListener2 implements ActionListener {
	
	RedoListener2( Torrofen torrofen ) { owner = torrofen; }
	
	private Torrofen owner;

	/**
	 * Reapplies the entry at top only when its stored value is non-zero, swapping values the same
	 * way as undo.
	 */
	public final void actionPerformed( ActionEvent e ) {
		final double buf = PresetTable.values[ ( int )owner.entitySearch.entries[ owner.entitySearch.top ][ 0 ] ][ 0 ];
		if( owner.entitySearch.entries[ owner.entitySearch.top ][ 1 ] != 0 ) {
			PresetTable.values[ ( int )owner.entitySearch.entries[ owner.entitySearch.top ][ 0 ] ][ 0 ] = owner.entitySearch.entries[ owner.entitySearch.top ][ 1 ];
			owner.entitySearch.entries[ owner.entitySearch.top ][ 1 ] = buf;
			owner.entitySearch.top++;
		}
		if( owner.entitySearch.top > owner.entitySearch.entries.length ) owner.entitySearch.top = 0;
		new ShapeData( Torrofen.viewX, Torrofen.viewY, Torrofen.viewShift );
		owner.buildImageBuffer( 0, 0 );
	}
	
}
