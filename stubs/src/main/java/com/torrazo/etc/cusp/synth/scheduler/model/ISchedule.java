// Stand-in for the compiler engine's schedule (not in the repo): its interface.
package com.torrazo.etc.cusp.synth.scheduler.model;

/**
 * The schedule of a basic block.
 */
public interface ISchedule
{
    /** @return the number of cycles the block takes */
    int getScheduleLength();
}
