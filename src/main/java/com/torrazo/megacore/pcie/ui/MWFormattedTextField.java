/*
 * A Swing formatted field bound to one model parameter, with input shaped by a MaskFormatter built
 * from the mask passed in. Change events move data from the model to the field: they push the
 * model value into the field and copy the descriptor's visibility and enabled state. commitEdit
 * moves data the other way: it runs the committed value through
 * MWParameterDescriptorHelper.validateValue and stores the result in the handler. Subclasses
 * override both methods and reuse createFormatter and getMWEventHandler. Neither direction does
 * anything until a handler and a parameter name are set.
 */
package com.torrazo.megacore.pcie.ui;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.MWEventHandler;
import com.torrazo.megawizard2.utilities.MWParameterDescriptorHelper;

import java.awt.Dimension;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.MaskFormatter;

public class MWFormattedTextField extends JFormattedTextField implements MWControl{

    // Members
    
    private MWEventHandler mwEventHandler;
    private String parameterName;

    
    // Construction and Initialization
    
    public MWFormattedTextField( String parameterName ,
                                 String format )
    {
        // createFormatter is static, so it can build the formatter inside the super call before
        // this object's fields exist.
        super(createFormatter(format));
        this.parameterName = parameterName;
        // Fixes the size at a minimum of 80x20 and a maximum of 200x22; the preferred size becomes
        // the minimum.
        setJComponent(this, 80,20,200,22);
    }

    /**
     * Returns null instead of throwing when MaskFormatter rejects the mask, because the
     * ParseException is caught and dropped.
     */
    public static MaskFormatter createFormatter(String s) {
        MaskFormatter formatter = null;
    
        try {
            formatter = new MaskFormatter(s);
            formatter.setInvalidCharacters("");
            // Mask positions the user has not filled are shown as '0'.
            formatter.setPlaceholderCharacter( '0' );
            // With this setting the value includes the mask's literal characters, so a mask
            // "0xHHHH" yields a value such as "0x001F" rather than "001F".
            formatter.setValueContainsLiteralCharacters(true);
        } catch (java.text.ParseException exc) {
        }
        return formatter;
    }
    
    /**
     * A negative limit leaves that dimension as the component reports it. The preferred size is
     * set to the adjusted minimum, so layouts that use preferred size get the minimum.
     */
    public void setJComponent(JComponent jComponent,
            int minWidth, int minHeight, 
            int maxWidth, int maxHeight)
    {
        Dimension minimumSize = jComponent.getMinimumSize();
        Dimension maximumSize = jComponent.getMaximumSize();

        if ( minWidth>=0 ) {
            minimumSize.width = minWidth;
        }
        
        if ( maxWidth>=0 ) {
            maximumSize.width = maxWidth;
        }
        if ( minHeight>=0 ) {
            minimumSize.height = minHeight;
        }
        if ( maxHeight >=0 ) {
            maximumSize.height = maxHeight;
        }
        jComponent.setMinimumSize   (minimumSize);
        jComponent.setPreferredSize (minimumSize);
        jComponent.setMaximumSize   (maximumSize);
    }

    
    public JComponent getJComponent() {
        return this;
    }

    // MWControl Interface Implementation
    public void setMWEventHandler(MWEventHandler mwEventHandler) {
        this.mwEventHandler = mwEventHandler;
    }
    
    protected MWEventHandler getMWEventHandler() {
        return mwEventHandler;
    }
    
    public String getParameterName() {
        return parameterName;
    }
    
    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }
    public Dimension getControlSize() {
        // This is the minimum size set by setJComponent in the constructor, unless a later call
        // changed it.
        return getPreferredSize();
    }
    
    // Parameter Changed Listener Interface Implementation
    public void receiveChangeEvent() {
        if (getParameterName()!=null && getMWEventHandler()!=null) {
            IParameterDescriptor pd = getMWEventHandler().getParameterDescriptor(getParameterName());
            if (pd==null) return;
            Object obj = getMWEventHandler().getValue(getParameterName(), pd.getType());
            // The model value is converted to a string before it reaches the formatter, whatever
            // its type.
            setValue(obj.toString());
            setVisible(pd.isVisible());
            if (getMWEventHandler().isModelInError()) {
                setEnabled(pd.isRelatedToError());
            }
            else {
                setEnabled(pd.isEnabled());
            }
        }
    }

    // Validates the committed text against the parameter descriptor and passes it to the model
    @Override
    public void commitEdit( ) throws java.text.ParseException {
        // A ParseException from super.commitEdit is passed on. Any other failure, such as a
        // rejection by validateValue, restores the previous field value and is reported to the
        // caller as a ParseException, so the model keeps its previous value.
        Object oldValue = getValue();
        try {
        // The formatter parses the text into the field's value here; a text it cannot parse ends
        // the method with its ParseException.
        super.commitEdit();
         
        if (getParameterName()!=null && getMWEventHandler()!=null) {

            Object newValue = getValue();
            IParameterDescriptor pd =   getMWEventHandler().getParameterDescriptor(getParameterName());
            
            // What is stored is the result of validateValue, not the raw field value.
            Object objValue = MWParameterDescriptorHelper.validateValue(pd, newValue);
            getMWEventHandler().setValue(getParameterName(), objValue);

        }
        } catch (ParseException e) {
            throw e;
        } catch (Exception e) {
            setValue(oldValue);
            ParseException pe = new ParseException(String.valueOf(e.getMessage()), 0);
            pe.initCause(e);
            throw pe;
        }
    }

}
