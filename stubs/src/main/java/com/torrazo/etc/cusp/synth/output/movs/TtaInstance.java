// Stand-in for the compiler engine's TTA function-unit instance (not in the repo): an instance's name, entity, generics and sockets.
package com.torrazo.etc.cusp.synth.output.movs;

import com.torrazo.etc.cusp.functionunit.FUEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An instance of a function-unit entity in a TTA machine. Its sockets are made on first request
 * by name and are the same object for the same name afterwards.
 */
public class TtaInstance
{
    private final String name;
    private final FUEntity entity;
    /** generic name to value */
    public Map<String, String> generics = new LinkedHashMap<String, String>();
    private final Map<String, TtaSocket> sockets = new LinkedHashMap<String, TtaSocket>();

    public TtaInstance(String name, FUEntity entity)
    {
        this.name = name;
        this.entity = entity;
    }

    public String getName()
    {
        return name;
    }

    public FUEntity getEntity()
    {
        return entity;
    }

    public void setGenerics(Map<String, String> generics)
    {
        this.generics = generics;
    }

    public TtaSocket getSocket(String sockName)
    {
        TtaSocket socket = sockets.get(sockName);
        if (socket == null)
        {
            socket = new TtaSocket(this, sockName);
            sockets.put(sockName, socket);
        }
        return socket;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
