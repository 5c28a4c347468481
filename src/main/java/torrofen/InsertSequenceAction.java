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
		// With no layer chosen, chooseLayer runs first. If the field is still empty, nothing is
		// appended.
		if (outer.layerField.getText().length()<=0)outer.chooseLayer();
		Toolkit.getDefaultToolkit().beep();
		String st=outer.layerField.getText();

		if (st.length()>0){
			outer.approachArea
			  .append("   {"+Torrofen.lineSeparator
				+"   sq_no:"+((Torrofen.sequenceBase + outer.sequenceCounter))+Torrofen.lineSeparator
				+"   layer:"+st+Torrofen.lineSeparator
				+"   stype:1"+Torrofen.lineSeparator
				+"   pstart:"+Torrofen.lineSeparator
				+"   pend:"+Torrofen.lineSeparator
				+"   offset:"+Torrofen.lineSeparator
				+"   }"+Torrofen.lineSeparator
				);
				// Each block advances the sequence number by 3; e.g. base 10 gives 10, 13, 16.
				outer.sequenceCounter=outer.sequenceCounter+3;
		}
	}
}
