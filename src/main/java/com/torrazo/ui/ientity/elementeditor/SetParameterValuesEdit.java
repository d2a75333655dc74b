/*
 * Undoable edit that replaces a parameter's string value and puts the earlier string back on undo.
 * Execute looks up the descriptor to take its display name, falling back to its name when that is
 * null. It then saves the current string right before writing the new one.
 */
package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.ui.app.UndoableCommandEdit;
import com.torrazo.utilities.StringResource;

public class SetParameterValuesEdit extends UndoableCommandEdit {
    
    private IElement element;
    private String parameterName;
    private String newValue;
    private String oldValue;
    private String displayName;
    
    public SetParameterValuesEdit(IElement element, String parameterName, String newValue) {
        this.element = element;
        this.parameterName = parameterName;
        this.newValue = newValue;
        this.displayName = parameterName;
    }
    
    protected IElement getElement() { return element; }
    
    public void execute() {
        // Execute needs a descriptor for this name, because its display name is read at once.
        IParameterDescriptor pd = ElementUtils.getParameterDescriptor(element, parameterName);
        displayName = pd.getDisplayName();
        if (displayName == null) {
            displayName = pd.getName();
        }
        oldValue = element.getValueString(parameterName);
        element.setValueString(parameterName, newValue);
    }

    public void unexecute() {
        // Undo writes the saved string back to the same element.
        getElement().setValueString(parameterName, oldValue);
    }

    public String getPresentationName() {
        return StringResource.format(BasicElementEditorStrings.SET_PARAMETER_VALUE_UNDONAME_FORMAT, new Object[] { displayName });
    }

    
}
