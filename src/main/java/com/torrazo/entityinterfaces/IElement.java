package com.torrazo.entityinterfaces;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.IExtensible;

import java.beans.PropertyChangeListener;
import java.util.Collection;

/**
 * An instance of an element class: a named set of parameter values.
 */
public interface IElement extends IExtensible
{
    String getName();

    void setName(String name);

    IElementClass<?> getElementClass();

    Collection<IParameterDescriptor> getParameterDescriptors();

    <T> T getValue(String parameterName, Class<T> clazz);

    String getValueString(String parameterName);

    void setValue(String parameterName, Object parameterValue);

    void setValueString(String parameterName, String parameterValue);

    /**
     * @return true when the element holds no errors; problems go to the logger. An element
     *         without checks of its own is valid.
     */
    default boolean validate(IMessageLogger logger)
    {
        return true;
    }

    void addChangeListener(PropertyChangeListener listener);

    void removeChangeListener(PropertyChangeListener listener);
}
