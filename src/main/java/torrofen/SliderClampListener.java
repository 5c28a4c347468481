/*
 * Sets the owner's slider from the number typed into the shared slider value field, clamped to the
 * slider's range.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * スライダー値直接入力リスナクラス.  
 */
final class SliderClampListener implements ActionListener {
	/**
	 * オーナクラス参照.
	 */
	private Torrofen owner;

	/**
	 * コンストラクタ.
	 * @param owner オーナクラス参照
	 */
	SliderClampListener(final Torrofen owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		try {
			// Out-of-range input goes to the nearest bound; for example, 150 on a 0 to 100 slider
			// gives 100. Non-integer text is ignored and the slider keeps its value.
			final int sliderval = Integer.parseInt(Torrofen.sliderValueField
					.getText());
			if (owner.slider.getMaximum() < sliderval) {
				owner.slider.setValue(owner.slider
						.getMaximum());
			} else if (owner.slider.getMinimum() > sliderval) {
				owner.slider.setValue(owner.slider
						.getMinimum());
			} else {
				owner.slider.setValue(sliderval);
			}
		} catch (NumberFormatException ex) {
			;
		}
	}
}
