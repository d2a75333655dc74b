/*
 * Registers stub interconnect parts (translators, multiplexers, bridges and a reset controller) in
 * a mock library and runs AvalonTransform on one or two master–two-slave domains that share one
 * clock source. A breadth-first helper follows memory-mapped and streaming connections to test
 * what each master reaches. The tests also check which kinds of component were inserted, how the
 * inserted parts are clocked, which connections carry the interconnect tag, and that module names
 * stay unique.
 */
package com.torrazo.sopcmodel.transforms.avalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.etc.entitywiring.mockentities.MockLibrarian;
import com.torrazo.sopcmodel.avalon.AvalonConnection;
import com.torrazo.sopcmodel.avalon.AvalonMasterConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonSlaveConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.ClockConnection;
import com.torrazo.sopcmodel.clock.ClockEndConnectionPoint;
import com.torrazo.sopcmodel.clock.ClockSource;
import com.torrazo.sopcmodel.clock.ClockStartConnectionPoint;
import com.torrazo.sopcmodel.ensemble.Ensemble;
import com.torrazo.sopcmodel.ensemble.EnsembleUtils;
import com.torrazo.sopcmodel.reset.ResetConnection;
import com.torrazo.sopcmodel.reset.ResetEndConnectionPoint;
import com.torrazo.sopcmodel.reset.ResetStartConnectionPoint;
import com.torrazo.sopcmodel.transforms.SystemTransform;
import com.torrazo.sopcmodel.util.CatalogCard;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageLogger;

import java.math.BigInteger;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * AvalonTransform, run by SystemTransform, builds the memory-mapped interconnect of a small
 * system (a master, two slaves, a clock and a reset): per domain, the steps of MMTransform work on
 * the domain's part of the system, and the result is given back to the system. The interconnect
 * components come from a library (plain modules with their interfaces, see DomainTransformTest).
 */
public class AvalonTransformTest {

    /**
     * Each part declares its interfaces in the constructor. The boolean is true for the master or
     * source side and false for the slave or sink side.
     */
    @BeanElementAnnotation.Name("altera_merlin_master_translator")
    public static class MasterTranslator extends DomainTransformTest.Part {
        public MasterTranslator(BeanElementClass<?> ec) {
            super(ec);
            clockAndReset("clk", "clk_reset");
            mm(AvalonSlaveConnectionPoint.create(), "avalon_anti_master_0", false);
            mm(AvalonMasterConnectionPoint.create(), "avalon_universal_master_0", true);
        }
    }

    @BeanElementAnnotation.Name("altera_merlin_slave_translator")
    public static class SlaveTranslator extends DomainTransformTest.Part {
        public SlaveTranslator(BeanElementClass<?> ec) {
            super(ec);
            clockAndReset("clk", "clk_reset");
            mm(AvalonMasterConnectionPoint.create(), "avalon_anti_slave_0", true);
            mm(AvalonSlaveConnectionPoint.create(), "avalon_universal_slave_0", false);
        }
    }

    /**
     * Three fixed source ports, enough for the at most two slaves per master used here; Mux
     * mirrors this with three sinks.
     */
    @BeanElementAnnotation.Name("altera_merlin_demultiplexer")
    public static class Demux extends DomainTransformTest.Part {
        public Demux(BeanElementClass<?> ec) {
            super(ec);
            clockAndReset("clk", "clk_reset");
            st("sink", false);
            for (int i = 0; i < 3; i++)
                st("src" + i, true);
        }
    }

    @BeanElementAnnotation.Name("altera_merlin_multiplexer")
    public static class Mux extends DomainTransformTest.Part {
        public Mux(BeanElementClass<?> ec) {
            super(ec);
            clockAndReset("clk", "clk_reset");
            for (int i = 0; i < 3; i++)
                st("sink" + i, false);
            st("src", true);
        }
    }

    @BeanElementAnnotation.Name("altera_clock_bridge")
    public static class ClockBridge extends DomainTransformTest.Part {
        public ClockBridge(BeanElementClass<?> ec) {
            super(ec);
            // Interfaces added with a null third argument have no associated clock; ResetBridge
            // and ResetController tie their reset interfaces to "clk".
            add(ClockEndConnectionPoint.create("in_clk", "in_clk", null), "in_clk", null);
            add(ClockStartConnectionPoint.create(), "out_clk", null);
        }
    }

