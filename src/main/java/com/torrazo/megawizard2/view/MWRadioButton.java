/*
 * Stands for one value of the parameter named by its MWButtonGroup, and is at once the control and
 * the panel entry of its JRadioButton, which has no label. receiveChangeEvent selects the button
 * when the parameter's current value matches this button's value. actionPerformed writes the value
 * when the user selects the button.
 */
package com.torrazo.megawizard2.view;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.MWItem;
import com.torrazo.megawizard2.handler.MWEventHandler;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

/**
 * Radio button standing for one value of its group's parameter; choosing it sets that value. It
 * is the panel entry of its button.
 */
public class MWRadioButton extends MWItem implements MWControl, ActionListener {

    private final String value;

    private final MWButtonGroup group;

    private final JRadioButton button;

    private MWEventHandler mwEventHandler;

    public MWRadioButton(String text, String value, MWButtonGroup group) {
        super(new JRadioButton(text), null);
        // The button given to the superclass is read back, so this field and the item share one
        // instance.
        this.button = (JRadioButton) getJComponent();
        this.value = value;
        this.group = group;
        group.add(button);
        button.addActionListener(this);
    }

    public String getValue() {
        return value;
    }

    public void setMWEventHandler(MWEventHandler mwEventHandler) {
        this.mwEventHandler = mwEventHandler;
    }

    public MWEventHandler getMWEventHandler() {
        return mwEventHandler;
    }

    public String getParameterName() {
        return group.getParameterName();
    }

    public Dimension getControlSize() {
        return button.getPreferredSize();
    }

    public void receiveChangeEvent() {
        IParameterDescriptor pd = MWControlSupport.descriptor(mwEventHandler, getParameterName());
        if (pd == null) {
            return;
        }
        Object current = mwEventHandler.getValue(getParameterName(), pd.getType());
        // The match uses the value's string form and ignores case, so a current value "FAST"
        // selects a button whose value is "fast". This method never deselects the button.
        if (current != null && current.toString().equalsIgnoreCase(value)) {
            button.setSelected(true);
        }
        MWControlSupport.showState(button, mwEventHandler, pd);
    }

    public void actionPerformed(ActionEvent e) {
        // Only an action that leaves the button selected sets the value, and only once a handler
        // is set.
        if (mwEventHandler != null && button.isSelected()) {
            mwEventHandler.setValue(getParameterName(), value);
        }
    }
}
