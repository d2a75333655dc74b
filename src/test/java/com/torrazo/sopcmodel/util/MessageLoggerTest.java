/*
 * Checks MessageLogger through the MessageUtils helpers: that it counts errors, copies each
 * message to a tee logger, fills placeholders in the text, finds the nth message of chosen levels
 * and logs progress as separate messages.
 */
package com.torrazo.sopcmodel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;

import org.junit.Test;

public class MessageLoggerTest
{
    @Test
    public void keepsCountsAndForwardsMessages()
    {
        MessageLogger tee = MessageLogger.create();
        MessageLogger logger = MessageLogger.create();
        // The tee is set before any message is logged, so it receives all four.
        logger.setTeeLogger(tee);
        // The {0} and {1} placeholders take 3 and "4" in order, giving "width 3 is not 4".
        MessageUtils.errorF(logger, null, EMessageID.ValidationRelated, "width {0} is not {1}", 3, "4");
        MessageUtils.warningF(logger, null, EMessageID.Other, "careful");
        MessageUtils.infoF(logger, null, EMessageID.Other, "first info");
        MessageUtils.infoF(logger, null, EMessageID.Other, "second info");

        // Only the error counts; the warning and the two infos do not.
        assertEquals(1, logger.getErrorCount());
        assertEquals(4, tee.getMessages().size());
        IMessage error = logger.getMessages().get(0);
        assertEquals(EMessageLevel.Error, error.getLevel());
        assertEquals("width 3 is not 4", error.getProblemDescription());
        // The index counts only messages of the listed levels, from 0: among Info messages index 1
        // is "second info", and index 2 is past both, giving null.
        assertEquals("second info",
                logger.getMessage(1, new EMessageLevel[] { EMessageLevel.Info }).getProblemDescription());
        assertNull(logger.getMessage(2, new EMessageLevel[] { EMessageLevel.Info }));
    }

    @Test
    public void progressRangeSendsMinAndMax()
    {
        MessageLogger logger = MessageLogger.create();
        // progressRange logs two messages, the first named "min" and the second carrying 12;
        // progressValue adds a third, named "current", at Progress level.
        MessageUtils.progressRange(logger, 0, 12);
        MessageUtils.progressValue(logger, 5);
        assertEquals("min", logger.getMessages().get(0).getObjectName());
        assertEquals(12, logger.getMessages().get(1).getObject());
        assertEquals("current", logger.getMessages().get(2).getObjectName());
        assertEquals(EMessageLevel.Progress, logger.getMessages().get(2).getLevel());
    }
}
