/*
 * Writes parameter values straight onto an element, with no undo, and skips any name for which the
 * element has no parameter descriptor.
 */
package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.Map;

public class SimpleValueSetter implements IValueSetter {
    
    private IElement element;
    
    public SimpleValueSetter(IElement element) {
        this.element = element;
    }

    @Override
    public void setValue(String propertyName, Object value) {
        // Unknown names are ignored silently instead of being passed to the element.
        if (ElementUtils.getParameterDescriptor(element, propertyName) == null) {
            return;
        }
        element.setValue(propertyName, value);
    }

    @Override
    public void setValueString(String propertyName, String valueString) {
        if (ElementUtils.getParameterDescriptor(element, propertyName) == null) {
            return;
        }
        element.setValueString(propertyName, valueString);
    }

    @Override
    public void setValues(Map<String, String> nameToValues, String description) {
        // Each entry is applied on its own, in the map's iteration order, and the description is
        // not used.
        for (Map.Entry<String, String> entry : nameToValues.entrySet()) {
            String parameterName = entry.getKey();
            String valueString = entry.getValue();
            setValueString(parameterName, valueString);
        }
    }

}
