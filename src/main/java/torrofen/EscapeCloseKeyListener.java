package torrofen;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * キーリスナー：ESCキーでウインドウクローズ処理
 */
final class EscapeCloseKeyListener
    extends KeyAdapter {

	private Torrofen owner;

	EscapeCloseKeyListener(Torrofen owner) {
		super();
		this.owner = owner;
	}

	public final void keyPressed(KeyEvent keyevent) {
		switch (keyevent.getKeyCode()) {
			case KeyEvent.VK_ESCAPE :
			    // Only Escape closes the memory dialog; all other keys are left alone.
			    owner.memoryDialog.dispose();
			    break;
			default :
			    break;
		}

	}

}
