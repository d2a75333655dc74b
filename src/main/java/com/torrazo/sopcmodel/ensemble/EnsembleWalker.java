package com.torrazo.sopcmodel.ensemble;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Walks the modules and connections of a system: who drives a connection point, what a start
 * point reaches (with base addresses, spans and interrupt numbers) and where each module sits in
 * the hierarchy. Child modules that are systems themselves are walked into; their modules get
 * dotted paths ("sub.cpu").
 */
public class EnsembleWalker {

    /** What a walk found: an element, the connection that led to it and what the connection says. */
    public static class ElementInfo {
        private final IElement element;
        private final IConnection connectedBy;
        private final String path;

        ElementInfo(IElement element, IConnection connectedBy, String path) {
            this.element = element;
            this.connectedBy = connectedBy;
            this.path = path;
        }

        public IElement getElement() {
            return element;
        }

        public IConnection getConnectedBy() {
            return connectedBy;
        }

        /** The name of the element found (a connection point's own name). */
        public String getName() {
            return element.getName();
        }

        /** The hierarchical path of the module of the connection point found. */
        public String getPath() {
            return path;
        }

        /** The connection's base address, or null. */
        public BigInteger getAddress() {
            return (connectedBy == null) ? null : ElementUtils.getValueOrNull(connectedBy, ElementUtils.BASE_ADDRESS, BigInteger.class);
        }

        /** The span of the memory-mapped point found, or null. */
        public BigInteger getSpan() {
            if (element instanceof IConnectionPoint) {
                IConnectionPoint cp = (IConnectionPoint) element;
                IMemoryMappedConnectionPoint mm = cp.getExtension(IMemoryMappedConnectionPoint.class);
                if (mm != null) {
                    return mm.getSpan();
                }
                return ElementUtils.getValueOrNull(cp, "addressSpan", BigInteger.class);
            }
            return null;
        }

        /** The interrupt number the connection gives, or null. */
        public Integer getIrqNumber() {
            return (connectedBy == null) ? null : ElementUtils.getValueOrNull(connectedBy, "irqNumber", Integer.class);
        }

        /** True when the point found bridges to a master of its module. */
        public boolean isBridge() {
            if (!(element instanceof IConnectionPoint)) {
                return false;
            }
            String bridgesTo = ElementUtils.getValueOrNull((IConnectionPoint) element, "bridgesToMaster", String.class);
            return bridgesTo != null && bridgesTo.trim().length() > 0;
        }

        public boolean isConnectedByDefaultConnection() {
            Boolean b = (connectedBy == null) ? null : ElementUtils.getValueOrNull(connectedBy, "defaultConnection", Boolean.class);
            return b != null && b.booleanValue();
        }
    }

    private final IModule parent;
    private boolean includeDebugVisibleModules = false;
    /** Every module found, with its path. */
    private Map<IModule, String> paths;
    private List<IConnection> connections;

    private EnsembleWalker(IModule parent) {
        this.parent = parent;
    }

    public static EnsembleWalker create(IModule parent) {
        return new EnsembleWalker(parent);
    }

    /**
     * Whether modules shown only for debugging are walked too (set before walking). The model marks
     * no module as shown only for debugging, so every module is walked either way.
     */
    public void setIncludeDebugVisibleModules(boolean include) {
        this.includeDebugVisibleModules = include;
        this.paths = null;
    }

    private static IModuleSystem systemOf(IModule module) {
        if (module == null) {
            return null;
        }
        if (module instanceof IModuleSystem) {
            return (IModuleSystem) module;
        }
        return module.getExtension(IModuleSystem.class);
    }

    private void walk() {
        if (paths != null) {
            return;
        }
        paths = new LinkedHashMap<IModule, String>();
        connections = new ArrayList<IConnection>();
        walk(systemOf(parent), "");
    }

    private void walk(IModuleSystem system, String prefix) {
        if (system == null) {
            return;
        }
        if (system.getConnections() != null) {
            connections.addAll(system.getConnections());
        }
        if (system.getModules() == null) {
            return;
        }
        for (IModule m : system.getModules()) {
            String path = prefix + m.getName();
            IModuleSystem inner = systemOf(m);
            if (inner != null && inner != system) {
                walk(inner, path + ".");
            } else {
                paths.put(m, path);
            }
        }
    }

