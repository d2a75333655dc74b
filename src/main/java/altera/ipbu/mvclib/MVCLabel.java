package altera.ipbu.mvclib;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.IPTBView;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import javax.swing.JLabel;

/**
 * Label of a private: it is enabled while the private is; a label that is not static shows the
 * private's value as its text.
 */
public class MVCLabel extends JLabel implements IPTBView {

    private static final long serialVersionUID = 1L;

    protected ModelBaseClass m_objModel;

    protected String m_strPrivate;

    private final boolean m_static;

    public MVCLabel() {
        this("", true);
    }

    public MVCLabel(String text) {
        this(text, true);
    }

    /** With isStatic false the text follows the private's value. */
    public MVCLabel(String text, boolean isStatic) {
        super(text);
        m_static = isStatic;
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
            if (!m_static) {
                setText(prvt.getValue());
            }
            setEnabled(prvt.isEnabled());
        } catch (EntryNotFoundException e) {
            // not a private of this model
        }
    }
}
