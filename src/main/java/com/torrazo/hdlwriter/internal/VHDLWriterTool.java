/*
 * Emits VHDL text for the writer's steps: library and use clauses, entity and component
 * declarations, an architecture named rtl, signal declarations, concurrent assignments and
 * instantiations. Entity and component declarations share writeInterface, so both list the same
 * generics and ports. Instantiation looks up each child port's net in the wiring. Where a scalar
 * port meets a vector net, or the reverse, it indexes one side so the types agree; ports with no
 * net are tied low or left open.
 */
package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLType.VHDLGenericType;
import com.torrazo.utilities.NameDecorator;

import java.io.PrintStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes designs as VHDL-93 entities and architectures, with component declarations for their
 * children.
 */
public class VHDLWriterTool extends AbstractWriterTool {

    /**
     * Generated names are checked against this list so they can avoid VHDL-93 keywords.
     */
    private static final List<String> RESERVED = Arrays.asList("abs", "access", "after", "alias", "all", "and",
            "architecture", "array", "assert", "attribute", "begin", "block", "body", "buffer", "bus", "case",
            "component", "configuration", "constant", "disconnect", "downto", "else", "elsif", "end", "entity",
            "exit", "file", "for", "function", "generate", "generic", "group", "guarded", "if", "impure", "in",
            "inertial", "inout", "is", "label", "library", "linkage", "literal", "loop", "map", "mod", "nand",
            "new", "next", "nor", "not", "null", "of", "on", "open", "or", "others", "out", "package", "port",
            "postponed", "procedure", "process", "pure", "range", "record", "register", "reject", "rem",
            "report", "return", "rol", "ror", "select", "severity", "signal", "shared", "sla", "sll", "sra",
            "srl", "subtype", "then", "to", "transport", "type", "unaffected", "units", "until", "use",
            "variable", "wait", "when", "while", "with", "xnor", "xor");

    @Override
    public Collection<String> getReservedWords() {
        return RESERVED;
    }

    @Override
    public FileType getFileType(boolean hasStructure) {
        return FileType.VHDL;
    }

    @Override
    public String getCommentPrefix() {
        return "--";
    }

    /**
     * True because a VHDL component instantiation needs a component declaration in the
     * architecture's declarative part.
     */
    @Override
    public boolean needComponentDeclaration() {
        return true;
    }

    /**
     * VHDL-93 does not let an architecture read its own out ports.
     */
    @Override
    public boolean canReadFromOutputs() {
        return false;
    }

    /**
     * All library clauses come before all use clauses, each in the sets' iteration order, followed
     * by a blank line.
     */
    @Override
    public void writeHeader(Set<String> libraries, Set<String> packages, PrintStream out) {
        for (String library : libraries) {
            out.println("library " + library + ";");
        }
        for (String pkg : packages) {
            out.println("use " + pkg + ";");
        }
        out.println();
    }

    /**
     * Example: bounds 7 and 0 give std_logic_vector(7 downto 0); a non-vector type is plain
     * std_logic.
     */
    private static String type(HDLType type) {
        return type.isVector()
                ? String.format("std_logic_vector(%d downto %d)", type.getUpperBound(), type.getLowerBound())
                : "std_logic";
    }

    /**
     * Padded to five characters so port lists line up; Input and any other direction fall to in.
     */
    private static String direction(IPort port) {
        switch (port.getDirection()) {
        case Output:
            return "out  ";
        case Bidir:
            return "inout";
        default:
            return "in   ";
        }
    }

    /**
     * A std_logic_vector generic is sized from its width, so width 8 gives std_logic_vector(7
     * downto 0). A generic with no type is written as string, and any other type by its enum name
     * in lowercase.
     */
    private static String genericType(ParamInfo p) {
        VHDLGenericType t = p.getType();
        if (t == VHDLGenericType.STD_LOGIC_VECTOR) {
            return String.format("std_logic_vector(%d downto 0)", p.getWidth() - 1);
        }
        return (t == null) ? "string" : t.name().toLowerCase();
    }

    /** The generic and port clauses of an entity or component. */
    private void writeInterface(IModule module, PrintStream out) {
        // Generics are written only when the module has an element class. A view made by
        // ModifiedModule with NO_PARAMS, whose element class reads as null, therefore declares
        // none.
        if (module.getElementClass() != null) {
            List<ParamInfo> params = ParamInfo.makeList(module);
            if (!params.isEmpty()) {
                out.println("\t\tgeneric (");
                // VHDL separates interface items with semicolons and rejects a trailing one, so
                // the last generic, like the last port below, gets none.
                for (Iterator<ParamInfo> it = params.iterator(); it.hasNext();) {
                    ParamInfo p = it.next();
                    out.println("\t\t\t" + p.getName() + " : " + genericType(p) + " := "
                            + literal(p.getType(), module.getValueString(p.getName())) + (it.hasNext() ? ";" : ""));
                }
                out.println("\t\t);");
            }
        }
        // With no ports the port clause is left out, since an empty port list is not legal VHDL.
        List<IPort> ports = ports(module);
        if (!ports.isEmpty()) {
            out.println("\t\tport (");
            for (Iterator<IPort> it = ports.iterator(); it.hasNext();) {
                IPort p = it.next();
                out.println("\t\t\t" + p.getName() + " : " + direction(p) + " " + type(HDLType.extractTypeFromPort(p, false))
                        + (it.hasNext() ? ";" : ""));
            }
            out.println("\t\t);");
        }
    }

