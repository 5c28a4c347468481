package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ApplyDrawingListener implements ActionListener {
	
	ApplyDrawingListener( Torrofen owner ) { this.owner = owner; }

	private Torrofen owner;

	/**
	 * If any of the four fields fails to parse, addPoint is not called, nothing is rebuilt and a
	 * message asks for numbers.
	 */
	public final void actionPerformed( ActionEvent e ) {
		try{
			owner.shapeEditor.addPoint(
				Double.parseDouble( Torrofen.startXField.getText() ),
				Double.parseDouble( Torrofen.startYField.getText() ),
				Double.parseDouble( owner.zField.getText() ),
				Double.parseDouble( owner.radiusField.getText() ) );

			new ShapeVertexBuilder( Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY );
			owner.redraw( 0, 1 );
			owner.modified = true;
		} catch( Exception ex ) { System.out.println( "drawing error" ); JOptionPane.showMessageDialog( null, "数字指定" ); }
	}
	
}
