/*
 * Hides the entity whose index is typed in selectionField. It pushes the index and that entity's
 * column 0 value onto the shapeEditor entries stack at top, sets column 0 to -1, advances top,
 * then rebuilds vertices and redraws.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteItemListener implements ActionListener {
	
	DeleteItemListener( Torrofen owner ) { this.owner = owner; }
	
	private Torrofen owner;
	
	public final void actionPerformed( ActionEvent e ) {
		// An empty field does nothing, so no entry is pushed.
		if( Torrofen.selectionField.getText().length() > 0 ) {
			final int top = owner.shapeEditor.top;
			final int entryIndex = Integer.parseInt( Torrofen.selectionField.getText() );
			owner.shapeEditor.entries[ top ][ 0 ] = entryIndex;
			owner.shapeEditor.entries[ top ][ 1 ] = DxfLoader.entities[ entryIndex ][ 0 ];
			// UndoListener2 later swaps the saved value back into this column.
			DxfLoader.entities[ entryIndex ][ 0 ] = -1;
			owner.shapeEditor.top++;
			new ShapeVertexBuilder( Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY );
			owner.redraw( 0, 0 );
			owner.modified = true;
		} 
	}
	
}
