/*
 * Builds a text field whose input is shaped by a MaskFormatter and bound to a named module
 * parameter through an MWEventHandler. receiveChangeEvent copies the parameter's current value
 * into the field as a string and applies the descriptor's visibility and enablement. commitEdit
 * works the other way: the Swing formatter parses the text, the result is validated against the
 * descriptor, and the handler stores it. Any failure on that path reaches the caller as a
 * ParseException.
 */
package com.torrazo.megacore.tse.ui.customcomponents;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.MWEventHandler;
import com.torrazo.megawizard2.utilities.MWParameterDescriptorHelper;

import java.awt.Dimension;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.MaskFormatter;

public class MWFormattedTextField extends JFormattedTextField implements MWControl
{
    private MWEventHandler mwEventHandler;
    private String parameterName;

    public MWFormattedTextField( String parameterName, String format) 
    {
        super(createFormatter(format));
        this.parameterName = parameterName;
    }

    /**
     * An invalid mask string is swallowed and null is returned, so the field is then built without
     * a mask formatter.
     */
    public static MaskFormatter createFormatter(String s) 
    {
        MaskFormatter formatter = null;
        try 
        {
            formatter = new MaskFormatter(s);
            // With an empty invalid set, input is limited only by the mask's own character
            // classes.
            formatter.setInvalidCharacters("");
            // Unfilled positions show '0': an empty field with mask "0xHH" reads "0x00".
            formatter.setPlaceholderCharacter('0');
            // The value keeps the mask literals, so for mask "0xHH" getValue gives "0x1F", not
            // "1F".
            formatter.setValueContainsLiteralCharacters(true);
        } 
        catch (java.text.ParseException exc) 
        { 
            // ignore
        }
        return formatter;
    }    

    public JComponent getJComponent() {
        return this;
    }

    public void setMWEventHandler(MWEventHandler handler) {
        mwEventHandler = handler;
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
        return this.getPreferredSize();
    } 
    // updates the field from the parameter's current value and state
    public void receiveChangeEvent() {
        if (getParameterName() != null && getMWEventHandler() != null) {
            IParameterDescriptor pd = getMWEventHandler().getParameterDescriptor( getParameterName() );
            if (pd != null) {
                Object obj =  getMWEventHandler().getValue(getParameterName(), pd.getType());
                // The value is set as a string, so the formatter shows it through the mask.
                setValue( obj.toString() );

                // set visibility
                setVisible(pd.isVisible());
                // set enablement
                if (getMWEventHandler().isModelInError()) {
                    setEnabled(pd.isRelatedToError());
                } else {
                    setEnabled(pd.isEnabled());
                }
            }
        }
    }    
    // set parameter to the validated value of the text field
    @Override
    public void commitEdit() throws ParseException {
      try {
        // Text that does not fit the mask throws ParseException here. It propagates to the caller,
        // so the parameter keeps its old value.
        super.commitEdit();
        Object newValue;
        if (getParameterName() != null && getMWEventHandler() != null) {
            // newValue is the mask-parsed value, literal characters included.
            newValue = this.getValue();
            IParameterDescriptor pd = getMWEventHandler().getParameterDescriptor( getParameterName() );
            Object objValue = null;
            // The validated value returned by validateValue, not the raw text, is what the handler
            // stores.
            objValue = MWParameterDescriptorHelper.validateValue(pd, newValue);
            getMWEventHandler().setValue(getParameterName(), objValue);
        }          
      } catch (ParseException e) {
              throw e;
      } catch (Exception e) {
              ParseException pe = new ParseException(String.valueOf(e.getMessage()), 0);
              pe.initCause(e);
              throw pe;
      }
    }
}
