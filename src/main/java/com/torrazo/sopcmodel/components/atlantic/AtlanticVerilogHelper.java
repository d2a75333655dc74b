/*
 * Provides static text builders that Velocity templates reach through the "v" context entry to
 * emit Verilog port lists, instance connections, and reg and wire declarations. instance and
 * portList walk the module's elaborated connection points and put a comment header before each
 * interface. Declarations go through range, which pads bit ranges so declaration columns line up.
 */
package com.torrazo.sopcmodel.components.atlantic;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.sopcmodel.beanelement.BeanModule;

public class AtlanticVerilogHelper {
    /**
     * Commas are placed before the next item, never after the last one. Interfaces A(x) and B(y)
     * give "  \n      // Interface: A\n      .x(x),\n      // Interface: B\n      .y(y)". An
     * interface with no ports still gets its comment line.
     */
    public static String instance(BeanModule m) {
        String s = "";
        boolean waitingForComma = false;
        for (IConnectionPoint c : m.elaborate()) {
            if (waitingForComma) {
                s += ",";
                waitingForComma = false;
            }
            s += "\n      // Interface: " + c.getName();
            for (IPort p : c.getPorts()) {
                if (waitingForComma) s += ",";
                s += "\n      ." + p.getName() + "(" + p.getName() + ")";
                waitingForComma = true;
            }
        }
        return "  " + s;
    }
    
    /**
     * Uses the same comma scheme as instance but emits declarations from port instead of
     * connections.
     */
    public static String portList(BeanModule m) {
        String s = "";
        boolean waitingForComma = false;
        for (IConnectionPoint c : m.elaborate()) {
            if (waitingForComma) {
                s += ",";
                waitingForComma = false;
            }
            s += "\n      // Interface: " + c.getName();
            for (IPort p : c.getPorts()) {
                if (waitingForComma) s += ",";
                s += "\n      " + port(p);
                waitingForComma = true;
            }
        }
        return "  " + s;
    }
    
    public static String regList(IConnectionPoint c) {
        String s = "";
        for (IPort p : c.getPorts()) {
            // Each declaration sits on its own line with a three-space indent and a terminating
            // semicolon.
            s += "   " + reg(p) + ";\n";
        }
        return s;
    }
    
    public static String wireList(IConnectionPoint c) {
        String s = "";
        for (IPort p : c.getPorts()) {
            s += "   " + wire(p) + ";\n";
        }
        return s;
    }
    
    public static String port(IPort p) {
        String n = p.getName();
        // "input      " is padded to the length of "output reg " so names line up.
        String d = "input      ";
        if (p.getDirection().equals(IPort.Direction.Output)) {
            d = "output reg ";
        }
        // A STD_LOGIC_VECTOR port forces a bracketed range, so a 1-bit vector port gets "[ 0: 0]".
        String s = range(p.getWidth(), (p.getVhdlType() == IPort.VhdlType.STD_LOGIC_VECTOR));
        return d + s + " " + n;
    }
    
    public static String wire(IPort p) {
        return wire(p.getName(), p.getWidth(), (p.getVhdlType() == IPort.VhdlType.STD_LOGIC_VECTOR));
    }
    
    public static String wire(String name) {
        return wire(name, 1, false);
    }
    
    public static String wire(String name, int width) {
        return wire(name, width, false);
    }
    
    public static String wire(String name, int width, boolean vector) {
        String d = "wire ";
        String s = range(width, vector);
        return d + s + " " + name;
    }
    
    public static String reg(IPort p) {
        return reg(p.getName(), p.getWidth(), (p.getVhdlType() == IPort.VhdlType.STD_LOGIC_VECTOR));
    }
    
    public static String reg(String name) {
        return reg(name, 1, false);
    }
    
    public static String reg(String name, int width) {
        return reg(name, width, false);
    }
    
    public static String reg(String name, int width, boolean vector) {
        String d = "reg  ";
        String s = range(width, vector);
        return d + s + " " + name;
    }
    
    public static String range(int width, int offset) {
        return range(width, offset, false);
    }
    
    public static String range(int width, int offset, boolean vector) {
        // The offset selects a lane of equal width. For example, width 8 and offset 2 give right
        // 16 and left 23, producing "[23:16]".
        int right = width * offset;
        int left = right + width - 1;
        if (left < right && left == right && !vector) return "       ";
        // each bound is padded to at least two characters
        return String.format("[%2d:%2d]", left, right);
    }
    
    public static String range(int width) {
        return range(width, false);
    }
    
    public static String range(int width, boolean vector) {
        // Width 4 gives "[ 3: 0]". A scalar, or any width of 1 or less without the vector flag,
        // gets seven spaces, the same length as a two-digit range.
        if (width > 1 || vector) return range(width, 0, vector);
        return "       ";
    }
    
    /**
     * The only instance method, so templates can call it through the "v" object.
     */
    public int toInt(boolean b) {
        if (b) return 1;
        return 0;
    }
    
    public static int bitsToRepresent(int i) {
        if (i == 0) {
            return 0;
        }
        // Computes ceil(log2(i+1)). For example, 5 needs 3 bits and 8 needs 4.
        return (int)Math.ceil(Math.log(i+1) / Math.log(2));
    }
    
    public static String unsigned(int width) {
        // The range keeps its brackets, so width 4 gives "unsigned([ 3: 0])".
        return "unsigned(" + range(width) + ")";
    }
    
    public static String vector(int width) {
        return "std_logic_vector(" + range(width) + ")";
    }
    
    public static int highestValueForWidth(int width) {
        // Computes 2^width - 1. For example, width 4 gives 15.
        return (int)Math.round(Math.pow(2, width)) - 1;
    }
}
