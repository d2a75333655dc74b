package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.IPort;

/**
 * One end a signal connects: a port of a child instance, a port of the system being written
 * (external), or a constant.
 */
public class HDLPort {

    private final IPort port;
    private final boolean external;

    protected HDLPort(IPort port, boolean external) {
        this.port = port;
        this.external = external;
    }

    /**
     * A port of a child instance (external false) or of the written system itself (external
     * true); fragment and inversion are not kept.
     */
    public static HDLPort createInternal(IPort port, String fragment, boolean inverted, boolean external) {
        return new HDLPort(port, external);
    }

    public IPort getPort() {
        return port;
    }

    public boolean isExternal() {
        return external;
    }

    public boolean isConstant() {
        return false;
    }

    /** True when the port drives the signal it is on. */
    public boolean drives() {
        IPort.Direction d = port.getDirection();
        // A port of the system drives the inside when it is an input of the system.
        return external ? d == IPort.Direction.Input : d == IPort.Direction.Output;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HDLPort) || o instanceof ConstantHDLPort) {
            return false;
        }
        HDLPort p = (HDLPort) o;
        return port == p.port && external == p.external;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(port) * 2 + (external ? 1 : 0);
    }
}
