/*
 * Checks that VHDLWriterTool binds a one-bit vector input to a scalar net by element 0. Ports,
 * connection points and modules are dynamic proxies that answer only the methods the writer calls
 * here. One-element arrays let each proxy return an object created after it, closing the chain
 * port, connection point, module.
 */
package com.torrazo.hdlwriter.internal;

import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.utilities.NameDecorator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;

public class VHDLWriterToolTest {

    /**
     * getWidth is always 1. The connection point is read from cp at call time, because the array
     * is filled only after the port exists.
     */
    private static IPort port(final String name, final IPort.Direction dir, final IPort.VhdlType type, final int lowerBound,
            final IConnectionPoint[] cp) {
        return (IPort) Proxy.newProxyInstance(IPort.class.getClassLoader(), new Class<?>[] { IPort.class },
                (proxy, m, args) -> {
                    switch (m.getName()) {
                    case "getName": return name;
                    case "getWidth": return 1;
                    case "getLowerBound": return lowerBound;
                    case "getDirection": return dir;
                    case "getVhdlType": return type;
                    case "getConnectionPoint": return cp[0];
                    // Identity hashCode and equals let the proxies serve as map keys; the default
                    // null would fail to unbox.
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    default: return null;
                    }
                });
    }

    /** A module with one connection point holding the port. */
    private static IModule module(final String name, final IPort port, final IConnectionPoint[] cpHolder) {
        // The connection point's handler returns mod[0], which is set only after that proxy is
        // built.
        final IModule[] mod = new IModule[1];
        cpHolder[0] = (IConnectionPoint) Proxy.newProxyInstance(IConnectionPoint.class.getClassLoader(),
                new Class<?>[] { IConnectionPoint.class }, (proxy, m, args) -> {
                    switch (m.getName()) {
                    case "getPorts": return Collections.singletonList(port);
                    case "getModule": return mod[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    default: return null;
                    }
                });
        mod[0] = (IModule) Proxy.newProxyInstance(IModule.class.getClassLoader(), new Class<?>[] { IModule.class },
                (proxy, m, args) -> {
                    switch (m.getName()) {
                    case "getName": return name;
                    case "getConnectionPoints": return Collections.singletonList(cpHolder[0]);
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    default: return null;
                    }
                });
        return mod[0];
    }

    @Test
    public void oneBitVectorInputOnAScalarNetStaysConnected() {
        IConnectionPoint[] srcCp = new IConnectionPoint[1];
        IConnectionPoint[] dstCp = new IConnectionPoint[1];
        IPort out = port("q", IPort.Direction.Output, IPort.VhdlType.STD_LOGIC, 0, srcCp);
        IPort in = port("d", IPort.Direction.Input, IPort.VhdlType.STD_LOGIC_VECTOR, 0, dstCp);
        // The source module is built only to give the output port a connection point and module.
        module("src", out, srcCp);
        IModule dst = module("dst", in, dstCp);
        WiringManager wiring = new WiringManager(new NameDecorator());
        // Connects q to d, so the wiring manager names the net.
        wiring.addSignal(out, in, true);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // No binding path, an empty map, and output to an auto-flushing stream.
        new VHDLWriterTool().writeInstantiation(dst, "dst", "dst", (BindingPath) null,
                Collections.<String, String>emptyMap(), wiring, new PrintStream(bytes, true), false);
        String vhdl = bytes.toString();
        // d is a vector of width 1, so its element 0 is bound to the scalar net src_q.
        assertTrue(vhdl, vhdl.contains("d(0) => src_q"));
    }
}
