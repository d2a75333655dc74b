// Stand-in for the compiler engine's scheduler driver (not in the repo): it splits no CDFG into basic blocks.
package com.torrazo.etc.cusp.synth.scheduler.driver;

import com.torrazo.etc.cusp.cdfg.model.ICdfg;

import java.util.List;

/**
 * Splits a CDFG into the basic blocks the scheduler works on.
 */
public class SchedulerDriver
{
    public static List<SchedulerBasicBlock> makeBasicBlocks(ICdfg graph)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: basic blocks of a CDFG");
    }
}
