// Stand-in for the compiler engine's scheduler edge (not in the repo): a dependency between two operations.
package com.torrazo.etc.cusp.synth.scheduler.driver;

import com.torrazo.etc.cusp.cdfg.core.CdfgVariable;

/**
 * The consumer (cons) needs the value of the producer (prod): it starts at least minIniDist
 * cycles after it, maxIterDist loop iterations later.
 */
public class SchedulerEdge
{
    public SchedulerOp prod;
    public SchedulerOp cons;
    public CdfgVariable value;
    public int minIniDist;
    public int maxIterDist;
}
