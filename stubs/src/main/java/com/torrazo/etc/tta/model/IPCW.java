// Stand-in for the compiler engine's TTA machine model (not in the repo): the program control word of a thread: the control fields of its sockets.
package com.torrazo.etc.tta.model;

import com.torrazo.etc.cusp.synth.output.movs.TtaSocket;

import java.util.List;

public interface IPCW
{
    int getWidth();

    IBits getBits();

    List<TtaSocket> getSockets();
}
