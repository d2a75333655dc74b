// Stand-in for the compiler engine's schedule (not in the repo): its interface.
package com.torrazo.etc.cusp.synth.scheduler.model;

public interface ISchedule
{
}
