// Stand-in for the compiler engine's TTA machine model (not in the repo): the compressing program encoder of a machine; encoding is the engine's.
package com.torrazo.etc.tta.core;

import com.torrazo.etc.tta.model.IMachine;

public class CompressedProgramEncoder extends DefaultProgramEncoder
{
    public CompressedProgramEncoder(IMachine machine)
    {
        super(machine);
    }
}
