/*
 * Scales all shapes about the origin by a factor the user types, then refits the view to the
 * current layer and copies the new scale and offsets into the shared view fields before redrawing
 * and marking the drawing as modified. A cancelled or non-numeric answer throws inside the try,
 * and nothing changes.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScaleInputListener implements ActionListener {
//拡大縮小
	private Torrofen owner;

	ScaleInputListener(Torrofen owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	 {  
            try {
				double factor = Double.parseDouble(owner.showDialog("拡大率？", "図形移動", 10, 268,""));
                owner.shapeEditor.scaleShapes(factor,0.0,0.0);	
				
				DxfLoader.fitView(owner.layerField.getText());
				Torrofen.viewScale=DxfLoader.scale;
				// The fitted offsets are multiplied by the new scale before they are stored.
				Torrofen.viewOffsetX=DxfLoader.offsetX*Torrofen.viewScale;
				Torrofen.viewOffsetY=DxfLoader.offsetY*Torrofen.viewScale;
				
				new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
				owner.redraw(0, 0);
				owner.modified = true;
            } catch (Exception ex2) {}
        
	}
}
