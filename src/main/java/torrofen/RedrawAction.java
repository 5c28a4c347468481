package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RedrawAction implements ActionListener
{
	private Torrofen owner;

	RedrawAction(Torrofen owner) {
		this.owner = owner;
	}

	/**
	 * Always requests redraw(0, 1), whatever the event source.
	 */
	public final void actionPerformed(ActionEvent ae) {
		owner.redraw(0, 1);
	}
}
