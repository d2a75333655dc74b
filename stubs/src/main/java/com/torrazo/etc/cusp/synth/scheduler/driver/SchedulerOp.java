// Stand-in for the compiler engine's scheduler operation (not in the repo): a named operation.
package com.torrazo.etc.cusp.synth.scheduler.driver;

public class SchedulerOp
{
}
