package com.torrazo.etc.cusp.analysis.opconvert;

import com.torrazo.etc.cusp.cdfg.model.ICdfgEdge;
import com.torrazo.etc.cusp.cdfg.model.ICdfgEdgeKind;
import com.torrazo.etc.cusp.cdfg.model.ICdfgOp;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.functionunit.FUTemplate;
import com.torrazo.etc.cusp.functionunit.FunctionUnit;

import junit.framework.TestCase;

/**
 * Helper methods for unit tests involving CDFGs.
 */
public final class CdfgTestHelper {

    private CdfgTestHelper() {
        super();
    }

    /**
     * Fails the calling test through assertNotNull when no template exists for type; otherwise
     * instantiates the template with a null first argument.
     */
    public static FunctionUnit createFuntionUnit(final String type,
            final String name)
    {
        // Look up the template and instantiate a function unit from it
        final FUTemplate template =
                CuspFlowState.getFuList().findUnit(type);
        TestCase.assertNotNull("Unable to find template " + type, template);
        return template.instantiate(null, name);
    }

    /**
     * Builds a string description of an edge. This works only on simple
     * expressions resulting only from constants and operations (not variables).
     */
    public static String toString(final ICdfgEdge edge) {
        final ICdfgOp op = edge.getProducer();
        // An edge with a producer is described by the op that computes it, even if the edge also
        // carries a constant.
        if (op != null)
            return toString(op);
        if (edge.getConstantValue() != null)
            return edge.getConstantValue().toString();
        else
            return "edge??" + edge; // unknown
    }

    /**
     * Builds a string description of an op. This works only on simple
     * expressions resulting only from constants and operations (not variables).
     */
    public static String toString(final ICdfgOp op) {
        final StringBuffer sb = new StringBuffer();
        sb.append(op.getString());
        sb.append("(");
        boolean hasChildren = false;
        for (final ICdfgEdge edge : op.getInEdges()) {
            // Only TDATA and TCOND in-edges are printed as arguments; edges of any other kind are
            // left out.
            if (edge.getKind() == ICdfgEdgeKind.TDATA ||
                    edge.getKind() == ICdfgEdgeKind.TCOND) {
                final String edgeString = toString(edge);
                if (edgeString != null) {
                    hasChildren = true;
                    sb.append(edgeString);
                    sb.append(", ");
                }
            }
        }
        // Drops the ", " left after the last argument. An op with no printed arguments gives
        // "name()".
        if (hasChildren)
            sb.setLength(sb.length() - 2);
        sb.append(")");
        return sb.toString();
    }
}
