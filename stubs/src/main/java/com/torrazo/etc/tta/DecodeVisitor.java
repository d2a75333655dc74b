// Stand-in for the compiler engine's TTA toolkit (not in the repo): reads a program back from its memory image against an overlay; the decoding is the engine's.
package com.torrazo.etc.tta;

import com.torrazo.etc.cusp.synth.output.movs.TtaOverlay;
import com.torrazo.etc.tta.model.IMachine;
import com.torrazo.etc.tta.parse.MifProgramWalker;

public class DecodeVisitor
{
    public static void visitOverlay(IMachine machine, TtaOverlay overlay, MifProgramWalker program)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: decoding an overlay");
    }
}