    /** The modules of the system, walked into subsystems. */
    public List<IModule> getModules() {
        walk();
        return new ArrayList<IModule>(paths.keySet());
    }

    /** The connections of the system and its subsystems. */
    public List<IConnection> getDeepConnections() {
        walk();
        return new ArrayList<IConnection>(connections);
    }

    /** The dotted path of a module of the system, or its name when the walk did not find it. */
    public String getModulePath(IModule module) {
        walk();
        String path = paths.get(module);
        return (path != null) ? path : (module == null ? null : module.getName());
    }

    private String pathOf(IConnectionPoint cp) {
        return (cp == null || cp.getModule() == null) ? null : getModulePath(cp.getModule());
    }

    /** The start points connected to an end point, each with its connection. */
    public List<ElementInfo> getMasterInfos(IConnectionPoint end) {
        walk();
        List<ElementInfo> result = new ArrayList<ElementInfo>();
        for (IConnection c : connections) {
            if (c.getEnd() == end && c.getStart() != null) {
                result.add(new ElementInfo(c.getStart(), c, pathOf(c.getStart())));
            }
        }
        return result;
    }

    /** As getMasterInfos: the points that master (drive) an end point. */
    public List<ElementInfo> getMasteringInfos(IConnectionPoint end) {
        return getMasterInfos(end);
    }

    /** The end points a start point is connected to, each with its connection. */
    public List<ElementInfo> getSlaveInfos(IConnectionPoint start) {
        walk();
        List<ElementInfo> result = new ArrayList<ElementInfo>();
        for (IConnection c : connections) {
            if (c.getStart() == start && c.getEnd() != null) {
                result.add(new ElementInfo(c.getEnd(), c, pathOf(c.getEnd())));
            }
        }
        return result;
    }

    /** Everything a start point masters: each of its connections and the end point it reaches. */
    public List<ElementInfo> getMasteredInfos(IConnectionPoint start) {
        List<ElementInfo> result = new ArrayList<ElementInfo>();
        for (ElementInfo slave : getSlaveInfos(start)) {
            result.add(new ElementInfo(slave.getConnectedBy(), slave.getConnectedBy(), slave.getPath()));
            result.add(slave);
        }
        return result;
    }

    /**
     * The end points a start point reaches. Default connections are left out unless
     * includeDefaultConnections; with throughBridges the slaves behind a bridge's master are
     * reached too.
     */
    public List<ElementInfo> getConnectedSlavePoints(IConnectionPoint start, boolean throughBridges,
            boolean includeDefaultConnections) {
        List<ElementInfo> result = new ArrayList<ElementInfo>();
        collectSlaves(start, throughBridges, includeDefaultConnections, result, new ArrayList<IConnectionPoint>());
        return result;
    }

    private void collectSlaves(IConnectionPoint start, boolean throughBridges, boolean includeDefault,
            List<ElementInfo> result, Collection<IConnectionPoint> visited) {
        if (visited.contains(start)) {
            return;
        }
        visited.add(start);
        for (ElementInfo slave : getSlaveInfos(start)) {
            if (!includeDefault && slave.isConnectedByDefaultConnection()) {
                continue;
            }
            result.add(slave);
            if (throughBridges && slave.isBridge()) {
                IConnectionPoint slavePoint = (IConnectionPoint) slave.getElement();
                String masterName = ElementUtils.getValueOrNull(slavePoint, "bridgesToMaster", String.class);
                // The value may name the master with its module ("bridge.m0").
                masterName = masterName.substring(masterName.lastIndexOf('.') + 1);
                IConnectionPoint master = (slavePoint.getModule() == null) ? null
                        : ElementUtils.getConnectionPoint(slavePoint.getModule(), masterName);
                if (master != null) {
                    collectSlaves(master, throughBridges, includeDefault, result, visited);
                }
            }
        }
    }
}
