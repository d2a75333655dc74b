package com.torrazo.dsp.fpdsp.ui;

import java.awt.Rectangle;

/**
 * The adder of the DSP block diagram: adds, or subtracts when the operation is true.
 */
class dspAdder {

	private final Rectangle area;
	private boolean subtract = false;

	dspAdder(Rectangle area) {
		this.area = area;
	}

	Rectangle getArea() {
		return area;
	}

	/** @return true when the adder subtracts */
	boolean getOperation() {
		return subtract;
	}

	void setOperation(boolean subtract) {
		this.subtract = subtract;
	}

	void toggleOperation() {
		subtract = !subtract;
	}

	/** "true" selects subtract; any other value, including null, selects add. */
	void setValue(String value) {
		subtract = "true".equals(value);
	}
}
