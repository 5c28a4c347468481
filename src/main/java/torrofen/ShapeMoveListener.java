/*
 * Moves shapes when an entity row is selected, passing that entity's columns 1 and 2 as the
 * starting point, together with the two move field values, to moveShapes, then rebuilds the view,
 * redraws and marks the drawing as modified. A failure inside the try only prints a message.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShapeMoveListener implements ActionListener {
//選択図形移動
	private Torrofen owner;

	ShapeMoveListener(Torrofen owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) 
	{
if(Torrofen.selectionField.getText().length()>0){
int row=Integer.parseInt(Torrofen.selectionField.getText());
double fromX=DxfLoader.entities[row][1];
double fromY=DxfLoader.entities[row][2];
            try {
					owner.shapeEditor.moveShapes(fromX, fromY, Double.parseDouble(owner.moveXField.getText()), Double.parseDouble(owner.moveYField.getText()));
				new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
				owner.redraw(0, 1);
				owner.modified=true;
            } catch (Exception ex2) {System.out.println("drawing error");}
}
	}
}
