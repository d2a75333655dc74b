package com.torrazo.etc.cusp.common.exceptions;

/**
 * A problem in the user's design that stops the CusP flow (an unsupported construct, a bad
 * pragma ...).
 */
public class CuspError extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public CuspError()
    {
        super();
    }

    public CuspError(String message)
    {
        super(message);
    }

    public CuspError(Throwable cause)
    {
        super(cause);
    }

    public CuspError(String message, Throwable cause)
    {
        super(message, cause);
    }
}
