package com.torrazo.entityinterfaces.message;

/**
 * A message about an object (an element, a connection point ...).
 */
public interface IMessage
{
    EMessageLevel getLevel();

    EMessageID getMessageID();

    /** @return the object the message is about, or null */
    Object getObject();

    /** @return the name of that object, or null */
    String getObjectName();

    String getProblemDescription();

    /** @return what the user could do about it, or null */
    String getSuggestion();

    /** @return when the message was made, in milliseconds */
    long getTimestamp();
}
