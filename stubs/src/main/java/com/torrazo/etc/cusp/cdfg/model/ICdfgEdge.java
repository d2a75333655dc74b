// Stand-in for the compiler engine's CDFG model (not in the repo): a data edge from a producing op (none for a constant or a variable's value) to a consuming op.
package com.torrazo.etc.cusp.cdfg.model;

import com.torrazo.etc.cusp.analysis.consteval.VariantNumber;
import com.torrazo.etc.cusp.cdfg.core.CdfgVariable;

public interface ICdfgEdge
{
    ICdfgEdgeKind getKind();

    ICdfgOp getProducer();

    ICdfgOp getConsumer();

    /** Moves the edge's producing end to op. */
    void changeProducer(ICdfgOp op);

    /** Moves the edge's consuming end to op. */
    void changeConsumer(ICdfgOp op);

    VariantNumber getConstantValue();

    CdfgVariable getVariable();

    void setVariable(CdfgVariable variable);

    CdfgVariable getOriginalVariable();
}
