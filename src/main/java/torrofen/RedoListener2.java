/*
 * Redoes a change recorded in the shapeEditor entries stack. It swaps the entity's column 0 with
 * the value saved at entries[top], advances top, then rebuilds vertices and redraws.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RedoListener2 implements ActionListener {
	
	RedoListener2( Torrofen owner ) { this.owner = owner; }
	
	private Torrofen owner;

	public final void actionPerformed( ActionEvent e ) {
		final double buf = DxfLoader.entities[ ( int )owner.shapeEditor.entries[ owner.shapeEditor.top ][ 0 ] ][ 0 ];
		// When the saved value is 0, nothing is swapped and top stays where it is.
		if( owner.shapeEditor.entries[ owner.shapeEditor.top ][ 1 ] != 0 ) {
			DxfLoader.entities[ ( int )owner.shapeEditor.entries[ owner.shapeEditor.top ][ 0 ] ][ 0 ] = owner.shapeEditor.entries[ owner.shapeEditor.top ][ 1 ];
			owner.shapeEditor.entries[ owner.shapeEditor.top ][ 1 ] = buf;
			owner.shapeEditor.top++;
		}
		// Once top reaches the array length it wraps to 0, so the next lookup stays in range.
		if( owner.shapeEditor.top >= owner.shapeEditor.entries.length ) owner.shapeEditor.top = 0;
		new ShapeVertexBuilder( Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY );
		owner.redraw( 0, 0 );
	}
	
}
