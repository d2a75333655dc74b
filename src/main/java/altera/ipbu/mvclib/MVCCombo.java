/*
 * Shows a private's allowed range as a drop-down and writes the chosen entry back. Each
 * notification builds a new list model from the range while m_booUpdating is set, and
 * actionPerformed ignores events during that rebuild. The BeanInfo methods return only null or -1.
 */
package altera.ipbu.mvclib;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.IPTBView;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Drop-down list of the values in a private's range; choosing one sets the private.
 */
public class MVCCombo extends JComboBox implements IPTBView, ActionListener, BeanInfo {

    private static final long serialVersionUID = 1L;

    protected ModelBaseClass m_objModel;

    protected String m_strPrivate;

    /**
     * Replaced on every rebuild, so this first instance lasts only until setModelAndWatch runs.
     */
    protected DefaultComboBoxModel m_comboModel = new DefaultComboBoxModel();

    /** True while the list is rebuilt from the model, so the box's events are not written back. */
    protected boolean m_booUpdating = false;

    public MVCCombo() {
        setModel(m_comboModel);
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
        m_booUpdating = true;
        try {
            NetlistPrivate prvt = m_objModel.getPrivate(m_strPrivate);
            Vector<Object> values = new Vector<Object>();
            if (prvt.hasRange()) {
                // A private with no range gives an empty list. Its value is still set as the
                // selected item below, and DefaultComboBoxModel accepts an item that is not in the
                // list.
                for (Enumeration e = prvt.getRange().elements(); e.hasMoreElements();) {
                    values.add(e.nextElement());
                }
            }
            m_comboModel = new DefaultComboBoxModel(values);
            m_comboModel.setSelectedItem(prvt.getValue());
            setModel(m_comboModel);
            setEnabled(prvt.isEnabled());
        } catch (EntryNotFoundException e) {
            // not a private of this model
        } finally {
            // Cleared in finally, so a missing private or any exception from the range still lets
            // later user choices be written.
            m_booUpdating = false;
        }
    }

    public void actionPerformed(ActionEvent e) {
        // Skips events raised by the rebuild and the null selection of an empty list.
        if (m_booUpdating || getSelectedItem() == null) {
            return;
        }
        // The item's toString becomes the value. A refusal rebuilds the list and reselects the
        // private's current value.
        if (!MVCWriter.write(m_objModel, m_strPrivate, getSelectedItem().toString())) {
            modelUpdated(m_objModel);
        }
    }

    // BeanInfo: no explicit information, so bean tools introspect the class (as SimpleBeanInfo).

    public BeanDescriptor getBeanDescriptor() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public int getDefaultPropertyIndex() {
        // -1 means no default property.
        return -1;
    }

    public EventSetDescriptor[] getEventSetDescriptors() {
        return null;
    }

    public int getDefaultEventIndex() {
        return -1;
    }

    public MethodDescriptor[] getMethodDescriptors() {
        return null;
    }

    public BeanInfo[] getAdditionalBeanInfo() {
        return null;
    }

    public Image getIcon(int iconKind) {
        // No icon is offered for any kind.
        return null;
    }
}
