package com.torrazo.ui.introspection;

import javax.swing.JComponent;

/**
 * Makes the component that shows (and edits) a property of a bean, bound to it.
 */
public interface IPropertyEditorFactory {

    public JComponent create(IProperty property, Object bean);
}
