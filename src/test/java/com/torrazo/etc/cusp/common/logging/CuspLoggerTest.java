/*
 * Checks CuspLogger inside a pushed CuspFlowState. A logger installed at Error level sends only
 * errors to its sink but counts warnings and errors alike, and popping the state brings back the
 * outer logger with its own counts.
 */
package com.torrazo.etc.cusp.common.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.etc.cusp.common.Location;
import com.torrazo.etc.cusp.common.exceptions.CuspError;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;

public class CuspLoggerTest
{
    @Test
    public void errorLevelLoggerGetsErrorsOnlyAndCountsAllUntilPopped()
    {
        final List<String> received = new ArrayList<String>();
        IMessageLogger sink = new IMessageLogger() {
            public void receiveMessage(IMessage message)
            {
                received.add(message.getLevel() + " " + message.getProblemDescription());
            }
        };
        CuspFlowState.prepareForRegtest();
        CuspLogger outer = CuspLogger.getLogger();
        CuspFlowState.pushState();
        try {
            CuspFlowState.setLogger(sink, null, EMessageLevel.Error);
            CuspLogger log = CuspLogger.getLogger();
            Location location = new Location();
            location.fileName = "top.cpp";
            location.line = 12;
            log.warning("unused port");
            log.severe("no thread", location);
            try {
                // die counts as an error and throws CuspError with the given text.
                log.die("cannot go on");
                fail("die must stop the flow");
            } catch (CuspError e) {
                assertEquals("cannot go on", e.getMessage());
            }
            assertEquals(1, log.getWarningCount());
            // Two errors: the one from severe and the one from die.
            assertEquals(2, log.getErrorCount());
        } finally {
            // Popping in finally removes the sink logger even when an assertion fails, so later
            // tests never log into it.
            CuspFlowState.popState();
        }
        // The warning was counted but never delivered; the location turns into the "top.cpp:12: "
        // prefix.
        assertEquals(2, received.size());
        assertEquals("Error top.cpp:12: no thread", received.get(0));
        assertEquals(outer, CuspLogger.getLogger());
        // The errors were counted on the inner logger, so the outer one still holds zero.
        assertEquals(0, CuspLogger.getLogger().getErrorCount());
    }
}
