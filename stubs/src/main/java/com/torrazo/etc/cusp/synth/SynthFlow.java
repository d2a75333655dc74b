// Stand-in for the compiler engine's synthesis flow (not in the repo): it schedules, binds and writes no machine.
package com.torrazo.etc.cusp.synth;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;

/**
 * Synthesis of an analysed CDFG into a TTA machine and its program. Its settings are the
 * properties named after this class (doModuloScheduling, doOpEquivalenceChecking,
 * doOptimizeModuloSchedule, defaultModuloSchedulerIsILP).
 */
public class SynthFlow
{
    public void runFlow(ICdfg cdfg, String outputName, IMessageLogger logger, IGenerateCallbacks link,
            boolean forConnectionPoints)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: synthesis flow");
    }
}
