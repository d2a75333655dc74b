// Stand-in for the compiler engine's TTA toolkit (not in the repo): maps the sockets and instances of a TTA module to those of its machine; building it is the engine's.
package com.torrazo.etc.tta;

import com.torrazo.etc.cusp.synth.output.movs.TtaInstance;
import com.torrazo.etc.cusp.synth.output.movs.TtaSocket;
import com.torrazo.etc.tta.model.IFUInstance;
import com.torrazo.etc.tta.model.ISocketInstance;

public class AutoSocketMap
{
    public ISocketInstance get(TtaSocket socket)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: socket map of a machine");
    }

    public IFUInstance getFu(TtaInstance instance)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: socket map of a machine");
    }
}
