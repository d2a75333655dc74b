/*
 * Provides a slider bound to the named attribute that snaps to ticks and shows no minor ticks or
 * labels. These Swing settings apply only when the wrapped component is a JSlider; otherwise the
 * slider keeps the base control's behaviour.
 */
package com.torrazo.megacore.tse.ui.customcomponents;

import com.torrazo.megawizard2.view.MWSlider;

import javax.swing.JComponent;
import javax.swing.JSlider;

public class Base2Slider extends MWSlider {

	private JSlider jSlider;
	
	public Base2Slider(String attributeName) {
		super(attributeName, true, 0);
		JComponent component = super.getJComponent();
		if (component instanceof JSlider) {
			jSlider = JSlider.class.cast(component);
			jSlider.setMinorTickSpacing(0); // no minor ticks
			jSlider.setSnapToTicks(true);
			jSlider.setPaintLabels(false);
		}
		
	}
	
}
