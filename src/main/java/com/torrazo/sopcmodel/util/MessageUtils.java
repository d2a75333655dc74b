package com.torrazo.sopcmodel.util;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.text.MessageFormat;

/**
 * Makes messages from a format (a String, or a strings enum whose toString gives the text) and
 * its arguments, and sends them to a logger. With arguments the format is a
 * java.util.Formatter pattern ("%s ...") when it holds a '%', else a java.text.MessageFormat
 * pattern ("{0} ..."); without, the text is used as it is.
 */
public class MessageUtils
{
    /** Object names of progress messages; the object of such a message is an Integer. */
    public static final String PROGRESS_MIN = "min";
    public static final String PROGRESS_MAX = "max";
    public static final String PROGRESS_CURRENT = "current";

    private MessageUtils()
    {
    }

    /** @return the text of the format filled with the arguments */
    public static String format(Object format, Object... args)
    {
        String pattern = (format == null) ? "" : format.toString();
        if (args == null || args.length == 0)
            return pattern;
        if (pattern.contains("%"))
            return String.format(pattern, args);
        return MessageFormat.format(pattern, args);
    }

    /**
     * @param object what the message is about (an element gives its name to the message), or null
     * @return a message of the given level, not yet sent anywhere
     */
    public static Message messageF(Object object, EMessageID id, Object format, EMessageLevel level,
            Object... args)
    {
        Message m = Message.create(id);
        m.setLevel(level);
        m.setObject(object);
        m.setObjectName(nameOf(object));
        m.setProblemDescription(format(format, args));
        return m;
    }

    /** Sends a message of the given level to the logger (when there is one). */
    public static Message sendF(IMessageLogger logger, EMessageLevel level, Object object,
            EMessageID id, Object format, Object... args)
    {
        Message m = messageF(object, id, format, level, args);
        if (logger != null)
            logger.receiveMessage(m);
        return m;
    }

    public static Message errorF(IMessageLogger logger, Object object, EMessageID id, Object format,
            Object... args)
    {
        return sendF(logger, EMessageLevel.Error, object, id, format, args);
    }

    public static Message warningF(IMessageLogger logger, Object object, EMessageID id,
            Object format, Object... args)
    {
        return sendF(logger, EMessageLevel.Warning, object, id, format, args);
    }

    public static Message infoF(IMessageLogger logger, Object object, EMessageID id, Object format,
            Object... args)
    {
        return sendF(logger, EMessageLevel.Info, object, id, format, args);
    }

    public static Message debugF(IMessageLogger logger, Object object, EMessageID id, Object format,
            Object... args)
    {
        return sendF(logger, EMessageLevel.Debug, object, id, format, args);
    }

    /** Sends a progress message carrying the text. */
    public static Message progressF(IMessageLogger logger, Object format, Object... args)
    {
        return sendF(logger, EMessageLevel.Progress, null, EMessageID.Other, format, args);
    }

    /** Tells the logger the range of the coming progress values (two progress messages). */
    public static void progressRange(IMessageLogger logger, int min, int max)
    {
        sendProgressValue(logger, PROGRESS_MIN, min);
        sendProgressValue(logger, PROGRESS_MAX, max);
    }

    /** Tells the logger how far the work has got. */
    public static void progressValue(IMessageLogger logger, int value)
    {
        sendProgressValue(logger, PROGRESS_CURRENT, value);
    }

    private static void sendProgressValue(IMessageLogger logger, String name, int value)
    {
        if (logger == null)
            return;
        Message m = Message.create(EMessageID.Other);
        m.setLevel(EMessageLevel.Progress);
        m.setObject(Integer.valueOf(value));
        m.setObjectName(name);
        m.setProblemDescription(name + " " + value);
        logger.receiveMessage(m);
    }

    /** @return the name a message gives for the object */
    private static String nameOf(Object object)
    {
        if (object instanceof IConnectionPoint)
            return ElementUtils.getConnectionPointFullName((IConnectionPoint) object);
        if (object instanceof IElement)
            return ((IElement) object).getName();
        return null;
    }
}
