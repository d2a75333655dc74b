package com.torrazo.ui.ientity.messages;

import com.torrazo.entityinterfaces.message.IMessage;

import java.util.Comparator;

/**
 * Compares the severity of IMessage objects. The order is from more severe
 * to less severe.
 * 
 */
public class MessageLevelComparator implements Comparator<IMessage>
{
    /** {@inheritDoc} */
    public int compare(IMessage m1, IMessage m2)
    {
        // m2 minus m1, so the more severe message sorts first. The result is reduced to -1, 0 or
        // 1.
        int severity = m2.getLevel().getSeverity() - m1.getLevel().getSeverity();
        if(severity < 0)
        {
            return -1;
        }
        if(severity > 0)
        {
            return 1;
        }
        return 0;
    }
}
