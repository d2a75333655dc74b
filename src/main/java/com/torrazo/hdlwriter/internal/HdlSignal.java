package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.etcprivate.IModuleGenerateInline;

import java.util.ArrayList;
import java.util.List;

/**
 * A net of the written system: a name, a type and the ports (and constants) it joins. A net
 * that reaches a port of the system itself takes that port's name.
 */
public class HdlSignal {

    private String name;
    private final HDLType type;
    private final String comment;
    private final List<HDLPort> ports = new ArrayList<HDLPort>();

    HdlSignal(String name, HDLType type, String comment) {
        this.name = name;
        this.type = type;
        this.comment = comment;
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public HDLType getType() {
        return type;
    }

    public String getComment() {
        return comment;
    }

    public List<HDLPort> getConnectedPorts() {
        return ports;
    }

    public void addConnectedPort(HDLPort port) {
        if (!ports.contains(port)) {
            ports.add(port);
        }
    }

    public void removeConnectedPort(HDLPort port) {
        ports.remove(port);
    }

    /** The ports of the written system on this net. */
    List<HDLPort> getExternalPorts() {
        List<HDLPort> result = new ArrayList<HDLPort>();
        for (HDLPort p : ports) {
            if (p.isExternal()) {
                result.add(p);
            }
        }
        return result;
    }

    /** The constant driving this net, or null. */
    ConstantHDLPort getConstant() {
        for (HDLPort p : ports) {
            if (p.isConstant()) {
                return (ConstantHDLPort) p;
            }
        }
        return null;
    }

    public IModuleGenerateInline.ISignal getHDLInlineSignal() {
        return new IModuleGenerateInline.ISignal() {
            public String getName() {
                return name;
            }

            public IPort.VhdlType getVHDLType() {
                return type.getVhdlType();
            }

            public int getLowerBound() {
                return type.getLowerBound();
            }
        };
    }

    @Override
    public String toString() {
        return name;
    }
}
