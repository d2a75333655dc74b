/*
 * Keeps a whole-number parameter and its text in step through the event handler.
 * receiveChangeEvent copies the handler's value into the text and applies visibility and enabled
 * state through MWControlSupport. commit works the other way: it runs on Enter (actionPerformed)
 * or on a permanent focus loss. Both methods do nothing until a handler and a parameter name are
 * set and the handler knows the parameter. Text that does not parse calls receiveChangeEvent,
 * which puts the model's value back.
 */
package com.torrazo.megawizard2.view;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.MWEventHandler;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Entry field of a whole-number parameter; the number is set on Enter or when the field loses
 * focus. Text that is not a number puts the parameter's value back.
 */
public class MWNumField extends JTextField implements MWControl, ActionListener {

    private static final long serialVersionUID = 1L;

    private String parameterName;

    private MWEventHandler mwEventHandler;

    public MWNumField() {
        // Eight columns is the width from which JTextField derives its preferred size.
        super(8);
        addActionListener(this);
        addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                // A temporary focus loss, such as to a popup or another window, keeps the edit
                // open; only a permanent loss commits.
                if (!e.isTemporary()) {
                    commit();
                }
            }
        });
    }

    public MWNumField(String parameterName) {
        this();
        this.parameterName = parameterName;
        // The Swing component name follows the parameter name.
        setName(parameterName);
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

    public void actionPerformed(ActionEvent e) {
        commit();
    }

    private void commit() {
        IParameterDescriptor pd = MWControlSupport.descriptor(mwEventHandler, parameterName);
        if (pd == null) {
            return;
        }
        String text = getText().trim();
        try {
            Class<?> type = pd.getType();
            Object value;
            // The descriptor's type picks the parse. long and Long parse as Long. String parses as
            // Long and turns back into text, so "007" is stored as "7". Every other type parses as
            // Integer, so "3000000000" for an int parameter throws and the text is restored.
            if (type == long.class || type == Long.class) {
                value = Long.valueOf(text);
            } else if (type == String.class) {
                value = Long.valueOf(text).toString();
            } else {
                value = Integer.valueOf(text);
            }
            Object current = mwEventHandler.getValue(parameterName, type);
            // The value is set only when it changed, so Enter followed by a focus loss sends it
            // once; text "5" with a current Integer 5 sends nothing.
            if (!value.equals(current)) {
                mwEventHandler.setValue(parameterName, value);
            }
        } catch (NumberFormatException e) {
            receiveChangeEvent();
        }
    }
}
