package com.torrazo.sopcmodel.util;

/**
 * An error in the system model that the code cannot go on from.
 */
public class SOPCModelError extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public SOPCModelError(String message)
    {
        super(message);
    }

    /** Throws an SOPCModelError with the message. */
    public static void toss(String message)
    {
        throw new SOPCModelError(message);
    }
}
