/*
 * Updates ncCountLabel on every caret move. The label shows the number of '{' characters in
 * ncProgramArea minus the number of "};" pairs.
 */
package torrofen;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class BraceCountCaretListener implements CaretListener
{

	private Torrofen owner;
	BraceCountCaretListener(Torrofen owner) {
		this.owner = owner;
	}

 public final void caretUpdate(CaretEvent e)
	{
		int openings=owner.ncProgramArea.getText().length()-(owner.ncProgramArea.getText().replace("{","")).length();
      int closings=owner.ncProgramArea.getText().length()-(owner.ncProgramArea.getText().replace("};","")).length();
      // Removing each "};" shortens the text by two, so dividing by two gives the count. For
      // example, "{a}; {" has 2 openings and 1 closing, so the label shows n: 1.
      closings=closings/"};".length();
		owner.ncCountLabel.setText("ｎ： "+(openings-closings));
	}
}
