// Stand-in for the compiler engine's TTA toolkit (not in the repo): a multiplexer keeping its sources in the order added.
package com.torrazo.etc.tta;

import com.torrazo.etc.tta.model.ISocketInstance;

import java.util.ArrayList;
import java.util.List;

public class DefaultMux implements IMux
{
    private final List<ISocketInstance> sources = new ArrayList<ISocketInstance>();
    private ISocketInstance defaultInput;
    private ISocketInstance sink;

    public void addInput(ISocketInstance input)
    {
        sources.add(input);
    }

    /** The source selected when no move uses the mux. */
    public void setDefaultInput(ISocketInstance input)
    {
        defaultInput = input;
    }

    public void addOutput(ISocketInstance output)
    {
        sink = output;
    }

    public ISocketInstance[] getSources()
    {
        return sources.toArray(new ISocketInstance[sources.size()]);
    }

    public ISocketInstance getSink()
    {
        return sink;
    }

    /** True when the mux connects the source to the sink. */
    public boolean contains(ISocketInstance source, ISocketInstance sink)
    {
        return this.sink == sink && sources.contains(source);
    }
}