    @BeanElementAnnotation.Name("altera_reset_bridge")
    public static class ResetBridge extends DomainTransformTest.Part {
        public ResetBridge(BeanElementClass<?> ec) {
            super(ec);
            add(ClockEndConnectionPoint.create("clk", "clk", null), "clk", null);
            add(ResetEndConnectionPoint.create("in_reset", "in_reset"), "in_reset", "clk");
            add(ResetStartConnectionPoint.create(), "out_reset", "clk");
        }
    }

    @BeanElementAnnotation.Name("altera_reset_controller")
    public static class ResetController extends DomainTransformTest.Part {
        public ResetController(BeanElementClass<?> ec) {
            super(ec);
            add(ClockEndConnectionPoint.create("clk", "clk", null), "clk", null);
            add(ResetEndConnectionPoint.create("reset_in0", "reset_in0"), "reset_in0", "clk");
            add(ResetStartConnectionPoint.create(), "reset_out", "clk");
        }
    }

    /**
     * Adds the stub classes to the library from DomainTransformTest, each as a card typed
     * IElementClass with subtype IModule. The raw cast lets BeanElementClass.create take a
     * Class<?>.
     */
    static MockLibrarian library() {
        MockLibrarian lib = DomainTransformTest.library();
        for (Class<?> c : Arrays.asList(MasterTranslator.class, SlaveTranslator.class, Demux.class, Mux.class,
                ClockBridge.class, ResetBridge.class, ResetController.class)) {
            CatalogCard card = ElementUtils.createCatalogCard(BeanElementClass.create((Class) c), "test", null);
            card.setType(IElementClass.class);
            card.setSubtype(IModule.class);
            lib.addCatalogCard(card);
        }
        return lib;
    }

    /** The modules reached from the module through memory-mapped and streaming connections. */
    static Set<String> reached(Ensemble sys, String from, Set<String> stops) {
        Set<String> seen = new LinkedHashSet<String>();
        Deque<IModule> todo = new ArrayDeque<IModule>();
        todo.add(sys.getModule(from));
        while (!todo.isEmpty()) {
            IModule m = todo.poll();
            for (IConnection c : sys.getConnections()) {
                // Each dequeued module scans every connection, which is enough for these small
                // systems.
                if (c.getStart().getModule() != m || c instanceof ClockConnection || c instanceof ResetConnection)
                    continue;
                IModule next = c.getEnd().getModule();
                if (seen.add(next.getName()) && !stops.contains(next.getName()))
                    todo.add(next);
            }
        }
        return seen;
    }

    /** Adds a master (named cpu) and two slaves (memA, memB) behind it, all on clk. */
    static void addMasterAndTwoSlaves(Ensemble sys, String cpu, String memA, String memB) {
        DomainTransformTest.add(sys, DomainTransformTest.Cpu.class, cpu);
        DomainTransformTest.add(sys, DomainTransformTest.Memory.class, memA);
        DomainTransformTest.add(sys, DomainTransformTest.Memory.class, memB);
        for (String m : Arrays.asList(cpu, memA, memB)) {
            EnsembleUtils.connect(sys, ClockConnection.class, "clk.clk", m + ".clk");
            EnsembleUtils.connect(sys, ResetConnection.class, "clk.clk_reset", m + ".clk_reset");
        }
        EnsembleUtils.connect(sys, AvalonConnection.class, cpu + ".m0", memA + ".s0");
        EnsembleUtils.connect(sys, AvalonConnection.class, cpu + ".m0", memB + ".s0").setBaseAddress(BigInteger.valueOf(256));
    }

    /**
     * Fails the calling test on any logged error and casts the result to Ensemble.
     */
    static Ensemble transform(Ensemble sys) {
        MessageLogger logger = MessageLogger.create();
        IModule result = new SystemTransform(sys, BeanElementClass.newInstance(AvalonTransform.class), library(), logger)
                .doRecursiveTransform();
        assertEquals(logger.getMessages().toString(), 0, logger.getErrorCount());
        return (Ensemble) result;
    }

