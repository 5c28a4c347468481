package torrofen;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderChangeListener implements ChangeListener {

	SliderChangeListener( Torrofen instance ) { owner = instance; }
	
	private Torrofen owner;

	/**
	 * Keeps the label and PathTracer.sliderValue in step; on failure the label shows 0.
	 */
	public final void stateChanged( ChangeEvent e ) {
		try {
			String valueText = String.valueOf( owner.slider.getValue() );
			Torrofen.sliderLabel.setText( valueText );
			PathTracer.sliderValue = owner.slider.getValue();
		} catch ( Exception x ) {
			Torrofen.sliderLabel.setText( "0" );
		}
	}
	
}
