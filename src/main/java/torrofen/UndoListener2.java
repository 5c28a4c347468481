/*
 * Undoes the latest entry in the shapeEditor entries stack. It steps top back by one and swaps the
 * entity's column 0 with the value saved there, reversing the swap made on delete or redo. Then it
 * rebuilds vertices and redraws.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UndoListener2 implements ActionListener {

	UndoListener2( Torrofen owner ) {
		this.owner = owner;
	}
	
	private Torrofen owner;

	public final void actionPerformed( ActionEvent e ) {
		// At top 0 nothing is swapped, but the view is still rebuilt and repainted.
		if( owner.shapeEditor.top > 0 ) {
			owner.shapeEditor.top--;
			final double buf = DxfLoader.entities[ ( int )owner.shapeEditor.entries[ owner.shapeEditor.top ][ 0 ] ][ 0 ];
			DxfLoader.entities[ ( int )owner.shapeEditor.entries[ owner.shapeEditor.top ][ 0 ] ][ 0 ] = owner.shapeEditor.entries[ owner.shapeEditor.top ][ 1 ];
			// Storing the replaced value in the entry lets RedoListener2 swap it back.
			owner.shapeEditor.entries[ owner.shapeEditor.top ][ 1 ] = buf;
		}
		new ShapeVertexBuilder( Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY );
		owner.redraw( 0, 0 );
	}
	
}
