package com.torrazo.dsp.fp.ui;

import com.torrazo.ip.customwidget.IParameterAccessor;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Toggles the resource clicked on the DSP block image and writes the result back: a register
 * click sets "forceRegisters", an Add or Mult click sets the current family's function parameter
 * ("&lt;FUNCTION_FAMILY&gt;_FUNCTION"). The cursor becomes a hand over a clickable area.
 */
class clickListener extends MouseAdapter {

	private final DSPBlock diagram;
	private final IParameterAccessor accessor;

	clickListener(DSPBlock diagram, IParameterAccessor accessor) {
		this.diagram = diagram;
		this.accessor = accessor;
	}

	private String resourceAt(MouseEvent e) {
		for (String name : diagram.resources.keySet()) {
			if (diagram.resources.get(name).area.contains(e.getPoint())) {
				return name;
			}
		}
		return null;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		String name = resourceAt(e);
		if (name == null) {
			return;
		}
		diagram.resources.get(name).toggleEnable();
		if (name.endsWith("Reg")) {
			accessor.setValue("forceRegisters", diagram.getForcedRegisters());
		} else {
			accessor.setValue(accessor.getValue("FUNCTION_FAMILY") + "_FUNCTION", diagram.getFunction());
		}
		diagram.repaint();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		diagram.setCursor(Cursor.getPredefinedCursor(resourceAt(e) != null ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
	}
}
