// Stand-in for the compiler engine's TTA module (not in the repo): the machine's threads, instances, transports and attachments.
package com.torrazo.etc.cusp.synth.output.movs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * A TTA machine with its program: the threads (each with its overlays of basic blocks), the
 * function-unit instances, the transports between their sockets, and what later passes attach
 * (the socket map, the encoded program).
 */
public class TtaModule
{
    /** What may be attached to a module. */
    public enum Info
    {
        SOCKMAP,
        PROGRAM,
    }

    private String machineName;
    private Collection<TtaThread> threads = new ArrayList<TtaThread>();
    private Collection<TtaInstance> instances = new ArrayList<TtaInstance>();
    private Collection<TtaTransport> transports = new ArrayList<TtaTransport>();
    private final Map<Info, Object> attachments = new EnumMap<Info, Object>(Info.class);

    public String getMachineName()
    {
        return machineName;
    }

    public void setMachineName(String machineName)
    {
        this.machineName = machineName;
    }

    public Collection<TtaThread> getThreads()
    {
        return threads;
    }

    public void setThreads(Collection<TtaThread> threads)
    {
        this.threads = threads;
    }

    public Collection<TtaInstance> getInstances()
    {
        return instances;
    }

    public void setInstances(Collection<TtaInstance> instances)
    {
        this.instances = instances;
    }

    /** @return the instance of that name, or null */
    public TtaInstance findInstance(String name)
    {
        for (TtaInstance instance : instances)
        {
            if (instance.getName().equals(name))
            {
                return instance;
            }
        }
        return null;
    }

    public void setTransports(Collection<TtaTransport> transports)
    {
        this.transports = transports;
    }

    /** @return what is attached under that key, or null */
    public Object getAttachment(Info key)
    {
        return attachments.get(key);
    }
}
