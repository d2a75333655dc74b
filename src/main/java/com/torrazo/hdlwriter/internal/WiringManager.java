package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.utilities.NameDecorator;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The nets of a system being written. Connections join child ports into signals; exported ports
 * put the system's own ports on them; reduced modules put constants on them. A signal on a port
 * of the system is named after that port, any other after the port that drives it (instance name
 * and port name).
 */
public class WiringManager {

    /** The ports of a connection point by role; a role held by several ports maps to null. */
    public static class PortRoleMapping {
        public final Map<String, IPort> portsByRole = new LinkedHashMap<String, IPort>();
    }

    private final NameDecorator nameDec;
    private final List<HdlSignal> signals = new ArrayList<HdlSignal>();
    private final Map<IPort, HdlSignal> portSignals = new IdentityHashMap<IPort, HdlSignal>();
    private final Map<IConnectionPoint, PortRoleMapping> roleMappings = new HashMap<IConnectionPoint, PortRoleMapping>();

    public WiringManager(NameDecorator nameDec) {
        this.nameDec = nameDec;
    }

    public PortRoleMapping getPortRoleMapping(IConnectionPoint point) {
        PortRoleMapping mapping = roleMappings.get(point);
        if (mapping == null) {
            mapping = new PortRoleMapping();
            for (IPort port : point.getPorts()) {
                String role = port.getRole();
                if (mapping.portsByRole.containsKey(role)) {
                    mapping.portsByRole.put(role, null);
                } else {
                    mapping.portsByRole.put(role, port);
                }
            }
            roleMappings.put(point, mapping);
        }
        return mapping;
    }

    private static String instancePortName(IPort port) {
        IConnectionPoint cp = port.getConnectionPoint();
        IModule module = (cp != null) ? cp.getModule() : null;
        return (module != null && module.getName() != null) ? module.getName() + "_" + port.getName() : port.getName();
    }

    private HdlSignal newSignal(String baseName, HDLType type, String comment) {
        HdlSignal signal = new HdlSignal(nameDec.getSafeName(baseName, "sig"), type, comment);
        signals.add(signal);
        return signal;
    }

    private HdlSignal signalFor(IPort port) {
        HdlSignal signal = portSignals.get(port);
        if (signal == null) {
            signal = newSignal(instancePortName(port), HDLType.extractTypeFromPort(port, true), null);
            signal.addConnectedPort(HDLPort.createInternal(port, null, false, false));
            portSignals.put(port, signal);
        }
        return signal;
    }

    /** Moves every port of from onto into and drops from. */
    private void merge(HdlSignal into, HdlSignal from) {
        if (into == from) {
            return;
        }
        // A system port names the net it is on.
        if (into.getExternalPorts().isEmpty() && !from.getExternalPorts().isEmpty()) {
            into.setName(from.getName());
        }
        for (HDLPort p : from.getConnectedPorts()) {
            into.addConnectedPort(p);
            if (p.getPort() != null && !p.isExternal()) {
                portSignals.put(p.getPort(), into);
            }
        }
        signals.remove(from);
    }

    /**
     * Joins two child ports. The net is named after the start side when preferStart, else after
     * the end side.
     *
     * @throws IllegalArgumentException when the ports differ in width
     */
    public void addSignal(IPort start, IPort end, boolean preferStart) {
        if (start.getWidth() != end.getWidth()) {
            throw new IllegalArgumentException(String.format("port widths differ (%d and %d)",
                    start.getWidth(), end.getWidth()));
        }
        HdlSignal s = portSignals.get(start);
        HdlSignal e = portSignals.get(end);
        if (s == null && e == null) {
            HdlSignal signal = signalFor(preferStart ? start : end);
            signal.addConnectedPort(HDLPort.createInternal(preferStart ? end : start, null, false, false));
            portSignals.put(preferStart ? end : start, signal);
        } else if (s == null) {
            e.addConnectedPort(HDLPort.createInternal(start, null, false, false));
            portSignals.put(start, e);
        } else if (e == null) {
            s.addConnectedPort(HDLPort.createInternal(end, null, false, false));
            portSignals.put(end, s);
        } else {
            merge(preferStart ? s : e, preferStart ? e : s);
        }
    }

