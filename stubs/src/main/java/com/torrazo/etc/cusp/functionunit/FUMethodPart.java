// Stand-in for the compiler engine's function-unit library (not in the repo): one move (set, mov or conditional mov) of an FU method resource.
package com.torrazo.etc.cusp.functionunit;

public class FUMethodPart
{
    public enum Kind
    {
        SET, MOV, CMOV
    }

    public final Kind kind;
    public final String source;
    public final String dest;
    public final String cond;

    public FUMethodPart(Kind kind, String source, String dest, String cond)
    {
        this.kind = kind;
        this.source = source;
        this.dest = dest;
        this.cond = cond;
    }
}
