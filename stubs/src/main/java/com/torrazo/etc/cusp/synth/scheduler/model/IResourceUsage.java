// Stand-in for the compiler engine's resource usage table (not in the repo): its interface.
package com.torrazo.etc.cusp.synth.scheduler.model;

import com.torrazo.etc.cusp.functionunit.FUResource;

/**
 * Which function-unit resources a schedule uses.
 */
public interface IResourceUsage
{
    FUResource[] getResources();
}
