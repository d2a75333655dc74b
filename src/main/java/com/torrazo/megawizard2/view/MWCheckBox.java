/*
 * Shows a boolean parameter as a check box and writes the user's choice back through the
 * MWEventHandler. receiveChangeEvent sets the box from the handler's current value.
 * actionPerformed, which the two-argument constructor registers on the box itself, sets the value
 * when the user clicks.
 */
package com.torrazo.megawizard2.view;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.MWEventHandler;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Check box of a boolean parameter.
 */
public class MWCheckBox extends JCheckBox implements MWControl, ActionListener {

    private static final long serialVersionUID = 1L;

    private String parameterName;

    private MWEventHandler mwEventHandler;

    /**
     * Registers no action listener and sets no parameter name, so clicks reach no parameter until
     * both are supplied.
     */
    public MWCheckBox() {
    }

    public MWCheckBox(String text, String parameterName) {
        super(text);
        this.parameterName = parameterName;
        setName(parameterName);
        addActionListener(this);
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
        if (value != null) {
            String v = value.toString();
            // Text counts as selected when it is "true" in any case or "1", so "0" or "false"
            // clears the box; a null value leaves it as it is. setSelected fires no ActionEvent,
            // so a refresh does not write the value back.
            setSelected(v.equalsIgnoreCase("true") || v.equals("1"));
        }
        MWControlSupport.showState(this, mwEventHandler, pd);
    }

    public void actionPerformed(ActionEvent e) {
        if (mwEventHandler == null || parameterName == null) {
            return;
        }
        IParameterDescriptor pd = mwEventHandler.getParameterDescriptor(parameterName);
        // A String-typed parameter gets "1" or "0"; any other type, or a missing descriptor, gets
        // a Boolean.
        if (pd != null && pd.getType() == String.class) {
            mwEventHandler.setValue(parameterName, isSelected() ? "1" : "0");
        } else {
            mwEventHandler.setValue(parameterName, Boolean.valueOf(isSelected()));
        }
    }
}
