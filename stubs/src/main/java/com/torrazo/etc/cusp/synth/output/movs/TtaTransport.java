// Stand-in for the compiler engine's TTA transport (not in the repo): a connection from source sockets to a sink socket.
package com.torrazo.etc.cusp.synth.output.movs;

import java.util.Collection;

/**
 * A bus of the machine: the sink socket can take the value of any of the source sockets, under
 * a condition socket when there is one (else null).
 */
public class TtaTransport
{
    private final TtaSocket condition;
    private final TtaSocket sink;
    private final Collection<TtaSocket> sources;
    private final String comment;

    public TtaTransport(TtaSocket condition, TtaSocket sink, Collection<TtaSocket> sources, String comment)
    {
        this.condition = condition;
        this.sink = sink;
        this.sources = sources;
        this.comment = comment;
    }
}
