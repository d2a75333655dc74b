/*
 * A plain holder that ElementImpl.validate fills through the IMutableMessage setters. No setter
 * checks its argument, so a field left unset reads back as null, apart from the level.
 */
package com.torrazo.etc.genericentity;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.etc.genericentity.Mutable.IMutableMessage;

/**
 * A message built up field by field; its timestamp is the time it was created.
 */
public class MessageImpl implements IMutableMessage
{
    /**
     * Starts as Info until setLevel is called; ElementImpl.validate sets it to Error.
     */
    private EMessageLevel level = EMessageLevel.Info;
    private EMessageID messageID;
    private Object object;
    private String objectName;
    private String problemDescription;
    /**
     * ElementImpl.validate never sets this, so messages built there return null here.
     */
    private String suggestion;
    /**
     * Set once when the object is built and final, so it records when the message was made, not
     * when it was logged or last changed.
     */
    private final long timestamp = System.currentTimeMillis();

    @Override
    public EMessageLevel getLevel()
    {
        return level;
    }

    @Override
    public void setLevel(EMessageLevel level)
    {
        this.level = level;
    }

    @Override
    public EMessageID getMessageID()
    {
        return messageID;
    }

    @Override
    public void setMessageID(EMessageID messageID)
    {
        this.messageID = messageID;
    }

    @Override
    public Object getObject()
    {
        return object;
    }

    @Override
    public void setObject(Object object)
    {
        this.object = object;
    }

    @Override
    public String getObjectName()
    {
        return objectName;
    }

    @Override
    public void setObjectName(String objectName)
    {
        this.objectName = objectName;
    }

    @Override
    public String getProblemDescription()
    {
        return problemDescription;
    }

    @Override
    public void setProblemDescription(String problemDescription)
    {
        this.problemDescription = problemDescription;
    }

    @Override
    public String getSuggestion()
    {
        return suggestion;
    }

    @Override
    public void setSuggestion(String suggestion)
    {
        this.suggestion = suggestion;
    }

    @Override
    public long getTimestamp()
    {
        return timestamp;
    }

    @Override
    public String toString()
    {
        // Shows only the level and the description; an unset description prints as the text null,
        // for example "Info: null".
        return level + ": " + problemDescription;
    }
}
