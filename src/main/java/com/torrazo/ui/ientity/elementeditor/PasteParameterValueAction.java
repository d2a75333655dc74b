package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.ui.app.base.ExternalizedAction;
import com.torrazo.ui.util.UiUtils;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;

/**
 * Puts the clipboard text into a parameter's text field and commits it, as pressing Enter does.
 */
class PasteParameterValueAction extends ExternalizedAction {

    private final JTextField field;

    PasteParameterValueAction(JTextField field) {
        super(BasicElementEditorActions.PASTE_PARAMETER_VALUE);
        this.field = field;
    }

    public void actionPerformed(ActionEvent e) {
        String text = UiUtils.getClipboardAsText();
        if (text != null) {
            field.setText(text.trim());
            field.postActionEvent();
        }
    }
}
