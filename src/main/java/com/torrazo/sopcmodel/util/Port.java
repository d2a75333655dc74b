/*
 * Holds one port of a component as plain settable properties; the factories default the role to
 * the name and the width to 1. The VHDL type is derived from the width until one is set, and the
 * connection point is kept in its mutable form but returned as an IConnectionPoint.
 */
package com.torrazo.sopcmodel.util;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IMutableConnectionPoint;
import com.torrazo.entityinterfaces.IPort;

/**
 * A port whose properties can be set. Unless set otherwise, a port of width 1 is a std_logic
 * and a wider one a std_logic_vector.
 */
public class Port implements IPort
{
    private String name;
    private String role;
    private Direction direction;
    /**
     * Every constructor call overwrites this initializer; the factories supply 1 when no width is
     * given.
     */
    private int width = 1;
    /**
     * Stays 0 unless setLowerBound is called; no constructor or factory sets it.
     */
    private int lowerBound;
    /**
     * Null means derive the type from the width; setVhdlType(null) brings the derivation back.
     */
    private VhdlType vhdlType;
    private String vhdlWidthExpression;
    private IMutableConnectionPoint connectionPoint;

    protected Port(String name, String role, Direction direction, int width)
    {
        this.name = name;
        this.role = role;
        this.direction = direction;
        this.width = width;
    }

    public static Port create(String name, String role, Direction direction, int width)
    {
        return new Port(name, role, direction, width);
    }

    public static Port create(String name, String role, Direction direction)
    {
        return new Port(name, role, direction, 1);
    }

    /** A port whose role is its name. */
    public static Port create(String name, Direction direction, int width)
    {
        return new Port(name, name, direction, width);
    }

    /** A one-bit port whose role is its name. */
    public static Port create(String name, Direction direction)
    {
        return new Port(name, name, direction, 1);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getRole()
    {
        return role;
    }

    public void setRole(String role)
    {
        this.role = role;
    }

    public Direction getDirection()
    {
        return direction;
    }

    public void setDirection(Direction direction)
    {
        this.direction = direction;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getLowerBound()
    {
        return lowerBound;
    }

    public void setLowerBound(int lowerBound)
    {
        this.lowerBound = lowerBound;
    }

    public VhdlType getVhdlType()
    {
        if (vhdlType != null)
            return vhdlType;
        // The derived type follows the current width: width 8 gives STD_LOGIC_VECTOR and, after
        // setWidth(1), STD_LOGIC; any width other than 1, including 0, gives the vector type.
        return (width == 1) ? VhdlType.STD_LOGIC : VhdlType.STD_LOGIC_VECTOR;
    }

    public void setVhdlType(VhdlType vhdlType)
    {
        this.vhdlType = vhdlType;
    }

    public String getVhdlWidthExpression()
    {
        return vhdlWidthExpression;
    }

    public void setVhdlWidthExpression(String expression)
    {
        this.vhdlWidthExpression = expression;
    }

    public IConnectionPoint getConnectionPoint()
    {
        return connectionPoint;
    }

    public void setConnectionPoint(IMutableConnectionPoint connectionPoint)
    {
        this.connectionPoint = connectionPoint;
    }

    public boolean hasExtension(Class<?> clazz)
    {
        return clazz.isInstance(this);
    }

    public <T> T getExtension(Class<T> clazz)
    {
        // Like hasExtension, this answers with the port itself for any class it is an instance of,
        // and null otherwise.
        return clazz.isInstance(this) ? clazz.cast(this) : null;
    }

    @Override
    public String toString()
    {
        // The text form is only the name, so it is null when no name was given.
        return name;
    }
}
