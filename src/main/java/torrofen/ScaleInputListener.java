package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScaleInputListener implements ActionListener {
//拡大縮小
	private Torrofen owner;

	ScaleInputListener(Torrofen owner0) {
		owner = owner0;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	 {  
            try {
				// Non-numeric input or a cancelled dialog is swallowed by the catch, and nothing
				// is scaled.
				double par = Double.parseDouble(owner.showDialog("拡大率？", "図形移動", 10, 268,""));
                // Scales about the origin (0,0).
                owner.shapeEditor.scaleShapes(par,0.0,0.0);	
				
				DxfLoader.fitView(owner.queryField.getText());
				Torrofen.scale=DxfLoader.scale;
				// fitView returns offsets in drawing units; multiplying by the new scale gives
				// screen offsets.
				Torrofen.offsetX=DxfLoader.offsetX*Torrofen.scale;
				Torrofen.offsetY=DxfLoader.offsetY*Torrofen.scale;
				
				new ShapeVertexBuilder(Torrofen.scale, Torrofen.offsetX, Torrofen.offsetY);
				owner.refreshView(0, 0);
				owner.dirty = true;
            } catch (Exception ex2) {}
        
	}
}
