/*
 * Holds one element together with the name of one of its parameters, so that selection code can
 * record which parameter has focus and compare two such targets.
 */
package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.ui.app.ISelection;

public class ParameterFocusSelection implements ISelection {
    
    private IElement element;
    private String parameterName;
    
    public ParameterFocusSelection(IElement element, String parameterName) {
        this.element = element;
        this.parameterName = parameterName;
    }
    
    public IElement getElement() { return element; }
    public String getParameterName() { return parameterName; }
    /**
     * A selection with no element counts as empty, whatever its parameter name.
     */
    public boolean isEmpty() { return element == null; }
    
    @Override
    public boolean equals(Object obj) {
        if (! (obj instanceof ParameterFocusSelection)) { return false; }
        ParameterFocusSelection other = (ParameterFocusSelection)obj;
        // Elements match only when they are the same object, and the names must then be equal; a
        // null name on this side gives false.
        if (this.element != other.getElement()) { return false; }
        return parameterName != null && parameterName.equals(other.getParameterName());
    }
    
    @Override
    public int hashCode() {
        int hashCode = (element == null) ? 0 : element.hashCode();
        if (parameterName != null) { hashCode = hashCode ^ parameterName.hashCode(); }
        return hashCode;
    }
}
