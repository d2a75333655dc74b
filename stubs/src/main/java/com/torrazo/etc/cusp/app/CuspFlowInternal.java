// Stand-in for the compiler engine's internal flow (not in the repo): it runs no synthesis of a module.
package com.torrazo.etc.cusp.app;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;

import java.io.File;
import java.util.Map;

/**
 * The whole flow for one module: parse, analyse, synthesise and write the HDL through the link,
 * or only derive the module's connection points. The graph and output name of the last run are
 * left in cdfg and outputName.
 */
public class CuspFlowInternal
{
    public ICdfg cdfg;
    public String outputName;

    public void runFlow(IModule module, String outputName, boolean forConnectionPoints, IMessageLogger logger,
            IGenerateCallbacks link, Map<String, String> extraProperties)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: flow of " + module);
    }

    public void runTestFlow(File sourceFile, IModule module, String outputName, IMessageLogger logger,
            IGenerateCallbacks link, Map<String, String> extraProperties, int highestFlowStage, String[] analArgs)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: test flow of " + sourceFile);
    }
}
