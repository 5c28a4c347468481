/*
 * Asks which layer to display. The prompt lists the layers and is pre-filled with the layer of the
 * entity whose index is in selectionField. The answer goes into layerField, and the view is
 * redrawn.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class LayerDisplayAction implements ActionListener
{

	private Torrofen owner;
	LayerDisplayAction(Torrofen owner) {
		this.owner = owner;
	}


	public final void actionPerformed(ActionEvent e){
	String currentLayer="";
	try{
		// Column 6 of the selected entity's row is read as its layer. A non-numeric selection
		// clears the field instead.
		if(Torrofen.selectionField.getText().length()>0)currentLayer=String.valueOf((int)DxfLoader.entities[Integer.parseInt(Torrofen.selectionField.getText())][6]);
		}
		catch(NumberFormatException nf)
		{
			Torrofen.selectionField.setText("");
		}
		
		String s = owner.showDialog(DxfLoader.getLayerList()+"<br><br>(全表示は空白を入力)","レイヤー表示設定",10,10,currentLayer);

		if(s==null)return;

		// A cancel returns before this point. An empty answer is taken to mean all layers.
		owner.layerField.setText(s);
	
		if(owner.layerField.getText().length() > 0)
		{
			// A non-empty answer is copied into appliedLayerField only after the redraw succeeds.
			// A NumberFormatException from the redraw clears layerField.
			try
			{
			owner.redraw(0,0);
			owner.appliedLayerField.setText(owner.layerField.getText());
			} 
			catch(NumberFormatException nf)
			{
			 JOptionPane.showMessageDialog(null, "数字指定");
			 owner.layerField.setText("");
			 return;
			}
		}
		else
		{
			// An empty answer stores 0 as the applied layer.
			owner.appliedLayerField.setText("0");
			owner.redraw(0,0);
		}
						
		
	}
}
