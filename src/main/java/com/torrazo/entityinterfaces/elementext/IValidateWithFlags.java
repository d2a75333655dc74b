package com.torrazo.entityinterfaces.elementext;

import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.util.Set;

/**
 * An element that validates differently for the tool that asks.
 */
public interface IValidateWithFlags
{
    enum Flag
    {
        /** the validation is for the badge shown on one element */
        LOCAL_BADGE,
        /** the system is built by the suite's interconnect */
        MERLIN,
    }

    boolean validate(IMessageLogger logger, Set<Flag> flags);
}
