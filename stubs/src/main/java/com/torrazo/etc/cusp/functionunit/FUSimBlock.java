// Stand-in for the compiler engine's function-unit library (not in the repo): a block of C simulation code, with its condition.
package com.torrazo.etc.cusp.functionunit;

public class FUSimBlock
{
    private final String condition;
    private final String code;

    public FUSimBlock(String condition, String code)
    {
        this.condition = condition;
        this.code = code;
    }

    public String getCondition() { return condition; }
    public String getCode() { return code; }
}
