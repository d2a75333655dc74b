// Stand-in for the compiler engine's TTA machine model (not in the repo): turns the moves of a thread into instruction words, in analysis and encode passes.
package com.torrazo.etc.tta.model;

import com.torrazo.etc.cusp.synth.output.movs.TtaSocket;
import com.torrazo.etc.cusp.synth.output.movs.TtaThread;

public interface IProgramEncoder
{
    void setThread(TtaThread thread);

    int getNumberOfAnalysisPasses();

    void startAnalysisPass();

    /** @return true when the analysis is complete */
    boolean endAnalysisPass();

    void startEncodePass();

    void endEncodePass();

    void startInstruction();

    void addMove(TtaSocket source, TtaSocket sink);

    void addSet(TtaSocket socket, IBits control);

    void addIdle(TtaSocket socket);

    IBits endInstruction();

    int[] getDecoderIOMap();

    int getDecoderInWidth();

    IPCW getPCW();
}
