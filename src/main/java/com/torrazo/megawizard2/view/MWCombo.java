/*
 * Lists a parameter's legal values, as MWParameterDescriptorHelper gives them, in a combo box and
 * sets the parameter through the MWEventHandler when the user picks one. The updating flag marks
 * changes the code makes itself, so actionPerformed ignores the ActionEvents that refilling and
 * selecting items fire instead of writing them back as user choices.
 */
package com.torrazo.megawizard2.view;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.MWEventHandler;
import com.torrazo.megawizard2.utilities.MWParameterDescriptorHelper;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Drop-down list of the legal values of a parameter; choosing an item sets the parameter.
 */
public class MWCombo extends JComboBox implements MWControl, ActionListener {

    private static final long serialVersionUID = 1L;

    private String parameterName;

    private MWEventHandler mwEventHandler;

    private boolean updating = false;

    public MWCombo() {
        addActionListener(this);
    }

    public MWCombo(String parameterName) {
        this();
        this.parameterName = parameterName;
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

    /** Lists the legal values again and selects the parameter's value. */
    public void receiveChangeEvent() {
        IParameterDescriptor pd = MWControlSupport.descriptor(mwEventHandler, parameterName);
        if (pd == null) {
            return;
        }
        // Set before removeAllItems and addItem, which can fire ActionEvents as the selection
        // changes; the finally block clears it even if listing fails.
        updating = true;
        try {
            Vector<Object> choices = MWParameterDescriptorHelper.enumuraterangetItems(pd);
            removeAllItems();
            for (Object choice : choices) {
                addItem(choice);
            }
            setDispalyValue(mwEventHandler.getValue(parameterName, pd.getType()));
        } finally {
            updating = false;
        }
        MWControlSupport.showState(this, mwEventHandler, pd);
    }

    /** Selects the item shown for the value, without setting the parameter. */
    public void setDispalyValue(Object value) {
        // Saves and restores the flag instead of clearing it, so a call from inside
        // receiveChangeEvent leaves it set until that method ends.
        boolean was = updating;
        updating = true;
        try {
            if (value == null) {
                return;
            }
            for (int i = 0; i < getItemCount(); i++) {
                Object item = getItemAt(i);
                // Matches by equals or by equal text, so a String "8" selects an Integer item 8.
                if (item != null && (item.equals(value) || item.toString().equals(value.toString()))) {
                    setSelectedIndex(i);
                    return;
                }
            }
            // When no item matches, a non-editable JComboBox ignores a value that is not in its
            // list, so the selection may stay as it was.
            setSelectedItem(value);
        } finally {
            updating = was;
        }
    }

    public void actionPerformed(ActionEvent e) {
        // Skips events during updates, with no handler or name, or with nothing selected, as after
        // removeAllItems empties the list.
        if (updating || mwEventHandler == null || parameterName == null || getSelectedItem() == null) {
            return;
        }
        mwEventHandler.setValue(parameterName, getSelectedItem());
    }
}
