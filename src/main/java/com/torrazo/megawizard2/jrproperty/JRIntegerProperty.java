/*
 * A private integer property that parses the same way as JRIntegerParameter.
 */
package com.torrazo.megawizard2.jrproperty;

/** A private integer property. */
public class JRIntegerProperty extends JRGenericProperty<Integer> {

    public JRIntegerProperty(String name, int defaultValue) {
        super(name, defaultValue);
    }

    /**
     * Blank text reads as 0, while text that is not a decimal integer throws
     * NumberFormatException.
     */
    protected Integer parse(String text) {
        return JRIntegerParameter.parseInt(text);
    }
}
