package com.torrazo.megawizard2.jrproperty;

/**
 * A private property a wizard module creates for its pages (setStringProperty, setBoolProperty,
 * setIntProperty). It is saved with the variation only when marked serializable.
 */
public abstract class JRGenericProperty<V> extends JRPropertyImpl<V> {

    protected JRGenericProperty(String name, V defaultValue) {
        super(name, defaultValue);
        setSerializable(false);
    }
}
