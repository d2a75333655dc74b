/*
 * Keeps a button's enabled state in step with one private. setModelAndWatch moves the listener to
 * the given model and syncs at once, and each later notification re-reads the private's enabled
 * flag.
 */
package altera.ipbu.mvclib;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.model.IPTBView;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import javax.swing.JButton;

/**
 * Button that is enabled while the private it watches is.
 */
public class MVCButton extends JButton implements IPTBView {

    private static final long serialVersionUID = 1L;

    protected ModelBaseClass m_objModel;

    protected String m_strPrivate;

    public MVCButton() {
    }

    public MVCButton(String text) {
        super(text);
    }

    /**
     * The old model is unhooked first so the button answers to one model only. The model must not
     * be null, and the closing call applies the current state without waiting for a change.
     */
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
            setEnabled(m_objModel.getPrivate(m_strPrivate).isEnabled());
        } catch (EntryNotFoundException e) {
            // not a private of this model
        }
    }
}
