package torrofen;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class PanelResizeListener
    extends ComponentAdapter {

	private LineNumberRuler panel;

	PanelResizeListener(LineNumberRuler lnr) {
		super();
		panel = lnr;
	}

	public final void componentResized(ComponentEvent event) {
		// Revalidate comes before repaint so the layout fits the new size before drawing.
		panel.revalidate();
		panel.repaint();
	}
}
