/*
 * Builds a small system of a clock source, a CPU with one memory-mapped master and two 256-span
 * memories, then runs DomainTransform and RouterTransform through SystemTransform and checks the
 * modules and connections that result. The Part subclasses do not describe behaviour; each only
 * declares its connection points, and elaborate hands them back. library() registers four of them
 * as catalog cards so the transforms can create them, while Cpu and Memory are added to the system
 * directly. The kinds, ends and countOf helpers reduce the changed system to kind names, so the
 * checks hold whatever instance names the transforms pick.
 */
package com.torrazo.sopcmodel.transforms.avalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.etc.entitywiring.mockentities.MockLibrarian;
import com.torrazo.sopcmodel.atlantic.AtlanticSinkConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticSourceConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonConnection;
import com.torrazo.sopcmodel.avalon.AvalonConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonMasterConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonSlaveConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.beanelement.BeanModule;
import com.torrazo.sopcmodel.clock.ClockConnection;
import com.torrazo.sopcmodel.clock.ClockEndConnectionPoint;
import com.torrazo.sopcmodel.clock.ClockSource;
import com.torrazo.sopcmodel.ensemble.Ensemble;
import com.torrazo.sopcmodel.ensemble.EnsembleUtils;
import com.torrazo.sopcmodel.reset.ResetConnection;
import com.torrazo.sopcmodel.reset.ResetEndConnectionPoint;
import com.torrazo.sopcmodel.transforms.SopcTransformList;
import com.torrazo.sopcmodel.transforms.SystemTransform;
import com.torrazo.sopcmodel.util.CatalogCard;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageLogger;
import com.torrazo.sopcmodel.util.ParameterDescriptor;
import com.torrazo.sopcmodel.util.Port;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The memory-mapped interconnect of a small system (a master, two slaves, a clock and a reset):
 * DomainTransform and RouterTransform, run through SystemTransform, put agents, a network and
 * routers between the master and the slaves. The interconnect components come from a library
 * (they are the host's HDL components; here plain modules with their interfaces).
 */
public class DomainTransformTest {

    /** A module whose points are given and which takes any parameter the transforms set. */
    public abstract static class Part extends BeanModule {
        /**
         * Filled by the constructors through add, in call order; elaborate returns this same list,
         * so the order of the add calls is the order of the points.
         */
        private final List<IConnectionPoint> points = new ArrayList<IConnectionPoint>();

        protected Part(BeanElementClass<?> ec) {
            super(ec);
        }

        <T extends BeanConnectionPoint> T add(T cp, String name, String clock) {
            // Names the point and sets associatedClock only when a clock is given, so
            // clockAndReset can create the clock end without one; returns the same point, typed,
            // so the caller can keep configuring it.
            cp.setName(name);
            if (clock != null)
                cp.setValue("associatedClock", clock);
            points.add(cp);
            return cp;
        }

        void clockAndReset(String clk, String rst) {
            // The clock end is added first and the reset end is tied to it by name, so a call with
            // ("clk", "clk_reset") gives a reset whose associatedClock is "clk".
            add(ClockEndConnectionPoint.create(clk, clk, null), clk, null);
            add(ResetEndConnectionPoint.create(rst, rst), rst, clk);
        }

        /**
         * The clock and reset names are fixed as "clk" and "clk_reset", so a streaming point only
         * matches modules whose clockAndReset used those names, as every subclass here does.
         */
        void st(String name, boolean source) {
            BeanConnectionPoint p = source ? AtlanticSourceConnectionPoint.create() : AtlanticSinkConnectionPoint.create();
            add(p, name, "clk");
            p.setValue("associatedReset", "clk_reset");
        }

        /**
         * Port directions are mirrored by role: a master drives address (8 bits) and read (1 bit)
         * and receives readdata (32 bits) and waitrequest (1 bit), and a slave has the reverse.
         * Each port name is the point name plus the role, e.g. "m0_address" with role "address";
         * an 8-bit address has 256 values, the same as the span Memory sets.
         */
        AvalonConnectionPoint mm(AvalonConnectionPoint p, String name, boolean master) {
            add(p, name, "clk");
            p.setAssociatedReset("clk_reset");
            IPort.Direction out = master ? IPort.Direction.Output : IPort.Direction.Input;
            IPort.Direction in = master ? IPort.Direction.Input : IPort.Direction.Output;
            p.addPort(Port.create(name + "_address", "address", out, 8));
            p.addPort(Port.create(name + "_read", "read", out, 1));
            p.addPort(Port.create(name + "_readdata", "readdata", in, 32));
            p.addPort(Port.create(name + "_waitrequest", "waitrequest", in, 1));
            return p;
        }

        @Override
        public ParameterDescriptor getParameterDescriptor(String parameterName) {
            // The first lookup of an unknown name declares an Object parameter with a null
            // default, so any name a transform asks for exists; the second super call returns the
            // descriptor just added.
            if (super.getParameterDescriptor(parameterName) == null)
                addParameter(ParameterDescriptor.create(parameterName, Object.class, null));
            return super.getParameterDescriptor(parameterName);
        }

        @Override
        public void setValue(String parameterName, Object value) {
            // Called only to declare the parameter if needed, so super.setValue always finds a
            // descriptor for the name.
            getParameterDescriptor(parameterName);
            super.setValue(parameterName, value);
        }

        @Override
        public <T> T getValue(String parameterName, Class<T> clazz) {
            // Declares the name first, as setValue does, so a transform can read a parameter no
            // one has set.
            getParameterDescriptor(parameterName);
            return super.getValue(parameterName, clazz);
        }

        @Override
        public List<IConnectionPoint> elaborate() {
            // Returns the live list built by the constructor rather than a copy.
            return points;
        }
    }

    @BeanElementAnnotation.Name("test_cpu")
    public static class Cpu extends Part {
        /**
         * One clock end, one reset end and a single master named m0, the start of both memory
         * connections below.
         */
        public Cpu(BeanElementClass<?> ec) {
            super(ec);
            clockAndReset("clk", "clk_reset");
            mm(AvalonMasterConnectionPoint.create(), "m0", true);
        }
    }

    @BeanElementAnnotation.Name("test_memory")
    public static class Memory extends Part {
        public Memory(BeanElementClass<?> ec) {
            // Each memory gets a slave s0 with a span of 256; the test places mem1's base at 256,
            // one span up.
            super(ec);
            clockAndReset("clk", "clk_reset");
            ((AvalonSlaveConnectionPoint) mm(AvalonSlaveConnectionPoint.create(), "s0", false))
                    .setAddressSpan(BigInteger.valueOf(256));
        }
    }

    @BeanElementAnnotation.Name("altera_merlin_master_agent")
    public static class MasterAgent extends Part {
        /**
         * Faces the master: its slave point "av" is what cpu.m0 must end up driving, with a
         * streaming source "cp" and a streaming sink "rp".
         */
        public MasterAgent(BeanElementClass<?> ec) {
            super(ec);
            clockAndReset("clk", "clk_reset");
            mm(AvalonSlaveConnectionPoint.create(), "av", false);
            st("cp", true);
            st("rp", false);
        }
    }

    @BeanElementAnnotation.Name("altera_merlin_slave_agent")
    public static class SlaveAgent extends Part {
        /**
         * The mirror of MasterAgent: master m0 drives a memory's s0, "cp" is a sink and "rp" a
         * source, and it has three more source and sink pairs.
         */
        public SlaveAgent(BeanElementClass<?> ec) {
            super(ec);
            clockAndReset("clk", "clk_reset");
            mm(AvalonMasterConnectionPoint.create(), "m0", true);
            st("cp", false);
            st("rp", true);
            st("rf_source", true);
            st("rf_sink", false);
            st("rdata_fifo_src", true);
            st("rdata_fifo_sink", false);
        }
    }

    @BeanElementAnnotation.Name("altera_avalon_sc_fifo")
    public static class Fifo extends Part {
        /**
         * A streaming sink "in" and a streaming source "out" on the shared clock and reset.
         */
        public Fifo(BeanElementClass<?> ec) {
            super(ec);
            clockAndReset("clk", "clk_reset");
            st("in", false);
            st("out", true);
        }
    }

    @BeanElementAnnotation.Name("altera_merlin_router")
    public static class Router extends Part {
        /**
         * A streaming sink "sink" and a streaming source "src" on the shared clock and reset.
         */
        public Router(BeanElementClass<?> ec) {
            super(ec);
            clockAndReset("clk", "clk_reset");
            st("sink", false);
            st("src", true);
        }
    }

    static MockLibrarian library() {
        // Each card is made from the class's BeanElementClass and typed as an IModule element
        // class; the kind names the test later counts are the @Name values of these classes.
        MockLibrarian lib = new MockLibrarian();
        for (Class<? extends Part> c : Arrays.asList(MasterAgent.class, SlaveAgent.class, Fifo.class, Router.class)) {
            CatalogCard card = ElementUtils.createCatalogCard(BeanElementClass.create(c), "test", null);
            card.setType(IElementClass.class);
            card.setSubtype(IModule.class);
            lib.addCatalogCard(card);
        }
        return lib;
    }

    static <T extends BeanModule> T add(Ensemble e, Class<T> c, String name) {
        // Creates the module through its element class so the constructor runs and declares its
        // points; the name given becomes the prefix of "name.point" paths used by connect.
        T m = BeanElementClass.newInstance(c);
        m.setName(name);
        e.addElement(m);
        return m;
    }

    static List<String> kinds(Ensemble e) {
        // One entry per module with duplicates kept, so countOf can count instances of a kind.
        List<String> r = new ArrayList<String>();
        for (IModule m : e.getModules())
            r.add(ElementUtils.getKindName(m));
        return r;
    }

    static List<String> ends(Ensemble e, String start) {
        // Matches on the start's full name, e.g. "cpu.m0", and reports the end as kind plus point
        // name, e.g. "altera_merlin_master_agent.av", so the result does not depend on generated
        // instance names.
        List<String> r = new ArrayList<String>();
        for (IConnection c : e.getConnections())
            if (ElementUtils.getConnectionPointFullName(c.getStart()).equals(start))
                r.add(ElementUtils.getKindName(c.getEnd().getModule()) + "." + c.getEnd().getName());
        return r;
    }

    @Test
    public void agentsNetworkAndRoutersReplaceTheMasterSlaveConnections() {
        // Before the transforms, cpu.m0 is connected straight to both mem0.s0 and mem1.s0.
        Ensemble sys = Ensemble.createQsys();
        sys.setName("top");
        add(sys, ClockSource.class, "clk");
        add(sys, Cpu.class, "cpu");
        add(sys, Memory.class, "mem0");
        add(sys, Memory.class, "mem1");
        for (String m : Arrays.asList("cpu", "mem0", "mem1")) {
            // "clk.clk" and "clk.clk_reset" are points of the ClockSource named clk; each of cpu,
            // mem0 and mem1 gets both.
            EnsembleUtils.connect(sys, ClockConnection.class, "clk.clk", m + ".clk");
            EnsembleUtils.connect(sys, ResetConnection.class, "clk.clk_reset", m + ".clk_reset");
        }
        EnsembleUtils.connect(sys, AvalonConnection.class, "cpu.m0", "mem0.s0");
        // mem1's base of 256 equals each memory's span, so the two address ranges are distinct.
        EnsembleUtils.connect(sys, AvalonConnection.class, "cpu.m0", "mem1.s0").setBaseAddress(BigInteger.valueOf(256));

        SopcTransformList interconnect = SopcTransformList.create();
        // The steps are added domain first, router second.
        interconnect.addStep(DomainTransform.create());
        interconnect.addStep(RouterTransform.create());
        MessageLogger logger = MessageLogger.create();
        // The logger collects every message the transforms raise, and the library supplies the
        // four registered kinds.
        IModule result = new SystemTransform(sys, interconnect, library(), logger).doRecursiveTransform();

        // The same instance comes back, so the transform changes sys in place and the checks below
        // read sys itself.
        assertSame(sys, result);
        // The messages are the assertion text, so a failure shows which errors were logged.
        assertEquals(logger.getMessages().toString(), 0, logger.getErrorCount());
        List<String> kinds = kinds(sys);
        assertTrue(kinds.toString(), kinds.contains("altera_merlin_master_agent"));
        // One slave agent for each of the two memories; the router and network counts are fixed
        // for this one-master, two-slave system.
        assertEquals(kinds.toString(), 2, countOf(kinds, "altera_merlin_slave_agent"));
        assertEquals(kinds.toString(), 3, countOf(kinds, "altera_merlin_router"));
        assertEquals(kinds.toString(), 1, countOf(kinds, "altera_merlin_network"));
        // the master now drives its agent, each slave is driven by its own agent
        assertEquals("[altera_merlin_master_agent.av]", ends(sys, "cpu.m0").toString());
        // Both memories have a point named s0, so this checks that no connection into a memory
        // still starts at the CPU.
        for (IConnection c : sys.getConnections()) {
            if (c.getEnd().getName().equals("s0"))
                assertEquals("altera_merlin_slave_agent", ElementUtils.getKindName(c.getStart().getModule()));
        }
        // the network's master port takes the commands through the address router
        IModule network = null;
        // The last match wins, which is the only one since exactly one network was counted above.
        for (IModule m : sys.getModules())
            if ("altera_merlin_network".equals(ElementUtils.getKindName(m)))
                network = m;
        assertNotNull(network);
        // One master port for the single CPU master and two slave ports for mem0 and mem1, read
        // back as int.
        assertEquals(1, (int) network.getValue("numMasterPorts", int.class));
        assertEquals(2, (int) network.getValue("numSlavePorts", int.class));
    }

    static int countOf(List<String> l, String s) {
        // Counts exact, case-sensitive matches; an absent kind gives 0.
        int n = 0;
        for (String x : l)
            if (x.equals(s))
                n++;
        return n;
    }
}
