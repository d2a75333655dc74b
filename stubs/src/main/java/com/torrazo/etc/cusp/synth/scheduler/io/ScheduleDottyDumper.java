// Stand-in for the compiler engine's schedule dotty dumper (not in the repo): it writes no graph.
package com.torrazo.etc.cusp.synth.scheduler.io;

import com.torrazo.etc.cusp.synth.scheduler.driver.SchedulerBasicBlock;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes the schedule of a basic block as a dot graph.
 */
public class ScheduleDottyDumper
{
    public void dumpSchedule(SchedulerBasicBlock bb, Writer out) throws IOException
    {
        throw new UnsupportedOperationException("compiler engine stand-in: schedule dot graph");
    }
}
