package com.torrazo.etc.cusp.common.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The logger CusP code writes its progress and problems to. Messages go to the java.util.logging
 * logger "com.torrazo.etc.cusp", so whatever handlers are set up there (see DefaultLogging)
 * receive them. die logs the message as severe and then stops the flow with an exception.
 */
public class CuspLogger
{
    public static final String LOGGER_NAME = "com.torrazo.etc.cusp";

    private static final CuspLogger instance = new CuspLogger(Logger.getLogger(LOGGER_NAME));

    private final Logger logger;

    private CuspLogger(Logger logger)
    {
        this.logger = logger;
    }

    public static CuspLogger getLogger()
    {
        return instance;
    }

    public void fine(String message)
    {
        logger.fine(message);
    }

    public void info(String message)
    {
        logger.info(message);
    }

    public void warning(String message)
    {
        logger.warning(message);
    }

    public void severe(String message)
    {
        logger.severe(message);
    }

    /** Reports an unexpected problem together with the exception behind it; the flow goes on. */
    public void upset(String message, Throwable cause)
    {
        logger.log(Level.SEVERE, message + cause, cause);
    }

    /** Reports a problem the flow cannot go past, and stops it. */
    public void die(String message)
    {
        logger.severe(message);
        throw new IllegalStateException(message);
    }
}
