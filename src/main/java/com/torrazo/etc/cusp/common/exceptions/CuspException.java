package com.torrazo.etc.cusp.common.exceptions;

/**
 * A checked failure of a CusP step the caller is expected to handle (a file that can't be read ...).
 */
public class CuspException extends Exception
{
    private static final long serialVersionUID = 1L;

    public CuspException(String message)
    {
        super(message);
    }

    public CuspException(Throwable cause)
    {
        super(cause);
    }

    public CuspException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
