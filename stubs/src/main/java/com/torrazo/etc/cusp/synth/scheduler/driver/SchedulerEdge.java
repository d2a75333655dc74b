// Stand-in for the compiler engine's scheduler edge (not in the repo): a dependency between operations.
package com.torrazo.etc.cusp.synth.scheduler.driver;

public class SchedulerEdge
{
}
