// Stand-in for the mini expression evaluator's value (not in the repo): the result of an evaluation.
package com.torrazo.etc.minieval2.dataflow;

public class MiniEvalValue {

    private final Object value;

    public MiniEvalValue(Object value) {
        this.value = value;
    }

    /** A boolean is itself; a number is true when not zero; a string when "true" or "1". */
    public boolean getBoolean() {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        return value != null && (value.toString().equalsIgnoreCase("true") || value.toString().equals("1"));
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
