package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.IPort;

/**
 * The HDL type of a signal: a single bit (STD_LOGIC) or a vector of width bits starting at
 * lowerBound.
 */
public class HDLType {

    private final IPort.VhdlType vhdlType;
    private final int width;
    private final int lowerBound;

    public HDLType(IPort.VhdlType vhdlType, int width, int lowerBound) {
        this.vhdlType = (vhdlType != null) ? vhdlType
                : (width == 1 ? IPort.VhdlType.STD_LOGIC : IPort.VhdlType.STD_LOGIC_VECTOR);
        this.width = width;
        this.lowerBound = lowerBound;
    }

    /**
     * The type of a port; with zeroBased the vector starts at bit 0 whatever the port's lower
     * bound.
     */
    public static HDLType extractTypeFromPort(IPort port, boolean zeroBased) {
        return new HDLType(port.getVhdlType(), port.getWidth(), zeroBased ? 0 : port.getLowerBound());
    }

    public IPort.VhdlType getVhdlType() {
        return vhdlType;
    }

    public boolean isVector() {
        return vhdlType == IPort.VhdlType.STD_LOGIC_VECTOR;
    }

    public int getWidth() {
        return width;
    }

    public int getLowerBound() {
        return lowerBound;
    }

    public int getUpperBound() {
        return lowerBound + width - 1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HDLType)) {
            return false;
        }
        HDLType t = (HDLType) o;
        return vhdlType == t.vhdlType && width == t.width && lowerBound == t.lowerBound;
    }

    @Override
    public int hashCode() {
        return (vhdlType.hashCode() * 31 + width) * 31 + lowerBound;
    }

    @Override
    public String toString() {
        return isVector() ? String.format("[%d:%d]", getUpperBound(), lowerBound) : "bit";
    }
}
