package com.torrazo.etc.cusp.test.common;

/**
 * Raised by the test support when a test cannot be carried out or its outputs do not match
 * (a missing file, a tool run that failed, traces that differ).
 */
public class TestException extends Exception
{
    private static final long serialVersionUID = 1L;

    public TestException(String message)
    {
        super(message);
    }

    public TestException(Throwable cause)
    {
        super(cause);
    }

    public TestException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
