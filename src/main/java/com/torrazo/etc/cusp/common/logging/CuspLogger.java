package com.torrazo.etc.cusp.common.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.etc.cusp.common.Location;
import com.torrazo.etc.cusp.common.exceptions.CuspError;
import com.torrazo.etc.cusp.entity.ErrorMessage;
import com.torrazo.etc.cusp.entity.WarningMessage;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;

/**
 * The logger CusP code writes its progress and problems to. Every message goes to the
 * java.util.logging logger "com.torrazo.etc.cusp", so whatever handlers are set up there (see
 * DefaultLogging) receive it. Errors and warnings are counted, and passed as IMessages to the
 * message logger (when they reach its minimum level) and to the all-messages logger. die logs the
 * message as severe and then stops the flow with a CuspError. getLogger gives the logger of the
 * current flow state (see CuspFlowState.setLogger).
 */
public class CuspLogger implements IMessageLogger
{
    public static final String LOGGER_NAME = "com.torrazo.etc.cusp";

    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    private final IMessageLogger messageLogger;
    private final IMessageLogger allMessagesLogger;
    private final EMessageLevel minimumLevel;
    private int errorCount;
    private int warningCount;

    /**
     * @param messageLogger receives the messages of at least minimumLevel (all when it is null), or null
     * @param allMessagesLogger receives every message, or null
     */
    public CuspLogger(IMessageLogger messageLogger, IMessageLogger allMessagesLogger, EMessageLevel minimumLevel)
    {
        this.messageLogger = messageLogger;
        this.allMessagesLogger = allMessagesLogger;
        this.minimumLevel = minimumLevel;
    }

    public static CuspLogger getLogger()
    {
        return CuspFlowState.getLogger();
    }

    public void fine(String message)
    {
        logger.fine(message);
    }

    public void fine(String message, Location location)
    {
        fine(at(message, location));
    }

    public void info(String message)
    {
        logger.info(message);
    }

    public void info(String message, Location location)
    {
        info(at(message, location));
    }

    public void warning(String message)
    {
        logger.warning(message);
        receiveMessage(new WarningMessage(message), false);
    }

    public void warning(String message, Location location)
    {
        warning(at(message, location));
    }

    public void severe(String message)
    {
        logger.severe(message);
        receiveMessage(new ErrorMessage(message), false);
    }

    public void severe(String message, Location location)
    {
        severe(at(message, location));
    }

    /** Reports an unexpected problem together with the exception behind it; the flow goes on. */
    public void upset(String message, Throwable cause)
    {
        logger.log(Level.SEVERE, message + cause, cause);
        receiveMessage(new ErrorMessage(message + cause), false);
    }

    /** Reports a problem the flow cannot go past, and stops it. */
    public void die(String message)
    {
        severe(message);
        throw new CuspError(message);
    }

    public void die(String message, Location location)
    {
        die(at(message, location));
    }

    /** Counts and passes on a message of the flow; it is also logged when it did not come from here. */
    public void receiveMessage(IMessage message)
    {
        receiveMessage(message, true);
    }

    private synchronized void receiveMessage(IMessage message, boolean log)
    {
        EMessageLevel level = message.getLevel();
        if (level == EMessageLevel.Error || level == EMessageLevel.ToDoError)
            errorCount++;
        else if (level == EMessageLevel.Warning)
            warningCount++;
        if (log)
            logger.log(toLevel(level), message.getProblemDescription());
        if (messageLogger != null && (minimumLevel == null || level.getSeverity() >= minimumLevel.getSeverity()))
            messageLogger.receiveMessage(message);
        if (allMessagesLogger != null)
            allMessagesLogger.receiveMessage(message);
    }

    public synchronized int getErrorCount()
    {
        return errorCount;
    }

    public synchronized int getWarningCount()
    {
        return warningCount;
    }

    private static String at(String message, Location location)
    {
        return location == null ? message : location + ": " + message;
    }

    private static Level toLevel(EMessageLevel level)
    {
        switch (level) {
        case Error:
        case ToDoError:
            return Level.SEVERE;
        case Warning:
            return Level.WARNING;
        case Info:
            return Level.INFO;
        default:
            return Level.FINE;
        }
    }
}
