// Stand-in for the compiler engine's list scheduler (not in the repo): schedules nothing.
package com.torrazo.etc.cusp.synth.scheduler.core;

public class Scheduler
{
}
