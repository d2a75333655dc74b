// Stand-in for the compiler engine's part of an operation (not in the repo): a move or a set, with an optional comment.
package com.torrazo.etc.cusp.synth.output.movs;

/**
 * A move or a set within an operation.
 */
public abstract class OpPart
{
    private String comment;

    public void setComment(String comment)
    {
        this.comment = comment;
    }
}
