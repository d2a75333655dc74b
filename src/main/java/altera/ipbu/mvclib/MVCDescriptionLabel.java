/*
 * Shows a private's value as wrapped, read-only text and follows its enabled flag. It only listens
 * and never writes to the model.
 */
package altera.ipbu.mvclib;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.IPTBView;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import javax.swing.JTextArea;

/**
 * Several lines of description text, taken from a private's value.
 */
public class MVCDescriptionLabel extends JTextArea implements IPTBView {

    private static final long serialVersionUID = 1L;

    protected ModelBaseClass m_objModel;

    protected String m_strPrivate;

    public MVCDescriptionLabel(int rows, int columns) {
        super(rows, columns);
        // Read-only, wrapped at word boundaries and transparent, so the area reads as a multi-line
        // label over its parent's background.
        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(false);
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
            // The whole text is replaced on each notification.
            setText(prvt.getValue());
            setEnabled(prvt.isEnabled());
        } catch (EntryNotFoundException e) {
            // not a private of this model
        }
    }
}
