/*
 * Undoable command that sets one parameter of an element to an Object value and can restore the
 * value it replaced. Execute, not the constructor, captures the old value and the display name
 * used in the undo label. Each execute therefore records whatever was current at that moment.
 */
package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.ui.app.UndoableCommandEdit;
import com.torrazo.utilities.StringResource;

public class SetParameterValueEdit extends UndoableCommandEdit {
    
    private IElement element;
    private String parameterName;
    private Object newValue;
    private Object oldValue;
    private String displayName;
    
    public SetParameterValueEdit(IElement element, String parameterName, Object newValue) {
        this.element = element;
        this.parameterName = parameterName;
        this.newValue = newValue;
        this.displayName = parameterName;
    }
    
    protected IElement getElement() { return element; }
    
    public void execute() {
        // A descriptor must exist for this name, because its display name and type are read right
        // away.
        IParameterDescriptor pd = ElementUtils.getParameterDescriptor(element, parameterName);
        displayName = pd.getDisplayName();
        if (displayName == null) {
            displayName = pd.getName();
        }
        oldValue = element.getValue(parameterName, pd.getType());
        element.setValue(parameterName, newValue);
    }

    public void unexecute() {
        getElement().setValue(parameterName, oldValue);
    }

    public String getPresentationName() {
        // Before the first execute, the label shows the raw parameter name.
        return StringResource.format(BasicElementEditorStrings.SET_PARAMETER_VALUE_UNDONAME_FORMAT, new Object[] { displayName });
    }

    
}
