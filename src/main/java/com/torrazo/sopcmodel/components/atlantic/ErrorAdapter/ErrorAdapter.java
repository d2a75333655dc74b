/*
 * An Atlantic adapter that passes the non-error ports of its input interface to matching output
 * ports and converts the input error signal into an output error signal with its own width and
 * list of named error bits. elaborate() shapes the input point, copies that shape onto the output,
 * applies the output error settings and returns clock, reset, input and output points.
 * validateSelf() checks that the input and output error descriptions can be reconciled.
 * getInErrors() and getOutErrors() turn the descriptors into ordered name lists, which the two
 * mapping methods use to build text for the "ErrorAdapter.vsl" template.
 */
package com.torrazo.sopcmodel.components.atlantic.ErrorAdapter;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.atlantic.AtlanticSourceConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticUtilities;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.components.atlantic.AdapterRoot.AtlanticAdapterRoot;
import com.torrazo.sopcmodel.components.atlantic.AtlanticGuiStrings;
import com.torrazo.sopcmodel.extensions.IParameterGroups2;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.sopcmodel.util.ParameterGroups;
import com.torrazo.sopcmodel.util.Port;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Vector;

/**
 * Outputs match their respective inputs.
 * 
 */
@BeanElementAnnotation.Name("error_adapter")
@BeanElementAnnotation.Description("MISSING DESCRIPTION")
public class ErrorAdapter extends AtlanticAdapterRoot 
{
   
	/**
	 * Width of the output "error" port, from 0 to 512 per the annotation. elaborate() applies it,
	 * and validation compares it with the input width when only the input has a descriptor.
	 */
	private int outErrorWidth;
	
	/**
	 * Used both as the change-event name and as the key of the GUI parameter descriptor in
	 * initGui(), so both refer to the same property.
	 */
	static final String outErrorWidthName = "outErrorWidth";
	
	@BeanElementAnnotation.DisplayName("Error Signal Width (bits)")
	@BeanElementAnnotation.Description("MISSING DESCRIPTION")
	@BeanElementAnnotation.IntRange(dflt = 0, low = 0, high = 512)
	public void setOutErrorWidth(final int errorWidth) {
	    // The old value is read before assignment so listeners receive the previous and the new
	    // width.
	    final int oldWidth = outErrorWidth;
	    this.outErrorWidth = errorWidth;
	    fireChangeEvent(outErrorWidthName, oldWidth, this.outErrorWidth);
	}
    public int getOutErrorWidth() {
        return this.outErrorWidth;
    }
    
    static final String outErrorDescriptorName = "outErrorDescriptor";
    /**
     * Null until set. The setter and getter hand over the array reference itself, and elaborate()
     * passes it to the output point.
     */
    private String[] outErrorDescriptor = null;
    
    @BeanElementAnnotation.DisplayName("Error Signal Description")
    @BeanElementAnnotation.Description("MISSING DESCRIPTION")
    public void setOutErrorDescriptor(final String[] errorDescriptor) {
        final String[] old = outErrorDescriptor;
        this.outErrorDescriptor = errorDescriptor;
        fireChangeEvent(outErrorDescriptorName, old, outErrorDescriptor);
    }
    public String[] getOutErrorDescriptor() {
        return outErrorDescriptor;
    }

	/**
	 * Built on the first create() call and reused by every later one.
	 */
	private static BeanElementClass<ErrorAdapter> myElementClass = null;
	
	public static ErrorAdapter create() {
		if (myElementClass == null) {
			myElementClass = BeanElementClass.create(ErrorAdapter.class);
		}
		return myElementClass.newInstance();
	}
	
	public ErrorAdapter(BeanElementClass<?> elementClass) {
		super(elementClass);
	}

    @Override
    public List<IConnectionPoint> elaborate() 
    {
    	List<IConnectionPoint> cps = new Vector<IConnectionPoint>();
		
		// ensureGetPortByRole adds the "empty" port if it is absent. Removing it in the other
		// branch means that clearing the option drops the port on the next elaboration.
		if (includeEmptyInput()) {
			getInConnectionPoint().ensureGetPortByRole("empty");
		} else {
			getInConnectionPoint().removePortByRole("empty");
		}
    			    	
		// The input's directions and widths are settled before the output copies its shape below.
		getInConnectionPoint().setPortDirectionsAndWidths();
		getInConnectionPoint().setPortNamesByPrefix("in_");
    	
    	AtlanticSourceConnectionPoint out = getOutConnectionPoint();
		// Matching comes first so the output-specific error width and descriptor are applied on
		// top of the copied ports.
		out.matchConnectionPoint(getInConnectionPoint());		
		out.ensureGetSetPortWidthByRole("error", getOutErrorWidth());
        out.setErrorDescriptor(getOutErrorDescriptor());
        
		out.setPortDirectionsAndWidths();
		out.setPortNamesByPrefix("out_");
    	
		ensureVhdlType(getOutConnectionPoint());
		ensureVhdlType(getInConnectionPoint());	
	
		// Runs after ensureVhdlType, so its vector typing of the error ports is what remains.
		ensureErrorSignalVector();

    	// The list order is clock, reset, input, output.
    	cps.add(getClkConnectionPoint());
    	cps.add(getResetConnectionPoint());
    	cps.add(getInConnectionPoint());
    	cps.add(out); 	
 	   	
    	return cps;
    }
    
