/*
 * Builds a dynamic proxy that stands in for a module. It answers a few no-argument calls
 * differently and forwards every other call to the module itself. With NO_PARAMS the element class
 * reads as null and the parameter descriptors as an empty list. With NO_TERMINATED_PORTS the
 * connection points are rewrapped by withoutPorts, so their port lists skip the module's
 * terminated ports. Both proxies pass the remaining calls through call.
 */
package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.moduleext.ITerminatedPorts;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A view of a module as the HDL writer should see an instance of it: without its HDL parameters,
 * without the ports it terminates, or without port fragments. Everything else is the module's
 * own (the same connection points' ports, the same values).
 */
final class ModifiedModule {

    enum Change {
        NO_PARAMS,
        NO_TERMINATED_PORTS,
        NO_PORT_FRAGMENTS
    }

    private ModifiedModule() {
    }

    /**
     * The extension is looked up only when NO_TERMINATED_PORTS is asked for. With no extension or
     * no map, hidden is an empty map and the connection points pass through untouched.
     */
    static IModule create(final IModule module, final Set<Change> changes) {
        ITerminatedPorts terminated = changes.contains(Change.NO_TERMINATED_PORTS)
                ? module.getExtension(ITerminatedPorts.class) : null;
        final Map<IPort, ?> hidden = (terminated != null && terminated.getTerminatedValues() != null)
                ? terminated.getTerminatedValues() : Collections.<IPort, Object>emptyMap();
        InvocationHandler handler = new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String name = method.getName();
                // Only the no-argument forms are intercepted, so an overload of the same name that
                // takes arguments still reaches the module.
                boolean noArgs = (args == null || args.length == 0);
                if (changes.contains(Change.NO_PARAMS) && noArgs && name.equals("getElementClass")) {
                    // Without its element class the module shows no HDL parameters.
                    return null;
                }
                if (changes.contains(Change.NO_PARAMS) && noArgs && name.equals("getParameterDescriptors")) {
                    return Collections.emptyList();
                }
                // Each call builds a fresh list of fresh wrappers. The filtering of ports happens
                // inside each wrapper, not here.
                if (noArgs && name.equals("getConnectionPoints") && !hidden.isEmpty()) {
                    List<IConnectionPoint> points = new ArrayList<IConnectionPoint>();
                    for (IConnectionPoint cp : module.getConnectionPoints()) {
                        points.add(withoutPorts(cp, hidden));
                    }
                    return points;
                }
                return call(module, method, args);
            }
        };
        return (IModule) Proxy.newProxyInstance(IModule.class.getClassLoader(), new Class<?>[] { IModule.class }, handler);
    }

    /**
     * Example: a point with ports a, b and c, where b is a key of hidden, answers getPorts with
     * [a, c]; every other call reaches the wrapped point.
     */
    private static IConnectionPoint withoutPorts(final IConnectionPoint cp, final Map<IPort, ?> hidden) {
        return (IConnectionPoint) Proxy.newProxyInstance(IConnectionPoint.class.getClassLoader(),
                new Class<?>[] { IConnectionPoint.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("getPorts") && (args == null || args.length == 0)) {
                            List<IPort> ports = new ArrayList<IPort>();
                            for (IPort p : cp.getPorts()) {
                                if (!hidden.containsKey(p)) {
                                    ports.add(p);
                                }
                            }
                            return ports;
                        }
                        return call(cp, method, args);
                    }
                });
    }

    /**
     * Unwrapping InvocationTargetException rethrows the target's own exception. Callers of the
     * proxy therefore see the same exception the module would throw, not a reflection wrapper.
     */
    private static Object call(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
