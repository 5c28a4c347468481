/*
 * Appends to the approach text a new block that reuses the sequence number and bcut of the last
 * block and sets pstart to the next point element after the last pstart. Each value is cut from
 * the last "sq_no:", "bcut:" or "pstart:" tag up to the following line separator. An empty layer
 * field first calls chooseLayer, and nothing is appended unless both the layer field and the
 * approach text are non-empty.
 */
package torrofen;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ElementInserter implements ActionListener {
	private Torrofen owner;

	ElementInserter(Torrofen owner0) {
		owner = owner0;
	}

	@Override
	public final void actionPerformed(ActionEvent e) 
	{
		
			if (owner.layerField.getText().length() <= 0)
				owner.chooseLayer();
			Toolkit.getDefaultToolkit().beep();
			if((owner.approachArea.getText().length()>0)&&(owner.layerField.getText().length()>0)){
			String text = owner.approachArea.getText();
				// Searching back from the end finds the last tag, so text ending in "sq_no:3" plus
				// a separator gives sqNo "3".
				int valueStart=text.lastIndexOf("sq_no:",text.length())+"sq_no:".length();
				int valueEnd=text.indexOf(Torrofen.lineSeparator,valueStart);
				// A missing "sq_no:" leaves valueStart at -1 plus the tag length, below the tag length;
				// a missing line separator after it also stops here.
				if(valueStart<"sq_no:".length()||valueEnd<0){return;}
				String sqNo=text.substring(valueStart,valueEnd);
				
				//末尾40文字以内にbcutがあればその値、なければ-1
				valueStart=text.lastIndexOf("bcut:",text.length())+"bcut:".length();
				valueEnd=text.indexOf(Torrofen.lineSeparator,valueStart);
				String bcut;
			// valueStart!=valueEnd rejects an empty value, so "bcut:" directly followed by a
			// separator also falls back to "-1".
			if((valueStart>text.length()-40)&&(valueStart!=valueEnd))
				bcut=text.substring(valueStart,valueEnd);
			else
				bcut=("-1");
			
				valueStart=text.lastIndexOf("pstart:",text.length())+"pstart:".length();
				valueEnd=text.indexOf(Torrofen.lineSeparator,valueStart);
				String pstart=text.substring(valueStart,valueEnd);

				try{
				// The search starts one past the current pstart, so repeated use moves on point by
				// point; a non-numeric pstart lands in the catch.
				int nextPoint=Torrofen.findNextPoint(Integer.parseInt(pstart)+1);//次の点要素の番号
				if(nextPoint>=0){pstart=String.valueOf(nextPoint);
					ShapeCanvas canvas = new ShapeCanvas();
				canvas.drawItem(nextPoint);}
				else {owner.showDialog("次の点要素が見つかりません", "アプローチ設定", 10, 350,"msg_mode"); pstart=("");}
				}catch(Exception ex){
				JOptionPane.showMessageDialog(null, "次の点要素が見つかりません" ); pstart=("");}

				
				// An empty pstart marks a failed search, and then nothing is appended.
				if(pstart.length()>0)owner.approachArea.append("   {" + Torrofen.lineSeparator+"   sq_no:"+sqNo + Torrofen.lineSeparator+"   stype:5" 
				+ Torrofen.lineSeparator+"   pstart:"+pstart+ Torrofen.lineSeparator+"   bcut:"+bcut
				 + Torrofen.lineSeparator + "   }" + Torrofen.lineSeparator );
			}
		}
}
