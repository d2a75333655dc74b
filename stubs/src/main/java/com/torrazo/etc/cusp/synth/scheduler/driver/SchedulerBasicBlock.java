// Stand-in for the compiler engine's scheduler basic block (not in the repo): a CFG node and its instructions.
package com.torrazo.etc.cusp.synth.scheduler.driver;

import com.torrazo.etc.cusp.cdfg.core.CfgNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The instructions of one CFG node, in order, as the scheduler sees them.
 */
public class SchedulerBasicBlock
{
    public CfgNode node;
    public List<SchedulerInstruction> instructions = new ArrayList<SchedulerInstruction>();

    public SchedulerBasicBlock(CfgNode node)
    {
        this.node = node;
    }
}
