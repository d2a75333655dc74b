// Stand-in for the compiler engine's variable life step (not in the repo): a variable and its reads.
package com.torrazo.etc.cusp.synth.scheduler.model;

public class VariableLifeStep
{
}
