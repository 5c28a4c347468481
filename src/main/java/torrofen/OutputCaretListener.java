package torrofen;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class OutputCaretListener implements CaretListener
{

	private Torrofen outer;
	OutputCaretListener(Torrofen outer) {
		this.outer = outer;
	}

 public final void caretUpdate(CaretEvent e)
	{
		// Shows the count of '{' only; unlike the NC count, closings are not subtracted.
		int bra=outer.approachArea.getText().length()-(outer.approachArea.getText().replace("{","")).length();
		outer.sequenceCountLabel.setText("ｎ： "+(bra));
	}

}
