/*
 * Gives the Verilog and VHDL writer tools shared behaviour: comments are written line by line with
 * the tool's prefix, and no ports are invertable by default. Static helpers collect a module's
 * ports and render its HDL parameter values as literals. They also find a child port's net name
 * and type from the wiring manager, falling back to the port itself when there is no wiring.
 */
package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLType.VHDLGenericType;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the Verilog and VHDL writer tools share: the module's ports and parameters and the nets
 * its ports connect to.
 */
abstract class AbstractWriterTool implements IWriterTool {

    @Override
    public void writeComment(String comment, PrintStream out) {
        if (comment == null) {
            return;
        }
        // The -1 limit keeps trailing empty lines, and \r?\n accepts both line endings, so
        // "a\n\nb" gives three lines, the middle one written as the bare prefix.
        for (String line : comment.split("\r?\n", -1)) {
            out.println(getCommentPrefix() + (line.isEmpty() ? "" : " " + line));
        }
    }

    @Override
    public Set<EPortPriority> getInvertablePorts() {
        return EnumSet.noneOf(EPortPriority.class);
    }

    /** The ports of a module, in connection point order. */
    static List<IPort> ports(IModule module) {
        List<IPort> ports = new ArrayList<IPort>();
        // Null connection points give an empty list.
        if (module.getConnectionPoints() != null) {
            for (IConnectionPoint cp : module.getConnectionPoints()) {
                ports.addAll(cp.getPorts());
            }
        }
        return ports;
    }

    /** The HDL parameters of a module with their values as HDL text. */
    static Map<String, String> parameterValues(IModule module) {
        Map<String, String> values = new LinkedHashMap<String, String>();
        // A module without an element class yields an empty map; otherwise the LinkedHashMap keeps
        // the order of ParamInfo.makeList.
        if (module.getElementClass() == null) {
            return values;
        }
        for (ParamInfo p : ParamInfo.makeList(module)) {
            values.put(p.getName(), literal(p.getType(), module.getValueString(p.getName())));
        }
        return values;
    }

    static String literal(VHDLGenericType type, String value) {
        if (value == null) {
            value = "";
        }
        // Quoted types wrap the value, so abc becomes "abc"; a null value was already made empty,
        // giving "".
        return (type != null && type.isQuotedType()) ? "\"" + value + "\"" : value;
    }

    /** The net a child port is on, or null when it is on none. */
    static String netOf(IPort port, WiringManager wiring) {
        // Without wiring, the port's own name serves as the net.
        if (wiring == null) {
            return port.getName();
        }
        HdlSignal signal = wiring.getSignalAssignment(port);
        return (signal == null) ? null : signal.getName();
    }

    static HDLType netType(IPort port, WiringManager wiring) {
        HdlSignal signal = (wiring == null) ? null : wiring.getSignalAssignment(port);
        return (signal == null) ? HDLType.extractTypeFromPort(port, true) : signal.getType();
    }

    @Override
    public void writeInstantiation(IModule child, String instanceName, String childModuleName, ComponentKey key,
            Map<String, String> paramExprs, WiringManager wiring, PrintStream out, boolean isVariation) {
        writeInstantiation(child, instanceName, childModuleName, (BindingPath) null, paramExprs, wiring, out, isVariation);
    }
}
