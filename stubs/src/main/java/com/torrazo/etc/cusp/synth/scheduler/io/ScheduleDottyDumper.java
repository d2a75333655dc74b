// Stand-in for the compiler engine's schedule dotty dumper (not in the repo): writes no graph.
package com.torrazo.etc.cusp.synth.scheduler.io;

public class ScheduleDottyDumper
{
}
