// Stand-in for the compiler engine's function-unit library (not in the repo): a parameter setting made by an FU method.
package com.torrazo.etc.cusp.functionunit;

public class FUSetParam
{
    private final String name;
    private final String value;

    public FUSetParam(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }
    public String getValue() { return value; }
}
