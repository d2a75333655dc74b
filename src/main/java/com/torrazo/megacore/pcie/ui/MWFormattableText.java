/*
 * Shows one model parameter as read-only text built with String.format. On each change event it
 * asks the handler for the parameter's descriptor and reads the value as the descriptor's type. It
 * then formats the value and copies the descriptor's visibility and enabled state onto the label.
 * While the model is in error, only controls related to the error stay enabled. Nothing happens
 * until a handler has been set.
 */
package com.torrazo.megacore.pcie.ui;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.handler.MWEventHandler;
import com.torrazo.megawizard2.view.MWText;

public class MWFormattableText extends MWText{
    
    // Members
    
    private String format               = ""; 
    private MWEventHandler mwEventHandler = null;
    
    public MWFormattableText( String format,
                              String parameterName ) {
        super(parameterName, true);
        this.format = format;
    }
    
    public void receiveChangeEvent() {
        if (getParameterName()!=null && getMWEventHandler()!=null) {
            IParameterDescriptor pd = getMWEventHandler().getParameterDescriptor(getParameterName());
            if (pd==null) return;
            Object obj = getMWEventHandler().getValue(getParameterName(), pd.getType());
            // The value is the single argument to the pattern; for example, a format "%d lanes"
            // and a value of 4 give the text "4 lanes".
            String formattedText = String.format(getFormat(), obj);
            setText(formattedText);
            setVisible(pd.isVisible());
            if (getMWEventHandler().isModelInError()) {
                setEnabled(pd.isRelatedToError());
            }
            else {
                setEnabled(pd.isEnabled());
            }
        }
    }
    
    public void setMWEventHandler(MWEventHandler mwEventHandler) {
        // The handler goes to MWText and is also kept in this class's own field, which
        // getMWEventHandler and receiveChangeEvent read.
        super.setMWEventHandler(mwEventHandler);
        this.mwEventHandler = mwEventHandler;
    }
    
    public MWEventHandler getMWEventHandler() {
        return mwEventHandler;
    }
    
    protected String getFormat() {
        return format;
    }
    
    
}
