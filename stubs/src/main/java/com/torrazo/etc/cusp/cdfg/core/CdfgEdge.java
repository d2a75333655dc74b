// Stand-in for the compiler engine's CDFG (not in the repo): a data edge between ops, carrying a constant or a variable's value.
package com.torrazo.etc.cusp.cdfg.core;

import com.torrazo.etc.cusp.analysis.consteval.VariantNumber;
import com.torrazo.etc.cusp.cdfg.model.ICdfgEdge;
import com.torrazo.etc.cusp.cdfg.model.ICdfgEdgeKind;
import com.torrazo.etc.cusp.cdfg.model.ICdfgOp;
import com.torrazo.etc.cusp.common.Location;

public class CdfgEdge implements ICdfgEdge
{
    private ICdfgEdgeKind kind = ICdfgEdgeKind.TDATA;
    private final VariantNumber constantValue;
    private final Location location;
    private ICdfgOp producer;
    private ICdfgOp consumer;
    private CdfgVariable variable;
    private CdfgVariable originalVariable;

    /** An edge bringing a constant to consumer (which may be null, to be set later). */
    public CdfgEdge(VariantNumber constantValue, ICdfgOp consumer, Location location)
    {
        this.constantValue = constantValue;
        this.location = location;
        changeConsumer(consumer);
    }

    /** An edge from producer to consumer; either may be null, to be set later. */
    public CdfgEdge(ICdfgOp producer, ICdfgOp consumer, Location location)
    {
        this.constantValue = null;
        this.location = location;
        changeProducer(producer);
        changeConsumer(consumer);
    }

    public ICdfgEdgeKind getKind()
    {
        return kind;
    }

    public ICdfgOp getProducer()
    {
        return producer;
    }

    public ICdfgOp getConsumer()
    {
        return consumer;
    }

    public void changeProducer(ICdfgOp op)
    {
        if (producer != null)
            producer.removeOutEdge(this);
        producer = op;
        if (op != null)
            op.addOutEdge(this);
    }

    public void changeConsumer(ICdfgOp op)
    {
        if (consumer != null)
            consumer.removeInEdge(this);
        consumer = op;
        if (op != null)
            op.addInEdge(this);
    }

    public VariantNumber getConstantValue()
    {
        return constantValue;
    }

    public CdfgVariable getVariable()
    {
        return variable;
    }

    /** The first variable set is kept as the original one. */
    public void setVariable(CdfgVariable variable)
    {
        this.variable = variable;
        if (originalVariable == null)
            originalVariable = variable;
    }

    public CdfgVariable getOriginalVariable()
    {
        return originalVariable;
    }

    public String toString()
    {
        return (producer == null ? String.valueOf(constantValue != null ? constantValue : variable) : producer.getId())
                + "->" + (consumer == null ? "" : consumer.getId());
    }
}
