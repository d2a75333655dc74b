// Stand-in for the compiler engine's move part of an operation (not in the repo): a move from one socket to another.
package com.torrazo.etc.cusp.synth.output.movs;

/**
 * Moves the value of the source socket to the sink socket.
 */
public class OpPartMov extends OpPart
{
    private final TtaSocket source;
    private final TtaSocket sink;

    public OpPartMov(TtaSocket source, TtaSocket sink)
    {
        this.source = source;
        this.sink = sink;
    }
}
