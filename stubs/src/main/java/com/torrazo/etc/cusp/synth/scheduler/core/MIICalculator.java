// Stand-in for the compiler engine's minimum initiation interval calculator (not in the repo): it calculates no interval.
package com.torrazo.etc.cusp.synth.scheduler.core;

import com.torrazo.etc.cusp.synth.scheduler.driver.SchedulerBasicBlock;

/**
 * Minimum initiation intervals of a basic block for modulo scheduling.
 */
public class MIICalculator
{
    /** @return the recurrence-constrained minimum initiation interval of the block's loop */
    public int findRecMII(SchedulerBasicBlock bb)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: recurrence MII");
    }
}
