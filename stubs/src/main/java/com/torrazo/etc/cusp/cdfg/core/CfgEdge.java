// Stand-in for the compiler engine's CDFG (not in the repo): a control edge of a kind between two nodes.
package com.torrazo.etc.cusp.cdfg.core;

import com.torrazo.etc.cusp.cdfg.model.ICfgEdge;
import com.torrazo.etc.cusp.cdfg.model.ICfgEdgeKind;
import com.torrazo.etc.cusp.cdfg.model.ICfgNode;

public class CfgEdge implements ICfgEdge
{
    private final ICfgEdgeKind kind;
    private ICfgNode producer;
    private ICfgNode consumer;
    private long[] constants;

    public CfgEdge(ICfgEdgeKind kind)
    {
        this.kind = kind;
    }

    public ICfgEdgeKind getKind()
    {
        return kind;
    }

    public ICfgNode getProducer()
    {
        return producer;
    }

    public void setProducer(ICfgNode producer)
    {
        this.producer = producer;
    }

    public ICfgNode getConsumer()
    {
        return consumer;
    }

    public void setConsumer(ICfgNode consumer)
    {
        this.consumer = consumer;
    }

    public long[] getConstants()
    {
        return constants;
    }
}
