// Stand-in for the compiler engine's function-unit library (not in the repo): a parameter of an FU method.
package com.torrazo.etc.cusp.functionunit;

public class FUMethodParam
{
    private final String paramName;
    private final boolean varArg;

    public FUMethodParam(String paramName, boolean varArg)
    {
        this.paramName = paramName;
        this.varArg = varArg;
    }

    public String getParamName() { return paramName; }
    public boolean isVarArg() { return varArg; }
}
