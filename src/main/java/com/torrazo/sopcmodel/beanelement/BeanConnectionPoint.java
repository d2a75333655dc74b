package com.torrazo.sopcmodel.beanelement;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IMutableConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.Port;

import java.util.ArrayList;
import java.util.List;

/**
 * A bean element that is a connection point: a type, a direction (start or end), a module and a
 * list of ports.
 */
public class BeanConnectionPoint extends BeanElement implements IMutableConnectionPoint
{
    private String type;
    private boolean start;
    private IModule module;
    private final List<IPort> ports = new ArrayList<IPort>();

    protected BeanConnectionPoint(BeanElementClass<?> elementClass)
    {
        super(elementClass);
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public boolean isStart()
    {
        return start;
    }

    public void setStart(boolean start)
    {
        this.start = start;
    }

    public IModule getModule()
    {
        return module;
    }

    public void setModule(IModule module)
    {
        IModule old = this.module;
        this.module = module;
        fireChangeEvent("module", old, module);
    }

    /** @return a copy of the ports, which the caller may sort */
    public List<IPort> getPorts()
    {
        return new ArrayList<IPort>(ports);
    }

    /** @return the list of ports itself, to change */
    public List<IPort> getSettablePorts()
    {
        return ports;
    }

    /** Adds the port; a Port is told it belongs to this point. */
    public void addPort(IPort port)
    {
        ports.add(port);
        if (port instanceof Port)
            ((Port) port).setConnectionPoint(this);
        fireChangeEvent("ports", null, port);
    }

    public void removePort(IPort port)
    {
        if (ports.remove(port))
            fireChangeEvent("ports", port, null);
    }

    /** @return the first port of the role when it is a Port, or null */
    public Port findPortByRole(String role)
    {
        Object port = ElementUtils.getPortByRole(this, role);
        return port instanceof Port ? (Port) port : null;
    }

    public boolean hasPortRole(String role)
    {
        return ElementUtils.getPortByRole(this, role) != null;
    }

    /** @return true for a start point, which may drive many end points */
    public boolean isFannable()
    {
        return isStart();
    }

    /** @return true when the far side is of the same type and the other direction */
    public boolean isConnectable(IConnectionPoint farSide)
    {
        return farSide != null && type != null && type.equals(farSide.getType())
                && start != farSide.isStart();
    }

    /** @return the point named by this point's "associatedClock" parameter, or null */
    public IConnectionPoint getAssociatedClockReset()
    {
        return ElementUtils.getAssociatedClock(this);
    }
}
