/*
 * Wraps one parameter descriptor of an element as an editable value for the editor UI. Reads
 * always go straight to the element. Writes go through the optional IValueSetter when one was
 * given, and every write then runs the descriptor's IParameterUiUpdate callback. Display hints are
 * computed once in the constructor from the descriptor's extensions. The enabled state can also be
 * forced off by a read-only delegate that is set later.
 */
package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLType;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLWidth;
import com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo;
import com.torrazo.sopcmodel.extensions.IDisplayHints;
import com.torrazo.sopcmodel.extensions.IParameterDisplayRanges;
import com.torrazo.sopcmodel.extensions.IParameterUiUpdate;
import com.torrazo.sopcmodel.util.DisplayHintUtil;
import com.torrazo.sopcmodel.util.EDisplayHint;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageLogger;
import com.torrazo.utilities.AltString;

import java.util.ArrayList;
import java.util.List;

public class ParameterValue implements IParameterValue {
    
    private IElement element;
    private IParameterDescriptor pd;
    /**
     * Built once in the constructor and returned as is by getDisplayHints.
     */
    private List<String> displayHints;
    /**
     * Null means writes go directly to the element.
     */
    private IValueSetter setter;
    private IReadOnlyDelegate readOnlyDelegate;
    
    public ParameterValue(IElement element, IParameterDescriptor pd, IValueSetter setter) {
        this.element = element;
        this.pd = pd;
        this.setter = setter;
        this.readOnlyDelegate = null;
        
        // Explicit hints come first, followed by hints derived from the HDL type and the HDL
        // width.
        displayHints = new ArrayList<String>();
        
        IDisplayHints hints = pd.getExtension(IDisplayHints.class);
        if (hints != null) {
        	displayHints.addAll(hints.getDisplayHints());
        }
        
        IParameterHDLType hdlType = pd.getExtension(IParameterHDLType.class);
        if (hdlType != null) {
        	IParameterHDLType.VHDLGenericType vhdlType = hdlType.getParameterHDLType();
        	// A std_logic_vector generic is shown in hexadecimal.
        	if (vhdlType == IParameterHDLType.VHDLGenericType.STD_LOGIC_VECTOR) {
            	displayHints.add(EDisplayHint.HEXADECIMAL.name());
            }
        }
        IParameterHDLWidth hdlWidth = pd.getExtension(IParameterHDLWidth.class);
        if (hdlWidth != null) {
            String value = hdlWidth.getParameterHDLWidthExpr();
            // Only a width expression that is a plain integer yields a hint: for "32" the entry
            // added is BIT_WIDTH:32, unless the explicit hints already carry a bit width.
            if (AltString.stringIsInt(value)) {
                int intValue = AltString.stringToInt(value);
                if (!DisplayHintUtil.hasHint(hints,EDisplayHint.BIT_WIDTH)) {
                    displayHints.add(EDisplayHint.BIT_WIDTH.name() + ":" + intValue);
                }
            }
        }
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Inherited from IParameterValue
    //
    //////////////////////////////////////////////////////////////////////

    // --------------------
    
    @Override
    public String getName() {
        return pd.getName();
    }
    
    @Override
    public String getDisplayName() {
        String name = pd.getDisplayName();
        // An empty display name falls back to the name, just as a null one does.
        if (name == null || "".equals(name)) {
            name = pd.getName();
        }
        return name;
    }
    
    // --------------------
    
    @Override
    public void setValue(Object value) {
        // Both paths write under the descriptor's name, and the update callback runs after either
        // one.
        if (setter == null) {
            element.setValue(pd.getName(), value);
        } else {
            setter.setValue(pd.getName(), value);
        }
        runUpdateCallback();
    }

    @Override
    public void setValueString(String value) {
        if (setter == null) {
            element.setValueString(pd.getName(), value);
        } else {
            setter.setValueString(pd.getName(), value);
        }
        runUpdateCallback();
    }

    @Override
    public Object getValue() {
        // Reads ignore the setter and ask the element for the value converted to the descriptor's
        // type.
        return element.getValue(pd.getName(), pd.getType());
    }

    @Override
    public String getValueString() {
        return element.getValueString(pd.getName());
    }
    
    // --------------------

    @Override
    public Class<?> getType() {
        return pd.getType();
    }

    @Override
    public List<?> getLegalRanges() {
    	  // display ranges, when present, take the place of the legal ranges
    	  List<?> ranges;
    	  IParameterDisplayRanges displayRangesExt = pd.getExtension(IParameterDisplayRanges.class);
    	  if (displayRangesExt != null) {
    	  	ranges = displayRangesExt.getDisplayRanges();
    	  } else {
    		ranges = pd.getLegalRanges();
    	  }
    	  
        return ranges;
    }

    @Override
    public IParameterDescriptor.EUnits getUnits() {
        return pd.getUnits();
    }
    
    @Override
    public List<String> getDisplayHints() {
    	return displayHints;	
    }
    
    @Override
    public IParameterUi getCustomUi() {
        IParameterUi ui = null;
        // Any exception while fetching the extension is swallowed and null is returned, which
        // leaves the caller to use its default UI.
        try {
            ui = pd.getExtension(IParameterUi.class);
        } catch (Exception e) {
            // force UI to use a default if the extension is blank
        }
        return ui;
    }
     
    @Override
    public boolean isEnabled() {
      // A parameter that its descriptor enables still reads as disabled while the delegate reports
      // read-only.
      return pd.isEnabled() && !isDisabledViaDelegate();
    }
    
    @Override
    public boolean isDerived() {
        boolean derived = pd.isDerived();
        if (!derived) {
        	// A parameter that requests system information is treated as derived even when its
        	// descriptor does not say so.
        	IParameterRequestSystemInfo.ESystemInfoType t = ElementUtils.getSystemInfoType(pd);
        	if (t != null) {
            	derived = true;
            }
        }
        return derived;
    }
    
    public void setReadOnlyDelegate(IReadOnlyDelegate delegate) {
        this.readOnlyDelegate = delegate;
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Derived behaviors
    //
    //////////////////////////////////////////////////////////////////////
    
    protected void runUpdateCallback() {
        // Runs after every setValue and setValueString, passing the element and a newly created
        // MessageLogger to the callback.
        if (pd.hasExtension(IParameterUiUpdate.class)) {
            IParameterUiUpdate uiUpdate = pd.getExtension(IParameterUiUpdate.class);     
            uiUpdate.updateOtherUiParameters(element, MessageLogger.create(false));
        }  
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Private helpers
    //
    //////////////////////////////////////////////////////////////////////
    
    private boolean isDisabledViaDelegate() {
        // With no delegate set, this check never disables the parameter.
        return readOnlyDelegate != null && readOnlyDelegate.isReadOnly();
    }
}
