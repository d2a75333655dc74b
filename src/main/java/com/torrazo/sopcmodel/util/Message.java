/*
 * A mutable IMessage: every field has a setter except the timestamp, which is fixed when the
 * object is built or taken from the source by the copying factory. create(EMessageID) gives a
 * fresh Info message, and create(IMessage) copies another message field by field, so a copy keeps
 * its source's time. The instance toString gives a short "level: name: description" line, while
 * the static toString hands any IMessage to MessageLoggerUtils.
 */
package com.torrazo.sopcmodel.util;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.sopcmodel.util.logger.MessageLoggerUtils;

/**
 * A message that is filled in after it is made. A new message is an Info message stamped with
 * the time it was made.
 */
public class Message implements IMessage
{
    private EMessageLevel level = EMessageLevel.Info;
    private EMessageID messageID;
    private Object object;
    private String objectName;
    private String problemDescription;
    private String suggestion;
    /**
     * Set once when the object is built and never by a setter; only create(IMessage) replaces it
     * afterwards.
     */
    private long timestamp = System.currentTimeMillis();

    protected Message(EMessageID messageID)
    {
        this.messageID = messageID;
    }

    public static Message create(EMessageID messageID)
    {
        return new Message(messageID);
    }

    /** @return a copy of the message, timestamp included */
    public static Message create(IMessage message)
    {
        // Reads each property through the IMessage getters, so any implementation can be copied;
        // the object reference is shared with the source, not cloned.
        Message copy = new Message(message.getMessageID());
        copy.level = message.getLevel();
        copy.object = message.getObject();
        copy.objectName = message.getObjectName();
        copy.problemDescription = message.getProblemDescription();
        copy.suggestion = message.getSuggestion();
        // Overwrites the time the constructor just stamped, so the copy reports when the source
        // was made.
        copy.timestamp = message.getTimestamp();
        return copy;
    }

    public EMessageLevel getLevel()
    {
        return level;
    }

    public void setLevel(EMessageLevel level)
    {
        this.level = level;
    }

    public EMessageID getMessageID()
    {
        return messageID;
    }

    public void setMessageID(EMessageID messageID)
    {
        this.messageID = messageID;
    }

    public Object getObject()
    {
        return object;
    }

    public void setObject(Object object)
    {
        this.object = object;
    }

    public String getObjectName()
    {
        return objectName;
    }

    public void setObjectName(String objectName)
    {
        this.objectName = objectName;
    }

    public String getProblemDescription()
    {
        return problemDescription;
    }

    public void setProblemDescription(String problemDescription)
    {
        this.problemDescription = problemDescription;
    }

    public String getSuggestion()
    {
        return suggestion;
    }

    public void setSuggestion(String suggestion)
    {
        this.suggestion = suggestion;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    /** @return "Level: object: description" for any message */
    public static String toString(IMessage message)
    {
        return MessageLoggerUtils.formatErrorMessage(message, true, true, true);
    }

    @Override
    public String toString()
    {
        // With objectName "cpu", level Warning and description "x" this gives "Warning: cpu: x";
        // with no name it gives "Warning: x". A null description prints as "null".
        String name = (objectName != null) ? objectName + ": " : "";
        return level + ": " + name + problemDescription;
    }
}
