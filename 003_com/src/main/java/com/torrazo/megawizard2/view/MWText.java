package com.torrazo.megawizard2.view;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.MWEventHandler;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Text on a wizard page: fixed text, or the value of a parameter.
 */
public class MWText extends JLabel implements MWControl {

    private static final long serialVersionUID = 1L;

    private String parameterName;

    private MWEventHandler mwEventHandler;

    public MWText() {
    }

    /** Shows the parameter's value when isParameter, else the text itself. */
    public MWText(String parameterNameOrText, boolean isParameter) {
        if (isParameter) {
            parameterName = parameterNameOrText;
            setName(parameterNameOrText);
        } else {
            setText(parameterNameOrText);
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
        setText(value == null ? "" : value.toString());
        MWControlSupport.showState(this, mwEventHandler, pd);
    }
}
