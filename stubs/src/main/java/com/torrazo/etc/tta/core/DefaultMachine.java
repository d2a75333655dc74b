// Stand-in for the compiler engine's TTA machine model (not in the repo): a TTA machine of a module; building it is the engine's.
package com.torrazo.etc.tta.core;

import com.torrazo.etc.cusp.synth.output.movs.TtaModule;
import com.torrazo.etc.cusp.synth.output.movs.TtaThread;
import com.torrazo.etc.tta.model.IMachine;

public class DefaultMachine implements IMachine
{
    private final TtaModule module;
    private final String name;

    public DefaultMachine(TtaModule module, String name)
    {
        this.module = module;
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public IThreadInfo getThreadInfo(TtaThread thread)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: thread control of a machine");
    }
}
