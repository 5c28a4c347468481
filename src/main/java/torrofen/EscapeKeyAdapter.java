package torrofen;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EscapeKeyAdapter extends KeyAdapter
{

	private Torrofen outer;
	EscapeKeyAdapter(Torrofen outer) {
		this.outer = outer;
	}

    /**
     * Only Escape is handled; it calls Torrofen.confirmExit(outer).
     */
    public final void keyPressed(KeyEvent e)
    {
        switch(e.getKeyCode())
        {
            case KeyEvent.VK_ESCAPE:
                Torrofen.confirmExit(outer);
                break;
        }
    }
}
