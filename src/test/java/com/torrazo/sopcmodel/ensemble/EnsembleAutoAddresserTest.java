/*
 * Builds an ensemble of identical nodes, each with master m0 and slave s0, connects masters to
 * slaves, and asks EnsembleUtils.autoAddress for bases of chosen slaves. Slaves on the same master
 * are siblings: a new base must not overlap a sibling's range, and slaves left out of the request
 * keep their set base.
 */
package com.torrazo.sopcmodel.ensemble;

import static org.junit.Assert.assertEquals;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonConnection;
import com.torrazo.sopcmodel.avalon.AvalonMasterConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonSlaveConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.beanelement.BeanModule;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Auto-addressing: the lowest free multiple of each slave's span, largest spans first, fixed siblings kept. */
public class EnsembleAutoAddresserTest {

    /** A module with one Avalon master "m0" and one slave "s0" of the span set. */
    @BeanElementAnnotation.Name("test_node")
    public static class Node extends BeanModule {
        /**
         * Created once per node and returned by elaborate, so the test can reach n.s0 directly as
         * the model's connection point.
         */
        private final AvalonMasterConnectionPoint m0 = AvalonMasterConnectionPoint.create();
        private final AvalonSlaveConnectionPoint s0 = AvalonSlaveConnectionPoint.create();

        public Node(BeanElementClass<?> ec) {
            super(ec);
            m0.setName("m0");
            s0.setName("s0");
        }

        @Override
        public List<IConnectionPoint> elaborate() {
            return Arrays.<IConnectionPoint>asList(m0, s0);
        }
    }

    /**
     * The span is set before the node is added to the ensemble.
     */
    static Node node(Ensemble e, String name, long span) {
        Node n = BeanElementClass.newInstance(Node.class);
        n.setName(name);
        n.s0.setAddressSpan(BigInteger.valueOf(span));
        e.addElement(n);
        return n;
    }

    @Test
    public void slavesGetNonOverlappingAlignedBases() {
        Ensemble e = Ensemble.createQsys();
        node(e, "cpu", 1);
        Node fixed = node(e, "fixed", 16);
        Node big = node(e, "big", 64);
        Node small = node(e, "small", 16);
        Node other = node(e, "other", 16);
        AvalonConnection toFixed = EnsembleUtils.connect(e, AvalonConnection.class, "cpu.m0", "fixed.s0");
        // The fixed slave takes bytes 0..15 of cpu.m0's space and is not in the request, so this
        // base stays.
        toFixed.setBaseAddress(BigInteger.ZERO);
        EnsembleUtils.connect(e, AvalonConnection.class, "cpu.m0", "big.s0");
        EnsembleUtils.connect(e, AvalonConnection.class, "cpu.m0", "small.s0");
        // seen by another master only: not a sibling of the others
        EnsembleUtils.connect(e, AvalonConnection.class, "fixed.m0", "other.s0");

        // Largest span first: big (64) cannot use 0 because fixed holds 0..15, so it takes the
        // next multiple, 64. Small (16) finds 0 taken and 16 free. Other has no siblings, so it
        // gets 0.
        Map<IConnectionPoint, BigInteger> bases = EnsembleUtils.autoAddress(e,
                Arrays.<IConnectionPoint>asList(small.s0, big.s0, other.s0));

        // big (64 bytes) cannot start at 16 beside the fixed slave: it goes to 64; small fits at 16
        assertEquals(BigInteger.valueOf(64), bases.get(big.s0));
        assertEquals(BigInteger.valueOf(16), bases.get(small.s0));
        assertEquals(BigInteger.ZERO, bases.get(other.s0));
        // The result map keeps the order of the request list, not the order in which the slaves
        // were placed.
        assertEquals("[small.s0, big.s0, other.s0]", names(bases));
        assertEquals(0, EnsembleUtils.autoAddress(e, Collections.<IConnectionPoint>emptyList()).size());
    }

    /**
     * Joins full point names in map order; length > 1 tells whether anything follows the opening
     * bracket.
     */
    static String names(Map<IConnectionPoint, BigInteger> m) {
        StringBuilder b = new StringBuilder("[");
        for (IConnectionPoint cp : m.keySet()) {
            b.append(b.length() > 1 ? ", " : "").append(ElementUtils.getConnectionPointFullName(cp));
        }
        return b.append("]").toString();
    }
}
