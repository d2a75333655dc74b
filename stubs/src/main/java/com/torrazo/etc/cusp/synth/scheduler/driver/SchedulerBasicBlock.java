// Stand-in for the compiler engine's scheduler basic block (not in the repo): a node and its instructions.
package com.torrazo.etc.cusp.synth.scheduler.driver;

public class SchedulerBasicBlock
{
}
