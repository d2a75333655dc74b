/*
 * Shows read-only text, either mirroring a parameter or fixed. In parameter mode,
 * receiveChangeEvent copies the handler's value into the field and applies visibility and enabled
 * state. With fixed text, parameterName stays null, so receiveChangeEvent returns at once and the
 * constructor's text stays.
 */
package com.torrazo.megawizard2.view;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.MWEventHandler;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Text on a wizard page, not editable: the value of a parameter (shown in a field), or fixed text
 * (shown as a label).
 */
public class MWText extends JTextField implements MWControl {

    private static final long serialVersionUID = 1L;

    private String parameterName;

    private MWEventHandler mwEventHandler;

    public MWText() {
        setEditable(false);
    }

    /** Shows the parameter's value when isParameter, else the text itself. */
    public MWText(String parameterNameOrText, boolean isParameter) {
        setEditable(false);
        if (isParameter) {
            parameterName = parameterNameOrText;
            // Only a parameter field gets a Swing name; fixed text leaves the component unnamed.
            setName(parameterNameOrText);
        } else {
            setText(parameterNameOrText);
            // With no border and no background, fixed text looks like a label rather than a field.
            setBorder(null);
            setOpaque(false);
        }
    }

    public JComponent getJComponent() {
        return this;
    }

    public void setMWEventHandler(MWEventHandler mwEventHandler) {
        this.mwEventHandler = mwEventHandler;
    }

    public MWEventHandler getMWEventHandler() {
        return mwEventHandler;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public Dimension getControlSize() {
        return getPreferredSize();
    }

    public void receiveChangeEvent() {
        IParameterDescriptor pd = MWControlSupport.descriptor(mwEventHandler, parameterName);
        if (pd == null) {
            return;
        }
        Object value = mwEventHandler.getValue(parameterName, pd.getType());
        // A null value empties the field.
        setText(value == null ? "" : value.toString());
        MWControlSupport.showState(this, mwEventHandler, pd);
    }
}
