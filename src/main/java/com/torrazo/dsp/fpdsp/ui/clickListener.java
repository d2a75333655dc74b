package com.torrazo.dsp.fpdsp.ui;

import com.torrazo.ip.customwidget.IParameterAccessor;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Edits the DSP block diagram by clicks and writes each change to its parameter: a register of
 * the current function steps its clock (disabled, 0, 1, 2), the adder switches between add and
 * subtract ("adder_subtract"), the muxes switch input ("chain_mux" with sp_mult_add,
 * "chain_out_mux"). The cursor becomes a hand over a clickable area.
 */
class clickListener extends MouseAdapter {

	private final DSPBlock diagram;
	private final IParameterAccessor accessor;

	clickListener(DSPBlock diagram, IParameterAccessor accessor) {
		this.diagram = diagram;
		this.accessor = accessor;
	}

	private String registerAt(Point p) {
		for (String name : diagram.currentlyPossibleRegisters) {
			DSPRegister register = diagram.resources.get(name);
			if (register != null && register.getArea().contains(p)) {
				return name;
			}
		}
		return null;
	}

	private boolean chainInMuxClickable(Point p) {
		return diagram.getFunction().equals("sp_mult_add") && diagram.chainInMux.getArea().contains(p);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		Point p = e.getPoint();
		String register = registerAt(p);
		if (register != null) {
			diagram.resources.get(register).toggleClock();
			accessor.setValue(register, diagram.getRegisterClock(register));
		} else if (diagram.addsub.getArea().contains(p)) {
			diagram.addsub.toggleOperation();
			accessor.setValue("adder_subtract", diagram.getAdderSubtract());
		} else if (chainInMuxClickable(p)) {
			diagram.chainInMux.toggle();
			accessor.setValue("chain_mux", diagram.chainInMux.getValue());
		} else if (diagram.chainOutMux.getArea().contains(p)) {
			diagram.chainOutMux.toggle();
			accessor.setValue("chain_out_mux", diagram.chainOutMux.getValue());
		} else {
			return;
		}
		diagram.repaint();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		Point p = e.getPoint();
		boolean clickable = registerAt(p) != null || diagram.addsub.getArea().contains(p) || chainInMuxClickable(p)
				|| diagram.chainOutMux.getArea().contains(p);
		diagram.setCursor(Cursor.getPredefinedCursor(clickable ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
	}
}
