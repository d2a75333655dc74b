package com.torrazo.megawizard2.jrproperty;

/** The integer property that setIntProperty creates. */
public class JRIntProperty extends JRIntegerProperty {

    public JRIntProperty(String name, int defaultValue) {
        super(name, defaultValue);
    }
}
