// Stand-in for the compiler engine's list scheduler (not in the repo): it schedules no basic block.
package com.torrazo.etc.cusp.synth.scheduler.core;

import com.torrazo.etc.cusp.synth.scheduler.driver.SchedulerBasicBlock;
import com.torrazo.etc.cusp.synth.scheduler.model.IResourceUsage;
import com.torrazo.etc.cusp.synth.scheduler.model.ISchedule;
import com.torrazo.etc.cusp.synth.scheduler.model.IVariableLife;

/**
 * Schedules a basic block; the schedule, resource usage and variable life of the last block
 * scheduled are read back afterwards.
 */
public class Scheduler
{
    private boolean outOfOrder = false;
    private ISchedule schedule;
    private IResourceUsage resourceUsage;
    private IVariableLife variableLife;

    public void setOutOfOrder(boolean outOfOrder)
    {
        this.outOfOrder = outOfOrder;
    }

    public void schedule(SchedulerBasicBlock bb)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: scheduler"
                + (outOfOrder ? " (out of order)" : ""));
    }

    public ISchedule getSchedule()
    {
        return schedule;
    }

    public IResourceUsage getResourceUsage()
    {
        return resourceUsage;
    }

    public IVariableLife getVariableLife()
    {
        return variableLife;
    }
}
