package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.sopcmodel.util.Port;

/**
 * A port of a connection point found by the analysis of a module's constructor.
 */
public class CuspPort extends Port {

    public CuspPort(final String name, final String role, final Direction direction, final String vhdlWidthExpression,
            final int width, final VhdlType vhdlType) {
        super(name, role, direction, width);
        setVhdlWidthExpression(vhdlWidthExpression);
        setVhdlType(vhdlType);
    }

    /**
     * Two ports are equal when name, role, direction, width, lower bound, VHDL type and width
     * expression agree; the connection points they belong to are not compared. Two nulls are equal.
     */
    public static boolean equals(final IPort one, final IPort two) {
        if (one == null || two == null) {
            return one == two;
        }
        return eq(one.getName(), two.getName()) && eq(one.getRole(), two.getRole())
                && one.getDirection() == two.getDirection() && one.getWidth() == two.getWidth()
                && one.getLowerBound() == two.getLowerBound() && one.getVhdlType() == two.getVhdlType()
                && eq(one.getVhdlWidthExpression(), two.getVhdlWidthExpression());
    }

    private static boolean eq(final Object one, final Object two) {
        return one == null ? two == null : one.equals(two);
    }
}