    @Override
    public void writeEntityDeclaration(ComponentKey key, IModule module, PrintStream out) {
        out.println("entity " + key.getName() + " is");
        writeInterface(module, out);
        out.println("end entity " + key.getName() + ";");
        out.println();
    }

    @Override
    public void writeComponentDeclaration(ComponentKey key, IModule module, PrintStream out) {
        out.println("\tcomponent " + key.getName() + " is");
        writeInterface(module, out);
        out.println("\tend component " + key.getName() + ";");
        out.println();
    }

    @Override
    public void startArchitecture(String name, PrintStream out) {
        out.println("architecture rtl of " + name + " is");
    }

    @Override
    public void startBeginBody(IModule systemModule, NameDecorator nameDec, PrintStream out) {
        out.println("begin");
        out.println();
    }

    @Override
    public void endArchitecture(String name, PrintStream out) {
        out.println("end architecture rtl; -- of " + name);
    }

    /** The actual for a port: its net, indexed where a scalar port meets a one-bit vector net. */
    private static String actual(IPort port, String net, HDLType netType) {
        // Example: a scalar port on net d with bounds 3 downto 3 gets d(3). When both sides are
        // scalars or both vectors, the net is used whole. A vector port on a scalar net also keeps
        // the net whole, because the formal is indexed instead.
        HDLType portType = HDLType.extractTypeFromPort(port, true);
        if (portType.isVector() == netType.isVector()) {
            return net;
        }
        return netType.isVector() ? net + "(" + netType.getLowerBound() + ")" : net;
    }

    @Override
    public void writeInstantiation(IModule child, String instanceName, String childModuleName, BindingPath cellList,
            Map<String, String> paramExprs, WiringManager wiring, PrintStream out, boolean isVariation) {
        // With a bound cell the child is instantiated directly as an entity, which needs no
        // component declaration; otherwise it is instantiated by component name.
        String unit = (cellList != null) ? "entity " + cellList : "component " + childModuleName;
        out.println("\t" + instanceName + " : " + unit);
        // Expressions from the system take precedence over the child's own values; map items are
        // comma-separated, with none after the last.
        Map<String, String> params = (paramExprs != null) ? paramExprs : parameterValues(child);
        if (!params.isEmpty()) {
            out.println("\t\tgeneric map (");
            for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, String> e = it.next();
                out.println("\t\t\t" + e.getKey() + " => " + e.getValue() + (it.hasNext() ? "," : ""));
            }
            out.println("\t\t)");
        }
        List<String> maps = new ArrayList<String>();
        for (IPort p : ports(child)) {
            String net = netOf(p, wiring);
            String a = (net == null) ? null : actual(p, net, netType(p, wiring));
            String formal = p.getName();
            HDLType portType = HDLType.extractTypeFromPort(p, true);
            // A vector port on a scalar net is narrowed on the formal side to its lowest bit, so
            // port bus with lower bound 0 maps as bus(0) => net.
            if (a != null && portType.isVector() && !netType(p, wiring).isVector()) {
                formal += "(" + p.getLowerBound() + ")";
            }
            // Example: a 4-bit input with no net is mapped to "0000"; outputs and bidirectional
            // ports with no net are mapped to open.
            if (a == null) {
                if (p.getDirection() == IPort.Direction.Input) {
                    // An input left unconnected is tied low.
                    a = getConstantLiteral(BigInteger.ZERO, HDLType.extractTypeFromPort(p, true));
                } else {
                    a = "open";
                }
            }
            maps.add(formal + " => " + a);
        }
        if (!maps.isEmpty()) {
            out.println("\t\tport map (");
            for (Iterator<String> it = maps.iterator(); it.hasNext();) {
                out.println("\t\t\t" + it.next() + (it.hasNext() ? "," : ""));
            }
            out.println("\t\t)");
        }
        // The closing semicolon goes on its own line, so it ends the statement whether or not
        // either map was written.
        out.println("\t;");
        out.println();
    }

    @Override
    public void writeSignalDeclaration(String name, HDLType type, String comment, PrintStream out) {
        // The optional comment follows the declaration as a VHDL end-of-line comment.
        out.println("\tsignal " + name + " : " + type(type) + ";" + (comment != null ? " -- " + comment : ""));
    }

    @Override
    public void writeAssignment(String lhs, String rhs, PrintStream out) {
        out.println("\t" + lhs + " <= " + rhs + ";");
    }

    /**
     * Example: value 5 at width 4 becomes binary 101, is padded to 0101 and is written as "0101".
     * Value 18 at width 4 gives 10010, whose low four digits 0010 are kept. A scalar takes only
     * bit 0, so 5 gives '1'.
     */
    @Override
    public String getConstantLiteral(BigInteger value, HDLType type) {
        if (!type.isVector()) {
            return value.testBit(0) ? "'1'" : "'0'";
        }
        StringBuilder bits = new StringBuilder(value.toString(2));
        while (bits.length() < type.getWidth()) {
            bits.insert(0, '0');
        }
        return "\"" + bits.substring(bits.length() - type.getWidth()) + "\"";
    }
}
