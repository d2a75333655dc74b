/*
 * A string property on the generic base: parsed text is the value unchanged, and a null default
 * becomes empty.
 */
package com.torrazo.megawizard2.jrproperty;

public class JRStringProperty extends JRGenericProperty<String> {

    public JRStringProperty(String name, String defaultValue) {
        super(name, defaultValue == null ? "" : defaultValue);
    }

    protected String parse(String text) {
        return text;
    }
}
