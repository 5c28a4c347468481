package torrofen;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderChangeListener implements ChangeListener {

	SliderChangeListener( Torrofen owner ) { this.owner = owner; }
	
	private Torrofen owner;

	/**
	 * Keeps the label and ShapeCanvas.sleepMillis in step; on failure the label shows 0.
	 */
	public final void stateChanged( ChangeEvent e ) {
		try {
			String valueText = String.valueOf( owner.slider.getValue() );
			Torrofen.sliderValueField.setText( valueText );
			ShapeCanvas.sleepMillis = owner.slider.getValue();
		} catch ( Exception x ) {
			Torrofen.sliderValueField.setText( "0" );
		}
	}
	
}
