package com.torrazo.ui.ientity.messages;

import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.util.logger.MessageLoggerUtils;
import com.torrazo.ui.app.base.ProgressUpdate;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Allows IMessageLogger messages to be converted into a corresponding
 * <strong><code>java.util.logging.LogRecord</code></strong> and logged.
 * 
 */
public class MessageLoggerAdapter implements IMessageLogger
{
    private Logger logger;
    private boolean showConnectionPointModuleNames;

    /**
     * Create an adapter for logging IMessage beans into a Logger
     * @param logger a logging facility for viewing messages
     */
    public MessageLoggerAdapter(Logger logger)
    {
        this(logger, true);
    }
    
    /**
     * Create an adapter for logging IMessage beans into a logger
     * @param logger a logging facility for viewing messages
     * @param showConnectionPointModuleNames an indication if connection point names should be displayed.
     * 
     */
    public MessageLoggerAdapter(Logger logger, boolean showConnectionPointModuleNames)
    {
        this.logger = logger;
        this.showConnectionPointModuleNames = showConnectionPointModuleNames;
    }

    /** {@inheritDoc} */
    public void receiveMessage(IMessage message)
    {
        // With a null logger, messages are silently discarded.
        if(logger != null)
        {
            logger.log( createLogRecord( message, showConnectionPointModuleNames ) );
        }
    }

    public static LogRecord createLogRecord( IMessage message )
    {
        return createLogRecord( message, true );
    }

    public static LogRecord createLogRecord( IMessage message, boolean showConnectionPointModuleNames )
    {
        Level level = getMessageLevel( message );
        String text = MessageLoggerUtils.formatErrorMessage( message, showConnectionPointModuleNames, true, true );
        // The IMessage is the sole parameter so filters and MessageIconProvider can recover it
        // from the record.
        Object[] args = new Object[]{message};
        // A progress message named "min", "max" or "current" with an Integer object has its
        // IMessage replaced by a ProgressUpdate. Its text is always the bare problem description.
        if(message.getLevel().equals(EMessageLevel.Progress) )
        {
            String name = message.getObjectName();
            ProgressUpdate.EProgressType type = null;
            // Names match case-sensitively. Any other name leaves type null and keeps the IMessage
            // parameter.
            if("min".equals(name))
                type = ProgressUpdate.EProgressType.MIN;
            if("max".equals(name))
                type = ProgressUpdate.EProgressType.MAX;
            if("current".equals(name))
                type = ProgressUpdate.EProgressType.CURRENT;
            Object object = message.getObject();
            if(type != null && object instanceof Integer )
            {
                int value = ((Integer)object).intValue();
                ProgressUpdate update = new ProgressUpdate(type, value);
                args = new Object[]{update};
            }
            
            text = message.getProblemDescription();
        }
        LogRecord record = new LogRecord(level, text);
        record.setParameters(args);
        return record;
    }

    /**
     * WARNING is 900, so this is 901. It sorts between WARNING and SEVERE, which
     * MessageIconProvider maps to the to-do error icon.
     */
    private static Level toDoErrorLevel = Level.parse(""+(Level.WARNING.intValue() + 1));
    
    private static Level getMessageLevel( IMessage message )
    {
        EMessageLevel level = message.getLevel();
        switch(level)
        {
            case Error:
                return Level.SEVERE;
            case ToDoError:
                return toDoErrorLevel;
            case Warning:
                return Level.WARNING;
            case Info:
                return Level.INFO;
            case Progress:
                return Level.FINE;
            case Debug:
                return Level.FINEST;
            default:
                // Any unlisted level is treated as an error.
                return Level.SEVERE;
        }
    }

    /**
     * @param record the record to be checked
     * @return true if this is a debug message else false
     */
    public static boolean isDebugMessage(LogRecord record)
    {
        // Any FINEST record counts as debug, even without an IMessage. Debug messages are mapped
        // to FINEST by getMessageLevel.
        if(record.getLevel() == Level.FINEST)
            return true; // A generic message? Assume a basic handler said it's debug
        Object [] params = record.getParameters();
        if(params != null && params.length == 1 && params[0] instanceof IMessage)
        {
            IMessage message = (IMessage)params[0];
            if(message.getLevel() == EMessageLevel.Debug)
               return true; // It was identified as debug
        }
        return false;
    }

    /**
     * @param record the record to be checked
     * @return true if this is a progress message else false
     */
    public static boolean isProgressMessage(LogRecord record)
    {
        // A progress record whose parameter was replaced by a ProgressUpdate is not matched here.
        Object [] params = record.getParameters();
        if(params != null && params.length == 1 && params[0] instanceof IMessage)
        {
            IMessage message = (IMessage)params[0];
            if(message.getLevel() == EMessageLevel.Progress)
               return true;
        }
        return false;
    }

}
