// Stand-in for the compiler engine's TTA machine model (not in the repo): an FU instance with its name, type and sockets; parameters are for subclasses.
package com.torrazo.etc.tta.core;

import com.torrazo.etc.tta.model.IFUInstance;
import com.torrazo.etc.tta.model.IMachine;
import com.torrazo.etc.tta.model.ISocketInstance;

import java.util.ArrayList;
import java.util.List;

public abstract class DefaultFUInstance implements IFUInstance
{
    private String name;
    private String typeName;
    private IMachine machine;
    private final List<ISocketInstance> sockets = new ArrayList<ISocketInstance>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public IMachine getMachine() { return machine; }
    public void setMachine(IMachine machine) { this.machine = machine; }

    /** A plain instance has no parameters. */
    public void setParameter(String paramName, String value)
    {
        throw new Error("FU " + name + " has no parameter " + paramName);
    }

    public ISocketInstance[] getSockets()
    {
        return sockets.toArray(new ISocketInstance[sockets.size()]);
    }

    public void setSockets(ISocketInstance[] newSockets)
    {
        sockets.clear();
        for (ISocketInstance s : newSockets)
            addSocket(s);
    }

    public void addSocket(ISocketInstance socket)
    {
        sockets.add(socket);
        socket.setFU(this);
    }

    public ISocketInstance getSocket(String socketName)
    {
        for (ISocketInstance s : sockets)
            if (s.getName().equals(socketName))
                return s;
        return null;
    }

    public <T> T getAdapter(Class<T> type)
    {
        return newAdapter(type, this);
    }

    /** The adapter of the given type for this instance; subclasses add theirs. */
    public <T> T newAdapter(Class<T> type, Object instance)
    {
        return type.isInstance(instance) ? type.cast(instance) : null;
    }

    @Override
    public String toString()
    {
        return name + ":" + typeName;
    }
}