    @Test
    public void masterReachesBothSlavesThroughTheInterconnect() {
        Ensemble sys = Ensemble.createQsys();
        sys.setName("top");
        DomainTransformTest.add(sys, ClockSource.class, "clk");
        addMasterAndTwoSlaves(sys, "cpu", "mem0", "mem1");

        Ensemble top = transform(sys);
        Set<String> users = new LinkedHashSet<String>(Arrays.asList("cpu", "mem0", "mem1"));
        // The user modules are stops, so the walk does not go past a slave.
        Set<String> reached = reached(top, "cpu", users);
        assertTrue(reached.toString(), reached.containsAll(Arrays.asList("mem0", "mem1")));
        // no direct connection is left: the master drives an inserted component, which the slaves are behind
        List<String> kinds = DomainTransformTest.kinds(top);
        // After the interface suffix is removed, the master's single end must be the master
        // translator, so no master-to-slave link remains.
        assertEquals(kinds.toString(), "[altera_merlin_master_translator]", DomainTransformTest.ends(top, "cpu.m0").toString().replace(".avalon_anti_master_0", ""));
        // No network component is left in the result; its parts appear instead, including a
        // demultiplexer and one slave agent per slave.
        assertFalse(kinds.toString(), kinds.contains("altera_merlin_network"));
        assertTrue(kinds.toString(), kinds.contains("altera_merlin_demultiplexer"));
        assertEquals(kinds.toString(), 2, DomainTransformTest.countOf(kinds, "altera_merlin_slave_agent"));
        // the interconnect is clocked through a bridge, and the connections it made are told from the others
        Set<String> outside = new LinkedHashSet<String>(Arrays.asList("cpu", "mem0", "mem1", "clk", "rst_controller"));
        for (IConnection c : top.getConnections()) {
            String start = c.getStart().getModule().getName();
            IModule end = c.getEnd().getModule();
            String name = ElementUtils.getConnectionPointFullName(c.getStart()) + " -> " + ElementUtils.getConnectionPointFullName(c.getEnd());
            // A clock connection into an inserted component that is not a bridge must come from
            // clk_clk_bridge.
            if (c instanceof ClockConnection && !outside.contains(end.getName()) && !end.getName().endsWith("_bridge"))
                assertEquals(name, "clk_clk_bridge", start);
            // The tag is expected when at least one end is an inserted component and the start is
            // not rst_controller. For example, clk.clk -> cpu.clk stays untagged, while cpu.m0 ->
            // translator is tagged.
            boolean made = !(outside.contains(start) && outside.contains(end.getName())) && !"rst_controller".equals(start);
            assertEquals(name, made, top.getConnectionTags(c).contains(InterconnectConnectionsTagger.INTERCONNECT_TAG));
        }
    }

    @Test
    public void eachDomainGetsItsOwnInterconnectUnderFreeNames() {
        Ensemble sys = Ensemble.createQsys();
        sys.setName("top");
        DomainTransformTest.add(sys, ClockSource.class, "clk");
        addMasterAndTwoSlaves(sys, "cpu0", "mem0", "mem1");
        // A second master and its slaves share the same clock; they are separated only by their
        // memory-mapped connections.
        addMasterAndTwoSlaves(sys, "cpu1", "mem2", "mem3");

        Ensemble top = transform(sys);
        Set<String> users = new LinkedHashSet<String>(Arrays.asList("cpu0", "cpu1", "mem0", "mem1", "mem2", "mem3"));
        Set<String> reached0 = reached(top, "cpu0", users);
        Set<String> reached1 = reached(top, "cpu1", users);
        // Each master reaches its own slaves and none of the other domain's.
        assertTrue(reached0.toString(), reached0.containsAll(Arrays.asList("mem0", "mem1")) && !reached0.contains("mem2"));
        assertTrue(reached1.toString(), reached1.containsAll(Arrays.asList("mem2", "mem3")) && !reached1.contains("mem0"));
        List<String> kinds = DomainTransformTest.kinds(top);
        // One master agent per master and one slave agent per slave: 2 and 4.
        assertEquals(kinds.toString(), 2, DomainTransformTest.countOf(kinds, "altera_merlin_master_agent"));
        assertEquals(kinds.toString(), 4, DomainTransformTest.countOf(kinds, "altera_merlin_slave_agent"));
        Set<String> names = new LinkedHashSet<String>();
        // Every module name must be new, so the second domain's inserted parts got free names.
        for (IModule m : top.getModules())
            assertTrue(m.getName(), names.add(m.getName()));
    }
}
