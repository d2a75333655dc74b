/*
 * Connects the host's parameter accessor to a DSPBlock diagram. getComponent builds the diagram
 * and its click listener once, then replays the listed parameters through parameterChanged, which
 * routes each name to the matching diagram setter and repaints. setParameterAccessor has to come
 * first, because the listener receives the accessor when it is created and every update reads
 * values from it.
 */
package com.torrazo.dsp.fpdsp.ui;

import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.ip.customwidget.IParameterAccessor;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

public class FPDSPWidget implements ICustomWidget {
    private IParameterAccessor accessor;          
    private DSPBlock diagram = null;
    private clickListener listener = null;

	@Override
	public void setParameterAccessor(IParameterAccessor accessor) 
	{
		this.accessor = accessor;
	}

	@Override
	public JComponent getComponent() {
		if (diagram == null) {
			diagram = new DSPBlock();
			listener = new clickListener(diagram, accessor);
			diagram.addMouseListener(listener);
			diagram.addMouseMotionListener(listener);
		}
		// Runs on every call, so a repeated getComponent re-reads all listed values.
		initialize();            
		return diagram;
	}
	
	private void initialize(){
		// OPERATION comes before chain_mux, so the stored chain_mux value then overwrites the mux
		// reset done by setFunction.
		List<String> initParams = Arrays.asList(
			"OPERATION", "VIEW",
			"ax_clock", "ay_clock", "az_clock", "output_clock", "accumulate_clock", "ax_chainin_pl_clock",
			"accum_pipeline_clock", "mult_pipeline_clock", "adder_input_clock", "adder_input_2_clock",
			"accum_adder_clock", "adder_subtract", "chain_mux", "chain_out_mux", "possible_registers"
		);
		
		for(String parameterName : initParams){
			parameterChanged(parameterName);
		}
		diagram.repaint();
	}
	
	@Override
	public void parameterChanged(String parameterName) {
		if(parameterName.equals("adder_subtract")) {
			diagram.addsub.setValue(accessor.getValue(parameterName));
		} else if(diagram.resources.contains(parameterName)) {
			diagram.resources.get(parameterName).setValue(accessor.getValue(parameterName));
		} else if (parameterName.equals("OPERATION")) {
			diagram.setFunction(accessor.getValue(parameterName));
		} else if(parameterName.equals("VIEW")) {
			diagram.setView(accessor.getValue(parameterName));
		} else if(parameterName.equals("chain_mux")) {
			diagram.chainInMux.setValue(accessor.getValue(parameterName));
		} else if(parameterName.equals("chain_out_mux")) {		
			diagram.chainOutMux.setValue(accessor.getValue(parameterName));
		} else if(parameterName.equals("single_clear")) {
			diagram.setSingleClear(accessor.getValue(parameterName));
		} else if(parameterName.equals("possible_registers")){
			// Entries are split on commas without trimming, so each must match a resources key
			// exactly.
			diagram.setCurrentlyPossibleRegisters(accessor.getValue(parameterName).split(","));
		} else {
			// Other names are treated as register names and passed to setRegister as "NONE" or a
			// clock number.
			diagram.setRegister(parameterName,  accessor.getValue(parameterName));
		}
		diagram.repaint();
	}
}
