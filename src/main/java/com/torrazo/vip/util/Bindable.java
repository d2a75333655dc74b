package com.torrazo.vip.util;

/**
 * A value that is either bound (known) or left unbound under a variable name, to be set later.
 */
public class Bindable<T> {

    private final T value;
    private final String variableName;

    /** An unbound value named variableName. */
    public Bindable(String variableName) {
        this(null, variableName);
    }

    private Bindable(T value, String variableName) {
        this.value = value;
        this.variableName = variableName;
    }

    /** A value bound to value. */
    public static <T> Bindable<T> newInstance(T value) {
        return new Bindable<T>(value, null);
    }

    /** @return "640" bound to 640, "W" unbound under the name "W" */
    public static Bindable<Integer> parseBindableInteger(String text) {
        try {
            return newInstance(Integer.valueOf(text));
        } catch (NumberFormatException e) {
            return new Bindable<Integer>(text);
        }
    }

    public boolean isBound() {
        return variableName == null;
    }

    public T getValue() {
        return value;
    }

    public String getVariableName() {
        return variableName;
    }

    /** The value when bound, else the variable name. */
    @Override
    public String toString() {
        return isBound() ? String.valueOf(value) : variableName;
    }
}
