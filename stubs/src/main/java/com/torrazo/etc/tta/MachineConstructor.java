// Stand-in for the compiler engine's TTA toolkit (not in the repo): builds the TTA machine of a module; the building is the engine's.
package com.torrazo.etc.tta;

import com.torrazo.etc.cusp.synth.output.movs.TtaModule;
import com.torrazo.etc.tta.model.IMachine;

public class MachineConstructor
{
    public IMachine buildMachine(TtaModule module, String machineName)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: building a TTA machine");
    }
}
