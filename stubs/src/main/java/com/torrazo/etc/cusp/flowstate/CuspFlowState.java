// Stand-in for the compiler engine's flow state (not in the repo): the logger (and its message counts) the current run reports to, kept on a stack of states.
package com.torrazo.etc.cusp.flowstate;

import java.util.ArrayDeque;
import java.util.Deque;

import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;

public class CuspFlowState
{
    /** Passes the messages of a run on to the loggers set for it, and counts them by level. */
    public static class FlowLogger implements IMessageLogger
    {
        private final IMessageLogger logger;
        private final IMessageLogger allMessagesLogger;
        private final EMessageLevel minimumLevel;
        private int errorCount;
        private int warningCount;

        FlowLogger(IMessageLogger logger, IMessageLogger allMessagesLogger, EMessageLevel minimumLevel)
        {
            this.logger = logger;
            this.allMessagesLogger = allMessagesLogger;
            this.minimumLevel = minimumLevel;
        }

        public void receiveMessage(IMessage message)
        {
            EMessageLevel level = message.getLevel();
            if (level == EMessageLevel.Error || level == EMessageLevel.ToDoError)
                errorCount++;
            else if (level == EMessageLevel.Warning)
                warningCount++;
            if (logger != null && (minimumLevel == null || level.getSeverity() >= minimumLevel.getSeverity()))
                logger.receiveMessage(message);
            if (allMessagesLogger != null)
                allMessagesLogger.receiveMessage(message);
        }

        public int getErrorCount()
        {
            return errorCount;
        }

        public int getWarningCount()
        {
            return warningCount;
        }
    }

    private static class State
    {
        FlowLogger logger = new FlowLogger(null, null, null);
    }

    private static final Deque<State> stack = new ArrayDeque<State>();
    private static State current = new State();

    /** Starts a fresh state for one design of a regression test: nothing of an earlier run is kept. */
    public static synchronized void prepareForRegtest()
    {
        stack.clear();
        current = new State();
    }

    /** Saves the current state; the settings made after it hold until popState. */
    public static synchronized void pushState()
    {
        stack.push(current);
        State next = new State();
        next.logger = current.logger;
        current = next;
    }

    public static synchronized void popState()
    {
        current = stack.pop();
    }

    /**
     * Messages of at least minimumLevel (all when null) go to logger; every message goes to
     * allMessagesLogger. Either may be null.
     */
    public static synchronized void setLogger(IMessageLogger logger, IMessageLogger allMessagesLogger,
            EMessageLevel minimumLevel)
    {
        current.logger = new FlowLogger(logger, allMessagesLogger, minimumLevel);
    }

    public static synchronized FlowLogger getLogger()
    {
        return current.logger;
    }
}
