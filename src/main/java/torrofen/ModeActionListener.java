package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ModeActionListener implements ActionListener
{
	private Torrofen app;

	ModeActionListener(Torrofen program) {
		app = program;
	}

	/**
	 * Always requests redraw(0, 1), whatever the event source.
	 */
	public final void actionPerformed(ActionEvent ae) {
		app.redraw(0, 1);
	}
}
