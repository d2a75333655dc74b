package com.torrazo.ui.app.base;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base class of objects that tell listeners of changed properties.
 */
public class ObjectWithPropertyChangeListener
{
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public void addChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removeChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    /** Fires a change event unless both values are equal and non-null. */
    protected <V> void fireChange(String propertyName, V oldValue, V newValue)
    {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
}
