/*
 * Binds a check box to one private in both directions. Model notifications set the tick and
 * enabled state from the private, and a user click writes "1" or "0" through MVCWriter.
 */
package altera.ipbu.mvclib;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.IPTBView;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Check box of a private holding "1" or "0".
 */
public class MVCCheckBox extends JCheckBox implements IPTBView, ActionListener {

    private static final long serialVersionUID = 1L;

    protected ModelBaseClass m_objModel;

    protected String m_strPrivate;

    public MVCCheckBox() {
        addActionListener(this);
    }

    public MVCCheckBox(String text) {
        super(text);
        addActionListener(this);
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
            String value = prvt.getValue().trim();
            // The value is trimmed, then "1" or any case of "true" ticks the box. Every other
            // value clears it.
            setSelected(value.equals("1") || value.equalsIgnoreCase("true"));
            setEnabled(prvt.isEnabled());
        } catch (EntryNotFoundException e) {
            // not a private of this model
        }
    }

    public void actionPerformed(ActionEvent e) {
        // MVCWriter returns false only when the private refused the value. The box is then
        // resynced, so its tick again matches what the private still holds.
        if (!MVCWriter.write(m_objModel, m_strPrivate, isSelected() ? "1" : "0")) {
            modelUpdated(m_objModel);
        }
    }
}
