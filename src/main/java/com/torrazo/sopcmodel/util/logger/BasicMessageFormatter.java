package com.torrazo.sopcmodel.util.logger;

import com.torrazo.entityinterfaces.message.IMessage;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats log records that carry an IMessage (as their only parameter) with
 * MessageLoggerUtils; other records give their message text. The multi-line form puts the
 * object name on a line of its own above the description.
 */
public class BasicMessageFormatter extends Formatter
{
    private final boolean multiLine;

    public BasicMessageFormatter(boolean multiLine)
    {
        this.multiLine = multiLine;
    }

    @Override
    public String format(LogRecord record)
    {
        Object[] params = record.getParameters();
        if (params != null && params.length == 1 && params[0] instanceof IMessage)
        {
            IMessage message = (IMessage) params[0];
            if (multiLine)
            {
                String name = MessageLoggerUtils.formatErrorMessage(message, true, false, true);
                String text = MessageLoggerUtils.formatErrorMessage(message, true, false, false);
                String prefix = name.substring(0, name.length() - text.length());
                if (prefix.endsWith(": "))
                    return prefix.substring(0, prefix.length() - 2) + "\n" + text;
                return text;
            }
            return MessageLoggerUtils.formatErrorMessage(message, true, true, true);
        }
        return formatMessage(record);
    }
}
