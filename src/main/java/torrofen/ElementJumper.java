/*
 * Asks for a pstart element number, finds the line "pstart:N" in the NC program text and scrolls
 * so the view starts four lines above it, then selects the number. A non-numeric answer returns
 * before anything moves.
 */
package torrofen;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

final class ElementJumper implements ActionListener {
//開始点(pstart)要素の位置へ移動して選択
	private Torrofen owner;

	ElementJumper(Torrofen owner0) {
		owner = owner0;
	}

	@Override
	public final void actionPerformed(ActionEvent e) 
	{
			int pstart=0;
			try{
				pstart=Integer.parseInt(owner.showDialog("開始点(pstart)要素番号", "図形要素を選択してください", 10, 80,Torrofen.selectionField.getText()));
			}catch(NumberFormatException ex){return;}

		String pstartLine="pstart:"+String.valueOf(pstart)+"\n";

		int i=owner.ncProgramArea.getSelectionEnd();
		// The search starts after the current selection and wraps to the top, so repeating the
		// same number steps through each match in turn.
		i=owner.ncProgramArea.getText().indexOf(pstartLine,i);
		if (i < 0) i=owner.ncProgramArea.getText().indexOf(pstartLine);
		if(i<0){owner.showDialog("見つかりません", "NCプログラム設定", 10, 80,"msg_mode");return;}

        String before=owner.ncProgramArea.getText().substring(0,i);
        //見つかった行の4行手前から表示する（先頭の4行以内なら先頭から）
        int lines = Math.max(0, before.length() - before.replace("\n", "").length()-4);
        Document doc = owner.ncProgramArea.getDocument();
        Element root = doc.getDefaultRootElement();
        try {
            Element el = root.getElement(lines);
            Rectangle caretCoords = owner.ncProgramArea.modelToView(el.getStartOffset());
            // The rectangle is made as tall as the viewport, so scrolling it into view puts that
            // line at the top.
            caretCoords.setSize(10, owner.ncProgramScrollPane.getViewport().getViewRect().height);
            owner.ncProgramArea.scrollRectToVisible(caretCoords);
            owner.ncProgramArea.setCaretPosition(el.getStartOffset());
        } catch (BadLocationException ex) { }
		Torrofen.editorDeactivated=false;owner.ncProgramArea.requestFocus();
		// Seven skips "pstart:" and minus one drops the "\n"; for "pstart:12\n" at i this selects
		// i+7 to i+9, which is "12".
		owner.ncProgramArea.select(i+7,i+pstartLine.length()-1);
	}
}
