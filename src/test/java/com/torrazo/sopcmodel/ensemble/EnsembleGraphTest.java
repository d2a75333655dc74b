/*
 * Builds an EnsembleGraph from an ensemble's modules and connections and checks how connection
 * nodes link connection-point nodes: start, end, the other end, and lookups of unconnected or null
 * points. A second test asks EnsembleValidator.startDependsOnEnd which of a clock source's inputs
 * its reset output depends on.
 */
package com.torrazo.sopcmodel.ensemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.sopcmodel.clock.ClockConnection;
import com.torrazo.sopcmodel.clock.ClockSource;
import com.torrazo.sopcmodel.reset.ResetConnection;
import com.torrazo.sopcmodel.util.ElementUtils;

import org.junit.Test;

public class EnsembleGraphTest {

    @Test
    public void connectionNodesJoinTheirEnds() {
        Ensemble e = Ensemble.createQsys();
        ClockSource a = ClockSource.create();
        a.setName("a");
        ClockSource b = ClockSource.create();
        b.setName("b");
        e.addElement(a);
        e.addElement(b);
        IConnection clk = EnsembleUtils.connect(e, ClockConnection.class, "a.clk", "b.clk_in");
        EnsembleUtils.connect(e, ResetConnection.class, "a.clk_reset", "b.clk_in_reset");

        EnsembleGraph g = EnsembleGraph.create(e.getModules(), e.getConnections(), false);
        EnsembleGraph.ConnectionPointNode out = g.getConnectionPointNode(ElementUtils.getConnectionPoint(a, "clk"));
        // a.clk carries only the clock connection; the reset connection leaves from a.clk_reset.
        assertEquals(1, out.getConnectionNodes().size());
        EnsembleGraph.ConnectionNode cn = out.getConnectionNodes().get(0);
        assertSame(clk, cn.getConnection());
        assertSame(out, cn.getStartNode());
        assertEquals("b.clk_in", cn.getEndNode().toString());
        // getOtherNode gives the opposite end from either side.
        assertSame(cn.getEndNode(), cn.getOtherNode(out));
        assertSame(out, cn.getOtherNode(cn.getEndNode()));
        // An output with no connection still has a node, with an empty list.
        assertEquals(0, g.getConnectionPointNode(ElementUtils.getConnectionPoint(b, "clk")).getConnectionNodes().size());
        // 4 points per clock source
        assertEquals(8, g.getConnectionPointNodes().size());
        // A null point gives null rather than an exception.
        assertNull(g.getConnectionPointNode(null));
    }

    @Test
    public void aClockSourcesResetOutputDependsOnItsResetInput() {
        ClockSource a = ClockSource.create();
        a.setName("a");
        ClockSource b = ClockSource.create();
        b.setName("b");
        // Holds for modules outside any ensemble: only the same module's reset input counts. Its
        // clock input and another module's reset input both give false.
        assertTrue(EnsembleValidator.startDependsOnEnd(ElementUtils.getConnectionPoint(a, "clk_reset"),
                ElementUtils.getConnectionPoint(a, "clk_in_reset")));
        assertFalse(EnsembleValidator.startDependsOnEnd(ElementUtils.getConnectionPoint(a, "clk_reset"),
                ElementUtils.getConnectionPoint(a, "clk_in")));
        assertFalse(EnsembleValidator.startDependsOnEnd(ElementUtils.getConnectionPoint(a, "clk_reset"),
                ElementUtils.getConnectionPoint(b, "clk_in_reset")));
    }
}