    /** Puts the system's port external on the net of the child port internal. */
    public void exportPort(IPort internal, IPort external) {
        HdlSignal signal = signalFor(internal);
        boolean firstExport = signal.getExternalPorts().isEmpty();
        signal.addConnectedPort(HDLPort.createInternal(external, null, false, true));
        if (firstExport) {
            nameDec.avoidName(external.getName());
            signal.setName(external.getName());
        }
    }

    /** Joins the ports into one net. */
    public void mergeSignals(List<IPort> ports) {
        HdlSignal into = null;
        for (IPort port : ports) {
            if (port == null) {
                continue;
            }
            HdlSignal s = signalFor(port);
            if (into == null) {
                into = s;
            } else {
                merge(into, s);
            }
        }
    }

    /** The net of a child port, or null when it is on none. */
    public HdlSignal getSignalAssignment(IPort port) {
        return portSignals.get(port);
    }

    public HdlSignal createLocalSignal(String name, HDLType type, String comment) {
        return newSignal(name, type, comment);
    }

    /** No writer tool here inverts ports, so no inverters are needed. */
    public Collection<IModule> addInvertedCopiesOfSignalsIfNeeded(Set<EPortPriority> invertablePorts) {
        return Collections.emptyList();
    }

    /**
     * For languages that cannot read their own outputs: a net on an output of the system that
     * children also use gets a name of its own, and the output is assigned from it.
     */
    public void addInternalCopiesOfSignalsIfNeeded() {
        for (HdlSignal signal : signals) {
            List<HDLPort> external = signal.getExternalPorts();
            if (external.isEmpty() || external.get(0).getPort().getDirection() != IPort.Direction.Output) {
                continue;
            }
            for (HDLPort p : signal.getConnectedPorts()) {
                if (!p.isExternal() && !p.drives()) {
                    // A child reads the net, which an output of the system cannot give it.
                    signal.setName(nameDec.getSafeName(signal.getName() + "_internal", "sig"));
                    break;
                }
            }
        }
    }

    /** Port fragments are not split into nets of their own. */
    public void gatherFragmentPorts(IModule module, IWriterTool writerTool) {
    }

    /** Drops nets that join nothing: a single child port with no driver or reader beside it. */
    public void removeDanglingSignals() {
        for (Iterator<HdlSignal> it = signals.iterator(); it.hasNext();) {
            HdlSignal signal = it.next();
            List<HDLPort> ports = signal.getConnectedPorts();
            boolean dangling = ports.size() <= 1 && (ports.isEmpty() || (!ports.get(0).isExternal() && !ports.get(0).isConstant()));
            if (dangling && signal.getComment() == null) {
                for (HDLPort p : ports) {
                    portSignals.remove(p.getPort());
                }
                it.remove();
            }
        }
    }

    /** No net needs a structured (record) type. */
    public boolean lookForSignalsWithStructure(boolean indirectBug) {
        return false;
    }

    public void writeGroupDefinitions(IWriterTool writerTool, PrintStream out) {
    }

    /** Declares every net that is not named after a port of the system. */
    public void writeAllSignalDeclarations(IWriterTool writerTool, PrintStream out) {
        for (HdlSignal signal : signals) {
            if (!isPortName(signal)) {
                writerTool.writeSignalDeclaration(signal.getName(), signal.getType(), signal.getComment(), out);
            }
        }
    }

    /** Drives nets from constants and the system's ports that do not name their net. */
    public void writeAllSignalAssignments(IWriterTool writerTool, PrintStream out) {
        for (HdlSignal signal : signals) {
            ConstantHDLPort constant = signal.getConstant();
            if (constant != null) {
                writerTool.writeAssignment(signal.getName(), writerTool.getConstantLiteral(constant.getValue(), signal.getType()), out);
            }
            for (HDLPort p : signal.getExternalPorts()) {
                String portName = p.getPort().getName();
                if (portName.equals(signal.getName())) {
                    continue;
                }
                if (p.getPort().getDirection() == IPort.Direction.Output) {
                    writerTool.writeAssignment(portName, signal.getName(), out);
                } else {
                    writerTool.writeAssignment(signal.getName(), portName, out);
                }
            }
        }
    }

    private static boolean isPortName(HdlSignal signal) {
        for (HDLPort p : signal.getExternalPorts()) {
            if (p.getPort().getName().equals(signal.getName())) {
                return true;
            }
        }
        return false;
    }
}
