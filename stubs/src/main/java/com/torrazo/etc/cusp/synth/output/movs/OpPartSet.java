// Stand-in for the compiler engine's set part of an operation (not in the repo): sets a socket to a value.
package com.torrazo.etc.cusp.synth.output.movs;

/**
 * Sets a (control) socket to a literal value, e.g. "0x889".
 */
public class OpPartSet extends OpPart
{
    private final TtaSocket socket;
    private final String value;

    public OpPartSet(TtaSocket socket, String value)
    {
        this.socket = socket;
        this.value = value;
    }
}
