package com.torrazo.dsp.fpdsp.ui;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A multiplexer of the DSP block diagram. Its value is the index of the selected input; the image
 * areas of the inputs not selected are the ones greyed out.
 */
class dspMux {

	private final Rectangle area;
	private final List<Rectangle> inputAreas;
	private int selected = 0;

	dspMux(Rectangle area, ArrayList<Rectangle> inputAreas) {
		this.area = area;
		this.inputAreas = inputAreas;
	}

	Rectangle getArea() {
		return area;
	}

	/** @return the areas of the inputs not selected */
	List<Rectangle> getAreas() {
		List<Rectangle> unused = new ArrayList<Rectangle>();
		for (int i = 0; i < inputAreas.size(); i++) {
			if (i != selected) {
				unused.add(inputAreas.get(i));
			}
		}
		return unused;
	}

	/** A value that is not an input index (including null) selects input 0. */
	void setValue(String value) {
		try {
			selected = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			selected = 0;
		}
		if (selected < 0 || selected >= inputAreas.size()) {
			selected = 0;
		}
	}

	String getValue() {
		return Integer.toString(selected);
	}

	/** Selects the next input. */
	void toggle() {
		selected = (selected + 1) % inputAreas.size();
	}
}
