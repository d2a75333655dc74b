// Stand-in for the compiler engine's TTA machine model (not in the repo): a TTA machine built for a module: its FU instances and per-thread control words.
package com.torrazo.etc.tta.model;

import com.torrazo.etc.cusp.synth.output.movs.TtaThread;

public interface IMachine
{
    interface IThreadInfo
    {
        IPCW getPCW();
    }

    String getName();

    IThreadInfo getThreadInfo(TtaThread thread);
}
