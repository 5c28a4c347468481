package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UndoListener2 implements ActionListener {

	UndoListener2( Torrofen instance ) {
		owner = instance;
	}
	
	private Torrofen owner;

	/**
	 * Pops one entry and swaps the saved value back into the row, keeping the current value in the
	 * entry so redo can restore it.
	 */
	public final void actionPerformed( ActionEvent e ) {
		if( owner.entitySearch.top > 0 ) {
			owner.entitySearch.top--;
			final double buf = PresetTable.values[ ( int )owner.entitySearch.entries[ owner.entitySearch.top ][ 0 ] ][ 0 ];
			PresetTable.values[ ( int )owner.entitySearch.entries[ owner.entitySearch.top ][ 0 ] ][ 0 ] = owner.entitySearch.entries[ owner.entitySearch.top ][ 1 ];
			owner.entitySearch.entries[ owner.entitySearch.top ][ 1 ] = buf;
		}
		new ShapeData( Torrofen.viewX, Torrofen.viewY, Torrofen.viewShift );
		owner.buildImageBuffer( 0, 0 );
	}
	
}
