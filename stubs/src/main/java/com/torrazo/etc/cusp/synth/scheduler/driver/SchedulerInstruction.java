// Stand-in for the compiler engine's scheduler instruction (not in the repo): a statement and its operations.
package com.torrazo.etc.cusp.synth.scheduler.driver;

import com.torrazo.etc.cusp.cdfg.core.CdfgStmt;

import java.util.ArrayList;
import java.util.List;

/**
 * One statement of a basic block: its operations, the root one of them, and the statement (null
 * for an instruction made without one).
 */
public class SchedulerInstruction
{
    public SchedulerBasicBlock bb;
    public CdfgStmt stmt;
    public List<SchedulerOp> ops = new ArrayList<SchedulerOp>();
    public SchedulerOp rootOp;

    public SchedulerInstruction(SchedulerBasicBlock bb)
    {
        this.bb = bb;
    }
}
