// Stand-in for the compiler engine's function-unit library (not in the repo): a property of an FU interface.
package com.torrazo.etc.cusp.functionunit;

public class FUIfProperty
{
    private final String value;
    private final String condition;

    public FUIfProperty(String value, String condition)
    {
        this.value = value;
        this.condition = condition;
    }

    public String getValue() { return value; }
    public String getCondition() { return condition; }
}
