/*
 * A masked field whose mask comes from a second parameter. On each change event it reads that
 * parameter as a String, rebuilds the MaskFormatter from it, and then lets the parent load the
 * bound value. initialFormat stays in effect until an event finds the format parameter's
 * descriptor.
 */
package com.torrazo.megacore.pcie.ui;

import com.torrazo.entityinterfaces.IParameterDescriptor;

import javax.swing.text.MaskFormatter;

public class MWParameterizedFormatTextField extends MWFormattedTextField{
    
    // Members
    
    private String parameterForFormat;
    
    public MWParameterizedFormatTextField( String parameterName,
                                           String parameterForFormat,
                                           String initialFormat )
    {
        super(parameterName, initialFormat);
        
        this.parameterForFormat = parameterForFormat;
    }

    public void receiveChangeEvent() {
        if (getParameterName()!=null && getMWEventHandler()!=null) {
            // look for format parameter and update this control's format 
            if (getParameterForFormat()!=null) {
                IParameterDescriptor pd = getMWEventHandler().getParameterDescriptor(getParameterForFormat());
                // When the format parameter has no descriptor, the current mask is kept.
                if (pd!=null) {
                    String strFormat = getMWEventHandler().getValue(getParameterForFormat(), String.class);
                    // A mask string that MaskFormatter rejects gives a null formatter from
                    // createFormatter.
                    MaskFormatter formatter = createFormatter(strFormat);
                    setFormatter(formatter);
                }
            }
            // The mask is swapped first, so the parent's setValue is formatted with the new mask.
            super.receiveChangeEvent();
        }
    }

    public String getParameterForFormat() {
        return parameterForFormat;
    }
    
       
}