    /**
     * findPortByRole can return null when a point has no error port, so each lookup is checked
     * before the port is retyped.
     */
    private void ensureErrorSignalVector() {
    	final Port outError = getOutConnectionPoint().findPortByRole("error");
    	if (outError != null) 
    		outError.setVhdlType(IPort.VhdlType.STD_LOGIC_VECTOR);
    	
    	final Port inError = getInConnectionPoint().findPortByRole("error");
    	if (inError != null)		
    		inError.setVhdlType(IPort.VhdlType.STD_LOGIC_VECTOR);
    }

	@Override
	public void init(){
		super.init();
		setName(ErrorAdapterStrings.DEFAULT_INSTANCE_NAME.toString());
		
		initGui();
	}
	
    /**
     * Builds three groups: input (literal names of the input-side error properties), output and
     * common. The common group carries only the error-type options.
     */
    private void initGui() {
        final ParameterGroups groups = new ParameterGroups();
        ParameterGroups.ParameterGroup group;
        
        group = groups.addOrGetGroup(AtlanticGuiStrings.INPUT_INTERFACE_NAME.toString());
        group.addParameter(getParameterDescriptor("inErrorWidth"));
        group.addParameter(getParameterDescriptor("inErrorDescriptor"));

        group = groups.addOrGetGroup(AtlanticGuiStrings.OUTPUT_INTERFACE_NAME.toString());
        group.addParameter(getParameterDescriptor(outErrorWidthName));
        group.addParameter(getParameterDescriptor(outErrorDescriptorName));

        group = groups.addOrGetGroup(AtlanticGuiStrings.COMMON_PANEL_NAME.toString());
        addCommonUi(group, EnumSet.of(AtlanticAdapterRoot.Type.Error));
        
        // Exposed as the IParameterGroups2 extension, and hasExtension() reports true for that
        // class.
        addExtension(groups, IParameterGroups2.class);
	}
	
	@Override
    public boolean validateSelf(final IMessageLogger ml) {
        boolean result = super.validateSelf(ml);
        
        // With &= the descriptor check always runs, so its messages are logged even when the
        // superclass check has already failed. The result is true only if both checks pass.
        result &= validateErrorDescriptors(ml);
        
        return result;
    }
    
    /**
     * Three cases. If both sides are described, a warning lists input errors with no output
     * counterpart. If only the input is described, the widths must be equal. If only the output is
     * described, an input error signal needs an "other" output. With neither side described,
     * nothing is checked. Example: input {timeout, response} with output {response} gives the
     * warning "timeout".
     */
    private boolean validateErrorDescriptors(final IMessageLogger ml) {
        boolean result = true;
        
        boolean hasInErrorDescription = AtlanticUtilities.isErrorDefined(getInErrorDescriptor());
        boolean hasOutErrorDescription = AtlanticUtilities.isErrorDefined(getOutErrorDescriptor());
        
        if (hasInErrorDescription && hasOutErrorDescription) {
            final List<String> danglingInputErrors = getUnconnectedInputErrors();
            if (danglingInputErrors.size() > 0) {
                MessageUtils.warningF(ml, this, EMessageID.ValidationRelated, ErrorAdapterStrings.WARNING_UNCONNECTED_INPUT_ERRORS, getPrintableDescriptor(danglingInputErrors));
            }
        }
        if (hasInErrorDescription && !hasOutErrorDescription) {
            // Example: input width 3 with output width 3 passes, while 3 against 2 logs an error
            // and fails validation.
            final boolean widthMatch = getInErrorWidth() == getOutErrorWidth();
            if (!widthMatch) {
                MessageUtils.errorF(ml, this, EMessageID.ValidationRelated, ErrorAdapterStrings.ERROR_NO_OUT_DESCRIPTOR_AND_WIDTHS_NOT_EQUAL);
                result = false;
            }
        } 
        if (!hasInErrorDescription && hasOutErrorDescription) {
            // out has error descriptor, in does not
            final List<String> outErrors = Arrays.asList(getOutErrorDescriptor());
            final boolean hasOther = outErrors.contains("other");
            final boolean hasInErrorSignal = getInErrorWidth() > 0;
            // if out has other, it accepts anything; otherwise an input error signal
            // requires an error descriptor on the input
            if (!hasOther && hasInErrorSignal) {
                MessageUtils.errorF(ml, this, EMessageID.ValidationRelated, ErrorAdapterStrings.ERROR_NO_INPUT_DESCRIPTOR);
                result = false;
            }
        }
        
        return result;
    }
    
    /**
     * Collects each input error name that has no equal output name, and a repeated name is added
     * once per occurrence. If the output has "other", it absorbs everything, so the result is
     * empty.
     */
    private List<String> getUnconnectedInputErrors() {
        final List<String> danglingInputs = new ArrayList<String>();
        final List<String> inputErrors = getInErrors();
        final List<String> outputErrors = getOutErrors();
        
        if (outputErrors.contains("other")) {
            return danglingInputs;
        }
        
        for (String inputError : inputErrors) {
            final boolean connectable = outputErrors.contains(inputError); 
            if (!connectable) {
                danglingInputs.add(inputError);
            }
        }
        
        return danglingInputs;
    }
	
