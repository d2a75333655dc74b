package com.torrazo.ui.introspection;

import org.jdesktop.beansbinding.Property;

/**
 * A property of a bean shown in a property form.
 */
public interface IProperty {

    public String getName();

    public String getDisplayName();

    public Class<?> getPropertyType();

    /** @return the beans-binding property that reads and writes it on the bean */
    public Property<?, ?> getBeansBindingProperty();

    public boolean isVisible();
}
