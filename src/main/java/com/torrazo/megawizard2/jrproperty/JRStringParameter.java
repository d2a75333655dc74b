/*
 * Keeps a string parameter of the megafunction: parsed text is stored unchanged as the value, and
 * a null default is replaced by the empty string.
 */
package com.torrazo.megawizard2.jrproperty;

/** A string parameter of the megafunction. */
public class JRStringParameter extends JRPropertyImpl<String> {

    public JRStringParameter(String name, String defaultValue) {
        super(name, defaultValue == null ? "" : defaultValue);
    }

    protected String parse(String text) {
        return text;
    }
}
