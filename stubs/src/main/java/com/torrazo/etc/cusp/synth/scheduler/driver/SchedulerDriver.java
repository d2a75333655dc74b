// Stand-in for the compiler engine's scheduler driver (not in the repo): builds no basic blocks.
package com.torrazo.etc.cusp.synth.scheduler.driver;

public class SchedulerDriver
{
}
