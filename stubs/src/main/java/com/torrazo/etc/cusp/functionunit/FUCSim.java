// Stand-in for the compiler engine's function-unit library (not in the repo): the C simulation model of an FU entity.
package com.torrazo.etc.cusp.functionunit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FUCSim
{
    public static class FUCSimVar
    {
        public String name;
        public String type;
        public String condition;
    }

    public static class FUCSimStall
    {
        public String expr;
        public String condition;
    }

    public static class FUCSimUpdate
    {
        public String from;
        public String to;
        public int cycleFrom;
        public String condition;
    }

    public static class FUCSimStep
    {
        public String code;
        public String condition;
        public int cycle = -1;

        /** The cycle of the step, or the given default when none is set. */
        public int getCycle(int dflt)
        {
            return cycle < 0 ? dflt : cycle;
        }
    }

    public static class FUCSimOp
    {
        public List<FUCSimStall> stalls = new ArrayList<FUCSimStall>();
        public List<FUCSimUpdate> updates = new ArrayList<FUCSimUpdate>();
        public List<FUCSimStep> steps = new ArrayList<FUCSimStep>();
    }

    private final List<FUSimBlock> simBlocks = new ArrayList<FUSimBlock>();
    private final List<FUCSimVar> simVars = new ArrayList<FUCSimVar>();
    private final Map<String, FUCSimOp> models = new HashMap<String, FUCSimOp>();

    public List<FUSimBlock> getSimBlocks() { return simBlocks; }
    public List<FUCSimVar> getSimVars() { return simVars; }
    public FUCSimOp getModel(String name) { return models.get(name); }
}
