package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitAction implements ActionListener
{

	private Torrofen owner;
	ExitAction(Torrofen owner) {
		this.owner = owner;
	}


    /**
     * Runs Torrofen.confirmExit(owner), the same call Escape makes in EscapeKeyAdapter.
     */
    public final void actionPerformed(ActionEvent e)
    {
			Torrofen.confirmExit(owner);
	}
}
