package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShapeMoveListener implements ActionListener {
//選択図形移動
	private Torrofen owner;

	ShapeMoveListener(Torrofen owner0) {
		owner = owner0;
	}

	@Override
	public final void actionPerformed(ActionEvent e) 
	{
if(Torrofen.selectionField.getText().length()>0){
// This parse is outside the try, so a non-numeric index throws out of the listener.
int data_cnt2=Integer.parseInt(Torrofen.selectionField.getText());
// Columns 1 and 2 of the selected element are the reference point the shapes are moved from.
double x_so=DxfLoader.entities[data_cnt2][1];
double y_so=DxfLoader.entities[data_cnt2][2];
            try {
					owner.shapeEditor.moveShapes(x_so, y_so, Double.parseDouble(owner.moveXField.getText()), Double.parseDouble(owner.moveYField.getText()));
				new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
				owner.redraw(0, 1);
				owner.modified=true;
            } catch (Exception ex2) {System.out.println("drawing error");}
}
	}
}
