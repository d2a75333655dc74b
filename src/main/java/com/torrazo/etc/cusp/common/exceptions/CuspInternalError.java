package com.torrazo.etc.cusp.common.exceptions;

/**
 * A state CusP itself should never reach (a broken invariant of the compiler), as opposed to a
 * problem in the user's design.
 */
public class CuspInternalError extends CuspError
{
    private static final long serialVersionUID = 1L;

    public CuspInternalError()
    {
        super();
    }

    public CuspInternalError(String message)
    {
        super(message);
    }

    public CuspInternalError(Throwable cause)
    {
        super(cause);
    }

    public CuspInternalError(String message, Throwable cause)
    {
        super(message, cause);
    }
}
