// Stand-in for the compiler engine's function-unit library (not in the repo): an action of an FU entity, holding what its definition gives.
package com.torrazo.etc.cusp.functionunit;

import java.util.Arrays;
import java.util.Set;

public class FUAction
{
    private final String name;
    private final String length;
    private final String restart;
    private final String[] triggers;
    private final String[] inputs;
    private final String actionClass;

    public FUAction(String name, String length, String restart, String[] triggers, String[] inputs, String actionClass)
    {
        this.name = name;
        this.length = length;
        this.restart = restart;
        this.triggers = triggers;
        this.inputs = inputs;
        this.actionClass = actionClass;
    }

    public String getName() { return name; }
    public String getLength() { return length; }
    public String getRestart() { return restart; }
    public String[] getTriggers() { return triggers; }
    public String[] getInputs() { return inputs; }
    public String getActionClass() { return actionClass; }

    public boolean isNoop()
    {
        return triggers.length == 0;
    }

    /** True when the given socket set is exactly this action's triggers. */
    public boolean match(Set<String> sockets)
    {
        return sockets.size() == triggers.length && sockets.containsAll(Arrays.asList(triggers));
    }
}
