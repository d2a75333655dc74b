// Stand-in for the compiler engine's CDFG model (not in the repo): a control edge between two nodes.
package com.torrazo.etc.cusp.cdfg.model;

public interface ICfgEdge
{
    ICfgEdgeKind getKind();

    ICfgNode getProducer();

    void setProducer(ICfgNode node);

    ICfgNode getConsumer();

    void setConsumer(ICfgNode node);

    /** The case values of a CTRLSWITCH edge; null for the default case. */
    long[] getConstants();
}
