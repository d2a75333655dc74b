// Stand-in for the compiler engine's wire expression tree (not in the repo): constants are kept; parsing, folding and writing VHDL of wire expressions is the engine's work.
package com.torrazo.etc.cusp.cdfg.io;

public class WireNode
{
    /** An input signal the wire expressions read. */
    public static class VhdlInput
    {
        private final String name;
        private final boolean vector;

        public VhdlInput(String name, boolean vector)
        {
            this.name = name;
            this.vector = vector;
        }
    }

    private final Boolean immediate;

    private WireNode(Boolean immediate)
    {
        this.immediate = immediate;
    }

    /** A constant bit. */
    public static WireNode createImmed(boolean value)
    {
        return new WireNode(Boolean.valueOf(value));
    }

    /** Merges the expressions of adjacent bits where they can share one. */
    public static void mergeAdjacent(WireNode[] wires)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: merging wire expressions");
    }

    /** Whether the node is a plain wire (an input bit). */
    public boolean isWire()
    {
        return false;
    }

    public void appendVHDLString(StringBuffer sb, boolean bracket)
    {
        if (immediate == null)
            throw new UnsupportedOperationException("compiler engine stand-in: writing a wire expression as VHDL");
        sb.append(immediate.booleanValue() ? "'1'" : "'0'");
    }

    public void appendVHDLString(StringBuffer sb, VhdlInput[] inputs)
    {
        appendVHDLString(sb, false);
    }
}
