/*
 * Carries a severity level and a problem text as a message. The ID, object, object name and
 * suggestion are always null, and the timestamp is always 0.
 */
package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;

public class CuspMessage implements IMessage {

    private EMessageLevel level;
    private String message;

    /**
     * Both values are stored as given, without null checks.
     */
    CuspMessage(final EMessageLevel level, final String message) {
        this.level = level;
        this.message = message;
    }

    public EMessageLevel getLevel() {
        return level;
    }

    public EMessageID getMessageID() {
        return null;
    }

    public Object getObject() {
        return null;
    }

    public String getObjectName() {
        return null;
    }

    public String getProblemDescription() {
        return message;
    }

    public String getSuggestion() {
        return null;
    }

    public long getTimestamp() {
        return 0;
    }

}
