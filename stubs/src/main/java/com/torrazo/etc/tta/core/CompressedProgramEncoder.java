// Stand-in for the compiler engine's TTA machine model (not in the repo): the compressing program encoder of a machine; encoding is the engine's.
package com.torrazo.etc.tta.core;

import com.torrazo.etc.cusp.synth.output.movs.TtaSocket;
import com.torrazo.etc.cusp.synth.output.movs.TtaThread;
import com.torrazo.etc.tta.model.IBits;
import com.torrazo.etc.tta.model.IMachine;
import com.torrazo.etc.tta.model.IPCW;
import com.torrazo.etc.tta.model.IProgramEncoder;

public class CompressedProgramEncoder implements IProgramEncoder
{
    private final IMachine machine;

    public CompressedProgramEncoder(IMachine machine)
    {
        this.machine = machine;
    }

    private static UnsupportedOperationException engine()
    {
        return new UnsupportedOperationException("compiler engine stand-in: program encoding");
    }

    public void setThread(TtaThread thread) { throw engine(); }
    public int getNumberOfAnalysisPasses() { throw engine(); }
    public void startAnalysisPass() { throw engine(); }
    public boolean endAnalysisPass() { throw engine(); }
    public void startEncodePass() { throw engine(); }
    public void endEncodePass() { throw engine(); }
    public void startInstruction() { throw engine(); }
    public void addMove(TtaSocket source, TtaSocket sink) { throw engine(); }
    public void addSet(TtaSocket socket, IBits control) { throw engine(); }
    public void addIdle(TtaSocket socket) { throw engine(); }
    public IBits endInstruction() { throw engine(); }
    public int[] getDecoderIOMap() { throw engine(); }
    public int getDecoderInWidth() { throw engine(); }
    public IPCW getPCW() { throw engine(); }
}
