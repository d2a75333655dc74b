/*
 * Emits Verilog text for the same writer steps as the VHDL tool. The output is a timescale line,
 * an ANSI-style module header with its parameters and ports declared in place, wire declarations,
 * continuous assigns, and instantiations with named parameter and port connections. Several steps
 * write nothing, because Verilog needs no component declarations and its module header already
 * opens the body. Nets are connected whole, with no indexing between scalar and vector sides.
 */
package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.utilities.NameDecorator;

import java.io.PrintStream;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes designs as Verilog-2001 modules.
 */
public class VerilogWriterTool extends AbstractWriterTool {

    /**
     * Generated names are checked against this list so they can avoid Verilog-2001 keywords.
     */
    private static final List<String> RESERVED = Arrays.asList("always", "and", "assign", "automatic", "begin",
            "buf", "bufif0", "bufif1", "case", "casex", "casez", "cell", "cmos", "config", "deassign", "default",
            "defparam", "design", "disable", "edge", "else", "end", "endcase", "endconfig", "endfunction",
            "endgenerate", "endmodule", "endprimitive", "endspecify", "endtable", "endtask", "event", "for",
            "force", "forever", "fork", "function", "generate", "genvar", "highz0", "highz1", "if", "ifnone",
            "incdir", "include", "initial", "inout", "input", "instance", "integer", "join", "large", "liblist",
            "library", "localparam", "macromodule", "medium", "module", "nand", "negedge", "nmos", "nor",
            "noshowcancelled", "not", "notif0", "notif1", "or", "output", "parameter", "pmos", "posedge",
            "primitive", "pull0", "pull1", "pulldown", "pullup", "pulsestyle_onevent", "pulsestyle_ondetect",
            "rcmos", "real", "realtime", "reg", "release", "repeat", "rnmos", "rpmos", "rtran", "rtranif0",
            "rtranif1", "scalared", "showcancelled", "signed", "small", "specify", "specparam", "strong0",
            "strong1", "supply0", "supply1", "table", "task", "time", "tran", "tranif0", "tranif1", "tri",
            "tri0", "tri1", "triand", "trior", "trireg", "unsigned", "use", "vectored", "wait", "wand", "weak0",
            "weak1", "while", "wire", "wor", "xnor", "xor");

    @Override
    public Collection<String> getReservedWords() {
        return RESERVED;
    }

    /**
     * A design with structured nets is reported as SystemVerilog, otherwise as plain Verilog.
     */
    @Override
    public FileType getFileType(boolean hasStructure) {
        return hasStructure ? FileType.SYSTEM_VERILOG : FileType.VERILOG;
    }

    @Override
    public String getCommentPrefix() {
        return "//";
    }

    @Override
    public boolean needComponentDeclaration() {
        return false;
    }

    /**
     * Verilog lets a module read its own output ports.
     */
    @Override
    public boolean canReadFromOutputs() {
        return true;
    }

    @Override
    public void writeHeader(Set<String> libraries, Set<String> packages, PrintStream out) {
        // Libraries and packages have no Verilog form here, so only the timescale directive is
        // written.
        out.println("`timescale 1 ps / 1 ps");
    }

    /**
     * Example: bounds 7 and 0 give "[7:0] " with a trailing space, and a scalar gives an empty
     * string, so the text before the name reads correctly either way.
     */
    private static String range(HDLType type) {
        return type.isVector() ? String.format("[%d:%d] ", type.getUpperBound(), type.getLowerBound()) : "";
    }

    /**
     * Padded to six characters so the port list lines up.
     */
    private static String direction(IPort port) {
        switch (port.getDirection()) {
        case Output:
            return "output";
        case Bidir:
            return "inout ";
        default:
            return "input ";
        }
    }

    @Override
    public void writeEntityDeclaration(ComponentKey key, IModule module, PrintStream out) {
        // print rather than println keeps the parameter list and the port list on the module line.
        // With no parameters the header reads "module name (".
        out.print("module " + key.getName());
        Map<String, String> params = parameterValues(module);
        if (!params.isEmpty()) {
            out.println(" #(");
            for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, String> e = it.next();
                out.println("\t\tparameter " + e.getKey() + " = " + e.getValue() + (it.hasNext() ? "," : ""));
            }
            out.print("\t)");
        }
        out.println(" (");
        List<IPort> ports = ports(module);
        // Ports are comma-separated with none after the last; a module with no ports gets an empty
        // list closed by ");".
        for (Iterator<IPort> it = ports.iterator(); it.hasNext();) {
            IPort p = it.next();
            out.println("\t\t" + direction(p) + " wire " + range(HDLType.extractTypeFromPort(p, false)) + p.getName()
                    + (it.hasNext() ? "," : ""));
        }
        out.println("\t);");
    }

    @Override
    public void writeComponentDeclaration(ComponentKey key, IModule module, PrintStream out) {
        // Verilog instantiates modules without declaring them.
    }

    /**
     * Nothing is written, since the module header already opened the body.
     */
    @Override
    public void startArchitecture(String name, PrintStream out) {
    }

    @Override
    public void startBeginBody(IModule systemModule, NameDecorator nameDec, PrintStream out) {
        out.println();
    }

    @Override
    public void endArchitecture(String name, PrintStream out) {
        // Closes the module opened by writeEntityDeclaration.
        out.println("endmodule");
    }

    @Override
    public void writeInstantiation(IModule child, String instanceName, String childModuleName, BindingPath cellList,
            Map<String, String> paramExprs, WiringManager wiring, PrintStream out, boolean isVariation) {
        out.print("\t" + childModuleName);
        // Expressions from the system take precedence over the child's own values, and each entry
        // becomes a named association .NAME (value).
        Map<String, String> params = (paramExprs != null) ? paramExprs : parameterValues(child);
        if (!params.isEmpty()) {
            out.println(" #(");
            for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, String> e = it.next();
                out.println("\t\t." + e.getKey() + " (" + e.getValue() + ")" + (it.hasNext() ? "," : ""));
            }
            out.print("\t)");
        }
        out.println(" " + instanceName + " (");
        List<IPort> ports = ports(child);
        for (Iterator<IPort> it = ports.iterator(); it.hasNext();) {
            IPort p = it.next();
            String net = netOf(p, wiring);
            // Example: a 4-bit input with no net gets 4'b0; an output or inout with no net is
            // written as an empty connection ().
            if (net == null && p.getDirection() == IPort.Direction.Input) {
                // An input left unconnected is tied low.
                net = getConstantLiteral(BigInteger.ZERO, HDLType.extractTypeFromPort(p, true));
            }
            out.println("\t\t." + p.getName() + " (" + (net == null ? "" : net) + ")" + (it.hasNext() ? "," : ""));
        }
        out.println("\t);");
        out.println();
    }

    @Override
    public void writeSignalDeclaration(String name, HDLType type, String comment, PrintStream out) {
        // Each net becomes a wire, with the optional comment as an end-of-line comment.
        out.println("\twire " + range(type) + name + ";" + (comment != null ? " // " + comment : ""));
    }

    @Override
    public void writeAssignment(String lhs, String rhs, PrintStream out) {
        // A continuous assignment driving lhs from rhs.
        out.println("\tassign " + lhs + " = " + rhs + ";");
    }

    @Override
    public String getConstantLiteral(BigInteger value, HDLType type) {
        // Example: value 5 at width 8 gives 8'b101, which Verilog fills with zeros on the left up
        // to the stated width.
        return type.getWidth() + "'b" + value.toString(2);
    }
}
