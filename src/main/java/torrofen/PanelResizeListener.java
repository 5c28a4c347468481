/*
 * When the watched component is resized, revalidates the line number ruler's layout and then
 * repaints it.
 */
package torrofen;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class PanelResizeListener
    extends ComponentAdapter {

	private LineNumberRuler panel;

	PanelResizeListener(LineNumberRuler ruler) {
		super();
		panel = ruler;
	}

	public final void componentResized(ComponentEvent event) {
		panel.revalidate();
		panel.repaint();
	}
}
