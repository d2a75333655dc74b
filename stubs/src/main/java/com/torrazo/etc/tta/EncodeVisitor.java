// Stand-in for the compiler engine's TTA toolkit (not in the repo): walks the moves of an overlay into a program encoder; the walk is the engine's.
package com.torrazo.etc.tta;

import com.torrazo.etc.cusp.synth.output.movs.TtaOverlay;
import com.torrazo.etc.tta.model.IProgramEncoder;

public class EncodeVisitor
{
    private final AutoSocketMap socketMap;

    public EncodeVisitor(AutoSocketMap socketMap)
    {
        this.socketMap = socketMap;
    }

    public void visitOverlay(TtaOverlay overlay, IProgramEncoder encoder)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: encoding an overlay");
    }
}
