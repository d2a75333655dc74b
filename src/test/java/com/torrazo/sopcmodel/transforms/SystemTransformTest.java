/*
 * Tests the recursive walk of SystemTransform. A step either edits the visited system in place
 * (AddMarker) or returns a changed copy from getTransformedSystem (CopyWithMarker), which then
 * takes the place of that system. By default the walk visits the top and subsystems that hold
 * modules; a leaf transform also visits empty ones. A plain module is returned untouched. Helpers
 * build named Qsys ensembles and list module names in order, and the last tests cover unique
 * module names and replaceElement.
 */
package com.torrazo.sopcmodel.transforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.ClockSource;
import com.torrazo.sopcmodel.ensemble.Ensemble;
import com.torrazo.sopcmodel.ensemble.EnsembleUtils;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;
import com.torrazo.sopcmodel.util.MessageLogger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SystemTransformTest {

    /** Adds a clock source named "marker" (made unique) to every system it runs on. */
    @BeanElementAnnotation.Name("add_marker_transform")
    public static class AddMarker extends SopcTransformStep {
        /**
         * Names of the systems the step ran on, in visiting order; the tests read it to see which
         * systems were visited.
         */
        final List<String> seen = new ArrayList<String>();

        public AddMarker(BeanElementClass<?> ec) {
            super(ec);
        }

        @Override
        public void doExecute(IMessageLogger logger) {
            IMutableSystem sys = getSystem();
            seen.add(((IModule) sys).getName());
            // The name is made unique against this system, so the marker never clashes with a
            // module already there.
            sys.addElement(clock(TransformUtils.getUniqueModuleName(sys, "marker")));
        }
    }

    /** Gives back a changed copy of the system instead of changing it. */
    @BeanElementAnnotation.Name("copy_transform")
    public static class CopyWithMarker extends SopcTransformStep {
        /**
         * Set by doExecute and returned by getTransformedSystem, so it is null until the step has
         * run.
         */
        private Ensemble copy;

        public CopyWithMarker(BeanElementClass<?> ec) {
            super(ec);
        }

        @Override
        public void doExecute(IMessageLogger logger) {
            copy = EnsembleUtils.cloneEnsemble((IModule) getSystem(), null);
            // The copy is given the source's name; the parent test finds the replaced subsystem by
            // getModule("sub").
            copy.setName(((IModule) getSystem()).getName());
            copy.addElement(clock("marker"));
        }

        @Override
        public IMutableSystem getTransformedSystem() {
            return copy;
        }
    }

    static ClockSource clock(String name) {
        ClockSource c = ClockSource.create();
        c.setName(name);
        return c;
    }

    /**
     * Modules are added in argument order, and names reports them in that order.
     */
    static Ensemble system(String name, IModule... modules) {
        Ensemble e = Ensemble.createQsys();
        e.setName(name);
        for (IModule m : modules) {
            e.addElement(m);
        }
        return e;
    }

    static List<String> names(Ensemble e) {
        List<String> r = new ArrayList<String>();
        for (IModule m : e.getModules()) {
            r.add(m.getName());
        }
        return r;
    }

    @Test
    public void transformsTheTopAndEverySubsystemWithModules() {
        Ensemble sub = system("sub", clock("clk_1"));
        Ensemble empty = system("empty");
        Ensemble top = system("top", clock("clk_0"), sub, empty);
        AddMarker t = BeanElementClass.newInstance(AddMarker.class);
        MessageLogger logger = MessageLogger.create();

        // Runs with no library (null); the walk handles top and sub in place, so the same top
        // comes back.
        IModule result = new SystemTransform(top, t, null, logger).doRecursiveTransform();

        assertSame(top, result);
        // Top is visited before sub. "empty" is skipped because it has no modules.
        assertEquals("[top, sub]", t.seen.toString());
        // The marker is added after the existing modules; the subsystems stay in place.
        assertEquals("[clk_0, sub, empty, marker]", names(top).toString());
        assertEquals("[clk_1, marker]", names(sub).toString());
        assertEquals("[]", names(empty).toString());
        // The log must name the step's element class.
        assertTrue(logger.getMessages().toString(), logger.getMessages().toString().contains("add_marker_transform"));
    }

    @Test
    public void leafTransformAlsoVisitsSystemsWithoutModules() {
        Ensemble empty = system("empty");
        Ensemble top = system("top", clock("clk_0"), empty);
        AddMarker t = BeanElementClass.newInstance(AddMarker.class);
        SystemTransform st = new SystemTransform(top, t, null, MessageLogger.create());
        // As a leaf transform, the walk also visits subsystems with no modules, so "empty" gets a
        // marker.
        st.setLeafTransform(true);
        st.doRecursiveTransform();
        assertEquals("[top, empty]", t.seen.toString());
        assertEquals("[marker]", names(empty).toString());
    }

    @Test
    public void aTransformedCopyReplacesTheSubsystemInItsParent() {
        Ensemble sub = system("sub", clock("clk_1"));
        Ensemble top = system("top", clock("clk_0"), sub);
        CopyWithMarker t = BeanElementClass.newInstance(CopyWithMarker.class);

        IModule result = new SystemTransform(top, t, null, MessageLogger.create()).doRecursiveTransform();

        // The returned top is the step's copy, with the marker added.
        assertNotSame(top, result);
        Ensemble newTop = (Ensemble) result;
        assertEquals("[clk_0, sub, marker]", names(newTop).toString());
        IModule newSub = newTop.getModule("sub");
        // a plain clone of a subsystem is made from its parameters only, so it holds no modules and
        // the walk does not descend into it
        assertNotSame(sub, newSub);
        assertEquals("[]", names((Ensemble) newSub).toString());
        // the original is left as it was
        assertEquals("[clk_0, sub]", names(top).toString());
        assertEquals("[clk_1]", names(sub).toString());
    }

    @Test
    public void aModuleThatIsNotASystemIsLeftAlone() {
        // A module that is not a system is returned as it is, and the step never runs.
        ClockSource c = clock("clk");
        AddMarker t = BeanElementClass.newInstance(AddMarker.class);
        assertSame(c, new SystemTransform(c, t, null, MessageLogger.create()).doRecursiveTransform());
        assertTrue(t.seen.isEmpty());
    }

    @Test
    public void uniqueModuleNamesCountFromOneWithThreeDigits() {
        // "foo" and "foo_001" are taken, so the next free name is foo_002. A free name comes back
        // unchanged, parts are joined with "_", and "2x", "-a" or no parts give names starting
        // with "module_".
        Ensemble e = system("s", clock("foo"), clock("foo_001"));
        assertEquals("foo_002", TransformUtils.getUniqueModuleName(e, "foo"));
        assertEquals("bar", TransformUtils.getUniqueModuleName(e, "bar"));
        assertEquals("a_b", TransformUtils.getUniqueModuleName(e, "a", "b"));
        assertEquals("module_2x", TransformUtils.getUniqueModuleName(e, "2x"));
        assertEquals("module_a", TransformUtils.getUniqueModuleName(e, "-a"));
        assertEquals("module_", TransformUtils.getUniqueModuleName(e));
    }

    @Test
    public void replaceElementMovesConnectionsToTheReplacement() {
        ClockSource a = clock("a");
        ClockSource b = clock("b");
        Ensemble e = system("s", a, b);
        EnsembleUtils.connect(e, com.torrazo.sopcmodel.clock.ClockConnection.class, "a.clk", "b.clk_in");
        assertEquals(1, e.getConnections().size());
        ClockSource b2 = clock("b");
        // The replacement keeps the name "b" and the connection's end moves to b2; the start end
        // is kept.
        e.replaceElement(b, b2);
        assertEquals("[a, b]", names(e).toString());
        assertSame(b2, e.getConnections().get(0).getEnd().getModule());
        assertNotNull(e.getConnections().get(0).getStart());
        assertNull(e.getModule("c"));
    }
}
