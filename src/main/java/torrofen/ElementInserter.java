package torrofen;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Appends an approach block (stype:5) that starts at the point element after the last pstart,
 * reusing the last sq_no and bcut.
 */
final class ElementInserter implements ActionListener {
//次の点要素をアプローチ要素として追加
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
			String nText = owner.approachArea.getText();
				int d_pos1=nText.lastIndexOf("sq_no:",nText.length())+"sq_no:".length();
				int d_pos2=nText.indexOf(Torrofen.lineSeparator,d_pos1);
				// A missing "sq_no:" leaves d_pos1 at -1 plus the tag length, below the tag length;
				// a missing line separator after it also stops here.
				if(d_pos1<"sq_no:".length()||d_pos2<0){return;}
				String pr_str1=nText.substring(d_pos1,d_pos2);
				
				//末尾40文字以内にbcutがあればその値、なければ-1
				d_pos1=nText.lastIndexOf("bcut:",nText.length())+"bcut:".length();
				d_pos2=nText.indexOf(Torrofen.lineSeparator,d_pos1);
				String pr_str2;
			// Example: a 500-character text accepts "bcut:" only when the value starts after index
			// 460, and the value must be non-empty.
			if((d_pos1>nText.length()-40)&&(d_pos1!=d_pos2))
				pr_str2=nText.substring(d_pos1,d_pos2);
			else
				pr_str2=("-1");
			
				d_pos1=nText.lastIndexOf("pstart:",nText.length())+"pstart:".length();
				d_pos2=nText.indexOf(Torrofen.lineSeparator,d_pos1);
				String pr_str3=nText.substring(d_pos1,d_pos2);

				try{
				// A negative result means no point element follows, so the dialog shows and
				// nothing is appended.
				int cur_line=Torrofen.findNextPoint(Integer.parseInt(pr_str3)+1);//次の点要素の番号
				if(cur_line>=0){pr_str3=String.valueOf(cur_line);
					ShapeCanvas currentPane = new ShapeCanvas();
					Torrofen.canvasImage.createGraphics();
				currentPane.drawItem(cur_line);}
				else {owner.showDialog("次の点要素が見つかりません", "アプローチ設定", 10, 350,"msg_mode"); pr_str3=("");}
				}catch(Exception ex){
				JOptionPane.showMessageDialog(null, "次の点要素が見つかりません" ); pr_str3=("");}

				
				if(pr_str3.length()>0)owner.approachArea.append("   {" + Torrofen.lineSeparator+"   sq_no:"+pr_str1 + Torrofen.lineSeparator+"   stype:5" 
				+ Torrofen.lineSeparator+"   pstart:"+pr_str3+ Torrofen.lineSeparator+"   bcut:"+pr_str2
				 + Torrofen.lineSeparator + "   }" + Torrofen.lineSeparator );
			}
		}
}
