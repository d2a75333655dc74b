// Stand-in for the compiler engine's minimum initiation interval calculator (not in the repo): calculates nothing.
package com.torrazo.etc.cusp.synth.scheduler.core;

public class MIICalculator
{
}
