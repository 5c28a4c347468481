/*
 * Appends a sequence block template to approachArea for the layer in layerField. Each block is
 * numbered sequenceBase plus owner.sequenceCounter.
 */
package torrofen;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InsertSequenceAction implements ActionListener
{

	private Torrofen owner;
	InsertSequenceAction(Torrofen owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e)
	{
		// With no layer chosen, chooseLayer runs first. If the field is still empty, nothing is
		// appended.
		if (owner.layerField.getText().length()<=0)owner.chooseLayer();
		// The beep sounds even when nothing is appended.
		Toolkit.getDefaultToolkit().beep();
		String st=owner.layerField.getText();

		if (st.length()>0){
			owner.approachArea
			  .append("   {"+Torrofen.lineSeparator
				+"   sq_no:"+((Torrofen.sequenceBase + owner.sequenceCounter))+Torrofen.lineSeparator
				+"   layer:"+st+Torrofen.lineSeparator
				+"   stype:1"+Torrofen.lineSeparator
				+"   pstart:"+Torrofen.lineSeparator
				+"   pend:"+Torrofen.lineSeparator
				+"   offset:"+Torrofen.lineSeparator
				+"   }"+Torrofen.lineSeparator
				);
				// The counter steps by 3. With sequenceBase 100, successive blocks get 100, 103
				// and 106.
				owner.sequenceCounter=owner.sequenceCounter+3;
		}
	}
}
