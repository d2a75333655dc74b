package com.torrazo.dsp.fp.ui;

import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.ip.customwidget.IParameterAccessor;

import javax.swing.JComponent;

public class FPDSPWidget implements ICustomWidget {

	private IParameterAccessor accessor;    
    private DSPBlock diagram = null;
    private clickListener listener = null;
    
    /**
     * Generates the hardware graphics component to be rendered and allows for editing of that image 
     * based on user input by enabling/disabling fields.
     * Also, generates a listener to said image to capture those changes
     * @return JComponent 
     */
    public JComponent getComponent(){               
        // The diagram and listener are built once; later calls reuse them and only reload state.
        if (diagram == null) {
            diagram = new DSPBlock();
            // The listener keeps the accessor held at this point, so setParameterAccessor must run
            // before the first getComponent.
            listener = new clickListener(diagram, accessor);
            diagram.addMouseListener(listener);
            diagram.addMouseMotionListener(listener);        
        }       
        
        // Initialize the image to the parameter values of the file
        initialize();
        return diagram;
    }
    
    // Setter for the parameterAccessor method
    public void setParameterAccessor(IParameterAccessor accessor) {
        this.accessor = accessor;
    }    
    
    // Re-initialize the diagram from the accessor's parameter values
    private void initialize() {
    	// forceRegisters must hold at least four '0'/'1' characters.
    	String regs = accessor.getValue("forceRegisters");
    	diagram.setRegisters(regs);
    	String s = accessor.getValue("FUNCTION_FAMILY");
        // For example, family "FP" reads the parameter "FP_FUNCTION".
        String Func = s + "_FUNCTION";
        if (accessor.getValue(Func) != null) {
        	diagram.setFunction(accessor.getValue(Func));
        }
    }
    
    // Watches for parameter changes (event driven) and updates the diagram to match.
    public void parameterChanged(String parameterName) {
    	// Changes in register selections/MASK parameter changes
    	if (parameterName.equals("forceRegisters")) {	 
    		String s = accessor.getValue("forceRegisters"); 
    		diagram.setRegisters(s);
    	} else if (parameterName.equals("FUNCTION_FAMILY")) {
        	String s = accessor.getValue("FUNCTION_FAMILY");
            String Func = s + "_FUNCTION";    		
        	// Unlike initialize, there is no null check. A null value disables both Add and Mult.
        	diagram.setFunction(accessor.getValue(Func));
    	} else {
        	String s = accessor.getValue("FUNCTION_FAMILY");
            String Func = s + "_FUNCTION";    		
            // Only the current family's function parameter matters; other names are ignored.
            if (parameterName.equals(Func)) {
            	diagram.setFunction(accessor.getValue(Func));
            }    		
    	}
    	diagram.repaint();
    }
}
