package torrofen;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EscapeCloseListener extends KeyAdapter {
	
	EscapeCloseListener( Torrofen torrofen ) { owner = torrofen; }
	
	private Torrofen owner;
	
	/**
	 * Only Escape closes the help dialog; other keys are ignored.
	 */
	public final void keyPressed( KeyEvent e ) {
		switch ( e.getKeyCode() ) {
			case KeyEvent.VK_ESCAPE:
				owner.helpDialog.dispose();
				break;
			default:
				break;
		}
	}
	
}
