package com.torrazo.entityinterfaces;

import com.torrazo.librarianinterfaces.IExtensible;

/**
 * A port (signal) of a connection point.
 */
public interface IPort extends IExtensible
{
    enum Direction
    {
        Input,
        Output,
        Bidir,
    }

    /** How the port is declared in VHDL: one bit or a vector. */
    enum VhdlType
    {
        STD_LOGIC,
        STD_LOGIC_VECTOR,
    }

    String getName();

    /** @return the role of the port in its connection point, e.g. "clk" or "readdata" */
    String getRole();

    int getWidth();

    /** @return the index of the lowest bit */
    int getLowerBound();

    Direction getDirection();

    VhdlType getVhdlType();

    /** @return an HDL expression for the width, or null when the width is a plain number */
    String getVhdlWidthExpression();

    IConnectionPoint getConnectionPoint();
}
