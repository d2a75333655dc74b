/*
 * Copies the field's text, read when the action fires, to the system clipboard; the action is set
 * up from the COPY_PARAMETER_VALUE key.
 */
package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.ui.app.base.ExternalizedAction;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.JTextField;

/**
 * Copies the value shown in a parameter's text field to the clipboard.
 */
class CopyParameterValueAction extends ExternalizedAction {

    private final JTextField field;

    CopyParameterValueAction(JTextField field) {
        super(BasicElementEditorActions.COPY_PARAMETER_VALUE);
        this.field = field;
    }

    public void actionPerformed(ActionEvent e) {
        StringSelection selection = new StringSelection(field.getText());
        // The selection is also given as clipboard owner, so it is told when other contents
        // replace it.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }
}
