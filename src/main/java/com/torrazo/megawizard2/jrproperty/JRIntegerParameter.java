package com.torrazo.megawizard2.jrproperty;

/** An integer parameter of the megafunction. */
public class JRIntegerParameter extends JRPropertyImpl<Integer> {

    public JRIntegerParameter(String name, int defaultValue) {
        super(name, defaultValue);
    }

    protected Integer parse(String text) {
        return parseInt(text);
    }

    /** Reads a decimal integer; an empty text is 0. */
    static Integer parseInt(String text) {
        String t = text.trim();
        return t.length() == 0 ? 0 : Integer.valueOf(t);
    }
}
