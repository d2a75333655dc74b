// Part of the stand-in for the CusP synthesis engine (see CuspFactory): a port read from an
// SC_MODULE declaration.
package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;

/**
 * A port whose width is a number or the name of an integer parameter. Superset ports (no module)
 * know only that expression; a module's ports work the width out from its parameter values.
 */
class ScPort implements IPort
{
    private final String name;
    private final Direction direction;
    /** null for a single-bit port */
    private final String widthExpression;
    private final IModule module;
    private final IConnectionPoint cp;

    ScPort(String name, Direction direction, String widthExpression, IModule module, IConnectionPoint cp)
    {
        this.name = name;
        this.direction = direction;
        this.widthExpression = widthExpression;
        this.module = module;
        this.cp = cp;
    }

    ScPort withModule(IModule module, IConnectionPoint cp)
    {
        return new ScPort(name, direction, widthExpression, module, cp);
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getRole()
    {
        return name;
    }

    @Override
    public int getWidth()
    {
        if (widthExpression == null)
            return 1;
        if (widthExpression.matches("\\d+"))
            return Integer.parseInt(widthExpression);
        Integer value = module != null ? module.getValue(widthExpression, Integer.class) : null;
        return value != null ? value : 0;
    }

    @Override
    public int getLowerBound()
    {
        return 0;
    }

    @Override
    public Direction getDirection()
    {
        return direction;
    }

    @Override
    public VhdlType getVhdlType()
    {
        return widthExpression == null ? VhdlType.STD_LOGIC : VhdlType.STD_LOGIC_VECTOR;
    }

    @Override
    public String getVhdlWidthExpression()
    {
        return widthExpression == null ? "1" : widthExpression;
    }

    @Override
    public IConnectionPoint getConnectionPoint()
    {
        return cp;
    }

    @Override
    public boolean hasExtension(Class<?> clazz)
    {
        return false;
    }

    @Override
    public <T> T getExtension(Class<T> clazz)
    {
        return null;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
