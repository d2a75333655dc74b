// Stand-in for the compiler engine's wire expression parser (not in the repo): parsing a wire expression is the engine's work.
package com.torrazo.etc.cusp.cdfg.io;

public class WireConverter
{
    public static WireNode toWireNode(String expression)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: parsing a wire expression");
    }
}
