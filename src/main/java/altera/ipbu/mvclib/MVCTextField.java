/*
 * Edits a private's value as free text. Notifications replace the text and enabled state, and
 * commit sends the trimmed text through MVCWriter on Enter or on a permanent focus loss.
 */
package altera.ipbu.mvclib;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.IPTBView;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Entry field of a private; the text is written on Enter or when the field loses focus.
 */
public class MVCTextField extends JTextField implements IPTBView, ActionListener {

    private static final long serialVersionUID = 1L;

    protected ModelBaseClass m_objModel;

    protected String m_strPrivate;

    public MVCTextField(int columns) {
        super(columns);
        addActionListener(this);
        addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                // Temporary losses are ignored, such as focus moving to another window, so
                // switching away does not commit the text.
                if (!e.isTemporary()) {
                    commit();
                }
            }
        });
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
            // Replaces whatever the user has typed, including text not yet committed.
            setText(prvt.getValue());
            setEnabled(prvt.isEnabled());
        } catch (EntryNotFoundException e) {
            // not a private of this model
        }
    }

    public void actionPerformed(ActionEvent e) {
        commit();
    }

    private void commit() {
        // Trimmed text that already equals the value writes nothing, so Enter followed by focus
        // loss does not write twice. A refused value is replaced by the private's text.
        if (!MVCWriter.write(m_objModel, m_strPrivate, getText().trim())) {
            modelUpdated(m_objModel);
        }
    }
}
