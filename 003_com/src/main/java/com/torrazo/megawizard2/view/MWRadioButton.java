package com.torrazo.megawizard2.view;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.MWEventHandler;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * Radio button standing for one value of its group's parameter; choosing it sets that value.
 */
public class MWRadioButton extends JRadioButton implements MWControl, ActionListener {

    private static final long serialVersionUID = 1L;

    private final String value;

    private final MWButtonGroup group;

    private MWEventHandler mwEventHandler;

    public MWRadioButton(String text, String value, MWButtonGroup group) {
        super(text);
        this.value = value;
        this.group = group;
        group.add(this);
        addActionListener(this);
    }

    public String getValue() {
        return value;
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
        return group.getParameterName();
    }

    public Dimension getControlSize() {
        return getPreferredSize();
    }

    public void receiveChangeEvent() {
        IParameterDescriptor pd = MWControlSupport.descriptor(mwEventHandler, getParameterName());
        if (pd == null) {
            return;
        }
        Object current = mwEventHandler.getValue(getParameterName(), pd.getType());
        if (current != null && current.toString().equalsIgnoreCase(value)) {
            setSelected(true);
        }
        MWControlSupport.showState(this, mwEventHandler, pd);
    }

    public void actionPerformed(ActionEvent e) {
        if (mwEventHandler != null && isSelected()) {
            mwEventHandler.setValue(getParameterName(), value);
        }
    }
}
