// Stand-in for the compiler engine's TTA toolkit (not in the repo): a multiplexer choosing one of its source sockets for its sink.
package com.torrazo.etc.tta;

import com.torrazo.etc.tta.model.ISocketInstance;

public interface IMux
{
    void addInput(ISocketInstance input);

    void addOutput(ISocketInstance output);

    ISocketInstance[] getSources();

    ISocketInstance getSink();
}
