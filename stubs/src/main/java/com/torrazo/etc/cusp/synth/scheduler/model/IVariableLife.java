// Stand-in for the compiler engine's variable life table (not in the repo): its interface.
package com.torrazo.etc.cusp.synth.scheduler.model;

import com.torrazo.etc.cusp.functionunit.FULocation;

import java.util.List;

/**
 * The variables held in each storage location at each time step of a schedule.
 */
public interface IVariableLife
{
    FULocation[] getLocations();

    int getNumberOfTimeSteps();

    /** @return one entry per location at the given time step; an entry's var is null for an empty location */
    List<VariableLifeStep> getVars(int timeStep);
}
