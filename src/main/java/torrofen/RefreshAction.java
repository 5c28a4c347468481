package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshAction implements ActionListener
{

	private Torrofen outer;
	RefreshAction(Torrofen outer) {
		this.outer = outer;
	}


    /**
     * Runs Torrofen.confirmExit(outer), the same call Escape makes in EscapeKeyAdapter.
     */
    public final void actionPerformed(ActionEvent e)
    {
			Torrofen.confirmExit(outer);
	}
}
