/*
 * On every caret move, counts the '{' characters in approachArea and shows the count in
 * sequenceCountLabel. Each block appended by InsertSequenceAction adds one.
 */
package torrofen;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class OutputCaretListener implements CaretListener
{

	private Torrofen owner;
	OutputCaretListener(Torrofen owner) {
		this.owner = owner;
	}

 public final void caretUpdate(CaretEvent e)
	{
		int openings=owner.approachArea.getText().length()-(owner.approachArea.getText().replace("{","")).length();
		owner.sequenceCountLabel.setText("ｎ： "+(openings));
	}

}
