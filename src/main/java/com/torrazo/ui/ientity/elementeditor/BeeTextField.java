package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.ui.components.MousePopupAdapter;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * JTextField with context popup menu (copy/paste).
 */
class BeeTextField extends JTextField {

    /**
     * A derived field keeps its text color and hides its background when disabled.
     */
    private final boolean derived;

    /**
     * Instantiate.
     * @param derived If true, the normal text color is kept and
     * the background is hidden on field disable.
     * @param numDigits Number of characters.
     */
    public BeeTextField(final boolean derived, int numDigits) {
        super(numDigits);
        this.derived = derived;
        // The foreground is captured once at construction, so later color changes do not reach the
        // disabled text color.
        Color c = getForeground();
        if (derived) {
            //keep the normal text color when disabled.
            setDisabledTextColor(c);
        }
        addMouseListener(new MousePopupAdapter() {

            @Override
            public void showPopup(MouseEvent e) {
                JPopupMenu popup = new JPopupMenu();
                popup.add(new CopyParameterValueAction(BeeTextField.this));
                // Copy is always offered. Paste is offered only on a field that is not derived and
                // is enabled.
                if (!derived && BeeTextField.this.isEnabled()) {
                    popup.add(new PasteParameterValueAction(BeeTextField.this));
                }
                popup.show(BeeTextField.this, e.getX(), e.getY());
            }
        });
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // For derived fields, opacity stands in for the disabled look. Opaque shows the
        // look-and-feel background, and transparent hides it.
        if (derived) {
            if (enabled) {
                // allow background to show as white (LAF)
                // so it looks enabled.
                setOpaque(true);
            } else {
                //hide white background to
                //emulate disable.
                setOpaque(false);
            }
        }
    }
}