    @SuppressWarnings("unchecked")
    @Override
    public <E> E getExtension(final Class<E> clazz) {
		return super.getExtension(clazz);
	}

	@Override
    public boolean hasExtension(@SuppressWarnings("rawtypes") Class clazz) {
	    // Identity comparison. This class always reports the parameter-groups extension, whatever
	    // the superclass says.
	    if (clazz == IParameterGroups2.class) {
	        return true;
	    }
	    return super.hasExtension(clazz);
	}
	
	@Override
	protected String getTemplate(){
		return "ErrorAdapter.vsl"; 
	}

	/** 
	 * Computes and returns a List of in errors
	 * 
	 * @pre inError has been set properly
	 */
	public List<String> getInErrors() {
		// The result is empty when no descriptor is defined. Copying into a new Vector keeps
		// Collections.reverse from reordering the descriptor array itself, which an Arrays.asList
		// view would do.
		List<String> l = new Vector<String>();
		if (AtlanticUtilities.isErrorDefined(getInErrorDescriptor())) {
			l = new Vector<String>(Arrays.asList(getInErrorDescriptor()));
		}

		// must reverse the ordering since it's shown like this in the GUI:
		//   timeout 
		//   response
		// where here we want the bits to follow this MSB first order:
		//   response,timeout
		Collections.reverse(l);
		return l;
	}

	/** 
	 * Computes and returns a List of out errors
	 * 
	 * @pre outError has been set properly
	 */
	public List<String> getOutErrors() {
		// Same copy-then-reverse as getInErrors(), so the output descriptor array stays in GUI
		// order.
		List<String> l = new Vector<String>();
		if (AtlanticUtilities.isErrorDefined(getOutErrorDescriptor())) {
			l = new Vector<String>(Arrays.asList(getOutErrorDescriptor()));
		}

		// must reverse the ordering since it's shown like this in the GUI:
		//   timeout 
		//   response
		// where here we want the bits to follow this MSB first order:
		//   response,timeout
		Collections.reverse(l);
		return l;
	}

	/**
	 * Emits one assignment line, indented by six spaces, for each non-error input port, paired
	 * with the output port of the same role. Data normally flows from input to output, but ready
	 * is assigned from the output side back to the input side.
	 */
	public String doStraightThroughMapping() {
		String mapping = "";

		final AtlanticSourceConnectionPoint out = getOutConnectionPoint(); 
		for (final IPort p : getInConnectionPoint().getPorts()) {
			final String role = p.getRole();
			if ("error".equals(role)) {
				continue;
			}
			
			final String outName = out.findPortByRole(role).getName();
			// port directions are reversed for ready
			if ("ready".equals(role)) {
				mapping += "      " + p.getName() + " = " + outName + ";\n";
			} else {
				mapping += "      " + outName + " = " + p.getName() + ";\n";	
			}
		}

		return mapping;
	}
	
	/**
	 * Builds the expression driving the output "other" bit. Example: input list {response,
	 * timeout} with output {response, other} yields "in_error[1]". When no input qualifies, it
	 * returns the literal "0".
	 */
	public String getOtherErrorMapping() {
		/* error mapping:
			out "other" = OR of the input errors that have no matching output error,
			plus any input error named "other"
		*/
		String mapping = "";

		final List<String> unconnectedErrors = new ArrayList<String>();

		for (final String inError : getInErrors()) {
			// indexOf returns the first match, so a repeated error name always refers to the same
			// bit index.
			final int index = getInErrors().indexOf(inError);
			final String signal = "in_error[" + index + "]";
			
			if (!getOutErrors().contains(inError)) {
				unconnectedErrors.add(signal);
			}
			if (inError.equals("other")) {
				unconnectedErrors.add(signal);
			}
		}
		
		if (unconnectedErrors.size() == 0) {
			// nothing maps to "other", so return a zero value
			return "0";
		}
		
		mapping += orSignals(unconnectedErrors);
		
		return mapping;
	}
	
	/**
	 * Joins the signals with " | ", e.g. [in_error[0], in_error[2]] gives "in_error[0] |
	 * in_error[2]". The list must be non-empty, which getOtherErrorMapping() ensures by returning
	 * "0" first.
	 */
	private static String orSignals(final List<String> signals) {
		String map = "";
		for (int i = 0; i < signals.size()-1; ++i) {
			map += signals.get(i) + " | ";
		}
		map += signals.get(signals.size()-1);
		return map;
	}

    /**
     * Joins the names with commas and no spaces, e.g. "timeout,crc". It is only called after the
     * caller has checked that the list is non-empty.
     */
    private static String getPrintableDescriptor(final List<String> signals) {
        String descriptor = "";
        for (int i = 0; i < signals.size()-1; ++i) {
            descriptor += signals.get(i) + ",";
        }
        descriptor += signals.get(signals.size()-1);
        return descriptor;
    }

}
