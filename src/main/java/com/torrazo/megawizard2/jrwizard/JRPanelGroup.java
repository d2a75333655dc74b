package com.torrazo.megawizard2.jrwizard;

import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The content of one wizard page: an editor for each of its properties (a check box for a
 * yes/no value, a list when the property has choices, a text field otherwise). An edit sets the
 * property and tells the wizard, which validates the module and refreshes its pages.
 */
public class JRPanelGroup {

    private final List<String> m_propertyNames;
    private final List<Editor> m_editors = new ArrayList<Editor>();
    private JRMegaWizardGUI m_gui;
    private boolean m_refreshing = false;

    public JRPanelGroup(String... propertyNames) {
        m_propertyNames = Arrays.asList(propertyNames);
    }

    public List<String> getPropertyNames() {
        return m_propertyNames;
    }

    /** Builds the editors of the properties the module has; the others are left out. */
    public JPanel createPanel(JRMegaWizardGUI gui) {
        m_gui = gui;
        JRIModule module = gui.getModule();
        JPanel panel = new JPanel();
        panel.setLayout(new javax.swing.BoxLayout(panel, javax.swing.BoxLayout.Y_AXIS));
        for (String name : m_propertyNames) {
            JRPropertyImpl<?> property = module.getProperty(name);
            if (property != null) {
                Editor editor = new Editor(property);
                m_editors.add(editor);
                panel.add(editor.row);
            }
        }
        refresh();
        return panel;
    }

    /** Shows the properties' current values, choices and states. */
    public void refresh() {
        m_refreshing = true;
        try {
            for (Editor editor : m_editors) {
                editor.refresh();
            }
        } finally {
            m_refreshing = false;
        }
    }

    private void edited(JRPropertyImpl<?> property, Object value) {
        if (m_refreshing) {
            return;
        }
        property.setValue(value);
        onEdit(m_gui.getModule(), property);
        m_gui.fireChangeEvent();
    }

    /**
     * Called after an edit has set its property, before the wizard validates: a page whose
     * properties stand for other values (parameters, presets) applies the edit to them here.
     */
    protected void onEdit(JRIModule module, JRPropertyImpl<?> property) {
    }

    private class Editor {
        final JRPropertyImpl<?> property;
        final JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JCheckBox check;
        JComboBox<Object> combo;
        JTextField text;

        Editor(final JRPropertyImpl<?> p) {
            property = p;
            String label = p.getName() + (p instanceof JRPort ? " (port)" : "");
            if (p.get() instanceof Boolean) {
                check = new JCheckBox(label);
                check.setName(p.getName());
                check.addActionListener(e -> edited(property, check.isSelected()));
                row.add(check);
            } else {
                row.add(new JLabel(label));
                combo = new JComboBox<Object>();
                combo.setName(p.getName());
                combo.addActionListener(e -> {
                    if (combo.isVisible() && combo.getSelectedItem() != null) {
                        edited(property, combo.getSelectedItem().toString());
                    }
                });
                text = new JTextField(12);
                text.setName(p.getName());
                text.addActionListener(e -> edited(property, text.getText()));
                row.add(combo);
                row.add(text);
            }
        }

        void refresh() {
            row.setEnabled(property.isEnabled());
            if (check != null) {
                check.setSelected(Boolean.TRUE.equals(property.get()));
                check.setEnabled(property.isEnabled());
                return;
            }
            List<?> choices = property.getAltValues();
            combo.removeAllItems();
            for (Object choice : choices) {
                combo.addItem(choice);
            }
            combo.setSelectedItem(property.get());
            combo.setVisible(!choices.isEmpty());
            text.setVisible(choices.isEmpty());
            text.setText(property.getValueString());
            combo.setEnabled(property.isEnabled());
            text.setEnabled(property.isEnabled());
        }
    }
}
