package com.torrazo.sopcmodel.util;

import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.util.logger.MessageLoggerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A logger that keeps the messages it receives, counts them by level, and passes each on to a
 * tee logger when one is set. An echoing logger also prints each message (errors to standard
 * error, the rest to standard output).
 */
public class MessageLogger implements IMessageLogger
{
    private final List<IMessage> messages = new ArrayList<IMessage>();
    private final boolean echo;
    private IMessageLogger teeLogger;

    /** A logger that keeps messages quietly. */
    public MessageLogger()
    {
        this(false);
    }

    protected MessageLogger(boolean echo)
    {
        this.echo = echo;
    }

    /** @return a logger that keeps messages quietly */
    public static MessageLogger create()
    {
        return new MessageLogger(false);
    }

    /** @param echo true to print each message as it arrives */
    public static MessageLogger create(boolean echo)
    {
        return new MessageLogger(echo);
    }

    public synchronized void receiveMessage(IMessage message)
    {
        if (message == null)
            return;
        messages.add(message);
        if (echo)
        {
            String text = MessageLoggerUtils.formatErrorMessage(message, true, true, true);
            if (message.getLevel() == EMessageLevel.Error)
                System.err.println(text);
            else
                System.out.println(text);
        }
        if (teeLogger != null)
            teeLogger.receiveMessage(message);
    }

    /** Every message received from now on is also passed to the given logger (null: none). */
    public void setTeeLogger(IMessageLogger teeLogger)
    {
        this.teeLogger = teeLogger;
    }

    public IMessageLogger getTeeLogger()
    {
        return teeLogger;
    }

    /** @return the messages received so far, oldest first */
    public synchronized List<IMessage> getMessages()
    {
        return Collections.unmodifiableList(new ArrayList<IMessage>(messages));
    }

    /** @return the messages of the given levels, oldest first */
    public synchronized List<IMessage> getMessages(EMessageLevel... levels)
    {
        List<EMessageLevel> wanted = Arrays.asList(levels);
        List<IMessage> result = new ArrayList<IMessage>();
        for (IMessage m : messages)
            if (wanted.contains(m.getLevel()))
                result.add(m);
        return result;
    }

    /** @return the index-th message among those of the given levels, or null */
    public synchronized IMessage getMessage(int index, EMessageLevel[] levels)
    {
        List<IMessage> matching = getMessages(levels);
        return (index >= 0 && index < matching.size()) ? matching.get(index) : null;
    }

    public synchronized int getMessageCount(EMessageLevel level)
    {
        return getMessages(level).size();
    }

    public int getErrorCount()
    {
        return getMessageCount(EMessageLevel.Error);
    }

    public int getWarningCount()
    {
        return getMessageCount(EMessageLevel.Warning);
    }

    /** Forgets the messages received so far. */
    public synchronized void clear()
    {
        messages.clear();
    }
}
