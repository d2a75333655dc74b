/*
 * Ties a radio button to one value of a private. The button is selected exactly when the private
 * equals the trigger value, and choosing it writes that value through MVCWriter.
 */
package altera.ipbu.mvclib;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.IPTBView;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

/**
 * Radio button that is selected while its private holds the trigger value, and sets that value
 * when chosen.
 */
public class MVCRadioButton extends JRadioButton implements IPTBView, ActionListener {

    private static final long serialVersionUID = 1L;

    protected ModelBaseClass m_objModel;

    protected String m_strPrivate;

    /**
     * Defaults to "1". It is compared case-sensitively and without trimming against the private's
     * value.
     */
    protected String m_strTriggerValue = "1";

    public MVCRadioButton() {
        addActionListener(this);
    }

    public MVCRadioButton(String text) {
        super(text);
        addActionListener(this);
    }

    /**
     * Resyncs at once when a model is already attached, so the selection reflects the new trigger
     * without waiting for a change.
     */
    public void setTriggerValue(String value) {
        m_strTriggerValue = value;
        if (m_objModel != null) {
            modelUpdated(m_objModel);
        }
    }

    public void setModelAndWatch(ModelBaseClass model, String privateName) {
        if (m_objModel != null) {
            m_objModel.removeModelListener(this);
        }
        m_objModel = model;
        m_strPrivate = privateName;
        model.addModelListener(this);
        modelUpdated(model);
    }

    public void modelUpdated(ModelBaseClass model) {
        try {
            NetlistPrivate prvt = m_objModel.getPrivate(m_strPrivate);
            setSelected(m_strTriggerValue.equals(prvt.getValue()));
            setEnabled(prvt.isEnabled());
        } catch (EntryNotFoundException e) {
            // not a private of this model
        }
    }

    public void actionPerformed(ActionEvent e) {
        // Only a press that leaves the button selected writes. Deselecting never writes a value,
        // and a refused write restores the selection from the model.
        if (isSelected() && !MVCWriter.write(m_objModel, m_strPrivate, m_strTriggerValue)) {
            modelUpdated(m_objModel);
        }
    }
}
