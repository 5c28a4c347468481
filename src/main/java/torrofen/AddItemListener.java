package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddItemListener implements ActionListener {
	
	AddItemListener( Torrofen instance ) { owner = instance; }
	
	private Torrofen owner;
	
	/**
	 * The field must hold a valid row index, or parseInt throws NumberFormatException.
	 */
	public final void actionPerformed( ActionEvent e ) {
		if( Torrofen.itemIndexField.getText().length() > 0 ) {
			final int top = owner.entitySearch.top;
			final int entryIndex = Integer.parseInt( Torrofen.itemIndexField.getText() );
			// Pushes the row and its old column-0 value so undo can restore it, then marks the row
			// with -1.
			owner.entitySearch.entries[ top ][ 0 ] = entryIndex;
			owner.entitySearch.entries[ top ][ 1 ] = PresetTable.values[ entryIndex ][ 0 ];
			PresetTable.values[ entryIndex ][ 0 ] = -1;
			owner.entitySearch.top++;
			new ShapeData( Torrofen.viewX, Torrofen.viewY, Torrofen.viewShift );
			owner.buildImageBuffer( 0, 0 );
			owner.modified = true;
		} 
	}
	
}
