// Stand-in for the compiler engine's variable life step (not in the repo): a variable held in a location and its reads.
package com.torrazo.etc.cusp.synth.scheduler.model;

import com.torrazo.etc.cusp.cdfg.core.CdfgVariable;

/**
 * A variable held in a location at one time step, with the number of reads it has in all and the
 * number still to come.
 */
public class VariableLifeStep
{
    public CdfgVariable var;
    public int totalReads;
    public int readsLeft;
}
