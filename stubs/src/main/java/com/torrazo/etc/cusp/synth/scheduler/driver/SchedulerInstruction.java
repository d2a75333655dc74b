// Stand-in for the compiler engine's scheduler instruction (not in the repo): a statement and its operations.
package com.torrazo.etc.cusp.synth.scheduler.driver;

public class SchedulerInstruction
{
}
