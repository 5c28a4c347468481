/*
 * Routes Escape to Torrofen.confirmExit(owner), the same call ExitAction makes. Other keys are
 * ignored here.
 */
package torrofen;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EscapeKeyAdapter extends KeyAdapter
{

	private Torrofen owner;
	EscapeKeyAdapter(Torrofen owner) {
		this.owner = owner;
	}

    /**
     * Only Escape is handled; it calls Torrofen.confirmExit(owner).
     */
    public final void keyPressed(KeyEvent e)
    {
        switch(e.getKeyCode())
        {
            case KeyEvent.VK_ESCAPE:
                Torrofen.confirmExit(owner);
                break;
        }
    }
}
