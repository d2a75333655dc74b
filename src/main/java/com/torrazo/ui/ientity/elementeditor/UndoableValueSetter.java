/*
 * Writes parameter values through an undo executor, wrapping each change in an undoable edit and
 * skipping writes that would change nothing. A single value becomes one edit, while a map of
 * values becomes one SetParametersEdit carrying the given description, so it undoes as one step.
 */
package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.ui.app.IUndoableEditExecutor;
import com.torrazo.ui.ientity.presets.SetParametersEdit;

import java.util.Map;

public class UndoableValueSetter implements IValueSetter {
    
    private IElement element;
    private IUndoableEditExecutor executor;
    
    public UndoableValueSetter(IElement element, IUndoableEditExecutor executor) {
        this.element = element;
        this.executor = executor; 
    }

    @Override
    public void setValue(String parameterName, Object value) {
        IParameterDescriptor pd = ElementUtils.getParameterDescriptor(element, parameterName);
        // Names without a descriptor are ignored.
        if (pd != null) {
            Object oldValue = element.getValue(parameterName, pd.getType());
            
            // Non-String values count as unchanged only when they are the same object; a String
            // old value also matches an equal string.
            boolean same = oldValue == value;
            
            if (!same) {
                if (oldValue instanceof String) {
                    String oldString = (String) oldValue;
                    if (oldString.equals(value)) {
                        same = true;
                    }
                }
            }
            if (!same) {
                SetParameterValueEdit edit = new SetParameterValueEdit(element, parameterName, value);
                executor.executeUndoableEdit(edit);
            }
        }
    }

    @Override
    public void setValueString(String parameterName, String value) {
        String oldValue = element.getValueString(parameterName);
        // A missing string is compared as empty, so writing "" to a parameter that has no string
        // value creates no edit.
        if (oldValue == null) {
            oldValue = "";
        }
        boolean same = oldValue.equals(value);
        if (!same) {
            SetParameterValueStringEdit edit = new SetParameterValueStringEdit(element, parameterName, value);
            executor.executeUndoableEdit(edit);
        }
    }

    @Override
    public void setValues(Map<String, String> namesToValues, String description) {
        SetParametersEdit edit = new SetParametersEdit(element, namesToValues, description);
        executor.executeUndoableEdit(edit);
    }

}
