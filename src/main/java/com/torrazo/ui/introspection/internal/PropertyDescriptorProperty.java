/*
 * Wraps a java.beans PropertyDescriptor as an IProperty, together with the bean it came from.
 * Name, display name and type are read from the descriptor. Visibility starts as the inverse of
 * the descriptor's hidden flag and can then be set separately.
 */
package com.torrazo.ui.introspection.internal;

import com.torrazo.ui.introspection.IProperty;

import java.beans.PropertyDescriptor;

import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Property;

/**
 * A bean property found by introspection.
 */
public class PropertyDescriptorProperty implements IProperty {

    private final Object bean;
    private final PropertyDescriptor descriptor;
    private boolean visible;

    public PropertyDescriptorProperty(Object bean, PropertyDescriptor descriptor) {
        this.bean = bean;
        this.descriptor = descriptor;
        this.visible = !descriptor.isHidden();
    }

    public String getName() {
        return descriptor.getName();
    }

    public String getDisplayName() {
        return descriptor.getDisplayName();
    }

    public Class<?> getPropertyType() {
        return descriptor.getPropertyType();
    }

    public Property<?, ?> getBeansBindingProperty() {
        // Each call makes a new beans-binding property from the name alone, so it is not tied to
        // the held bean and applies to whatever source it is given.
        return BeanProperty.create(descriptor.getName());
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getBean() {
        return bean;
    }
}
