// Stand-in for the compiler engine's flow state (not in the repo): the logger the current run reports to and its function-unit list, kept on a stack of states.
package com.torrazo.etc.cusp.flowstate;

import java.util.ArrayDeque;
import java.util.Deque;

import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.etc.cusp.common.logging.CuspLogger;
import com.torrazo.etc.cusp.functionunit.FunctionUnitList;

public class CuspFlowState
{
    private static class State
    {
        CuspLogger logger = new CuspLogger(null, null, null);
        FunctionUnitList fuList;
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
        next.fuList = current.fuList;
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
        current.logger = new CuspLogger(logger, allMessagesLogger, minimumLevel);
    }

    public static synchronized CuspLogger getLogger()
    {
        return current.logger;
    }

    /** The function-unit list of the current run (set by the function-unit flow). */
    public static synchronized FunctionUnitList getFuList()
    {
        return current.fuList;
    }

    public static synchronized void setFuList(FunctionUnitList fuList)
    {
        current.fuList = fuList;
    }
}
