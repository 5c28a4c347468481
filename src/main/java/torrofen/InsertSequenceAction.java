package torrofen;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InsertSequenceAction implements ActionListener
{

	private Torrofen outer;
	InsertSequenceAction(Torrofen outer) {
		this.outer = outer;
	}

// insert
	public final void actionPerformed(ActionEvent e)
	{
		// With no layer chosen, clearLayers runs first. If the field is still empty, nothing is
		// appended.
		if (outer.layerField.getText().length()<=0)outer.clearLayers();
		Toolkit.getDefaultToolkit().beep();
		String st=outer.layerField.getText();

		if (st.length()>0){
			outer.sequenceTextArea
			  .append("   {"+Torrofen.newline
				+"   sq_no:"+((Torrofen.sequenceBase + outer.sequenceOffset))+Torrofen.newline
				+"   layer:"+st+Torrofen.newline
				+"   stype:1"+Torrofen.newline
				+"   pstart:"+Torrofen.newline
				+"   pend:"+Torrofen.newline
				+"   offset:"+Torrofen.newline
				+"   }"+Torrofen.newline
				);
				// Each block advances the sequence number by 3; e.g. base 10 gives 10, 13, 16.
				outer.sequenceOffset=outer.sequenceOffset+3;
		}
	}
}
