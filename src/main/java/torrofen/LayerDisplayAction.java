package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class LayerDisplayAction implements ActionListener
{

	private Torrofen outer;
	LayerDisplayAction(Torrofen outer) {
		this.outer = outer;
	}


	public final void actionPerformed(ActionEvent e){
	String stt="";
	try{
		// Prefills the prompt with column 6 of the selected entity, as an int. A selection that is
		// not a number is cleared instead.
		if(Torrofen.selectionField.getText().length()>0)stt=String.valueOf((int)DxfLoader.entities[Integer.parseInt(Torrofen.selectionField.getText())][6]);
		}
		catch(NumberFormatException nf)
		{
			Torrofen.selectionField.setText("");
		}
		
		String s = outer.showDialog(DxfLoader.getLayerList()+"<br><br>(全表示は空白を入力)","レイヤー表示設定",10,10,stt);

		// Cancelling leaves the layer and the display unchanged.
		if(s==null)return;

		outer.layerField.setText(s);
		int stl = outer.layerField.getText().length();
	
		if(stl > 0)
		{
			try
			{
			outer.layerField.getText();
			outer.redraw(0,0);
			outer.appliedLayerField.setText(outer.layerField.getText());
			} 
			catch(NumberFormatException nf)
			{
			 JOptionPane.showMessageDialog(null, "数字指定");
			 outer.layerField.setText("");
			 return;
			}
		}
		else
		{
			// Blank input shows all layers and sets the label to 0.
			outer.appliedLayerField.setText("0");
			outer.redraw(0,0);
		}
						
		
	}
}
