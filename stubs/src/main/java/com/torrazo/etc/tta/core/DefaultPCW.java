// Stand-in for the compiler engine's TTA machine model (not in the repo): a program control word made of the idle fields of its sockets, first socket leftmost.
package com.torrazo.etc.tta.core;

import com.torrazo.etc.cusp.synth.output.movs.TtaSocket;
import com.torrazo.etc.tta.model.IBits;
import com.torrazo.etc.tta.model.IPCW;
import com.torrazo.etc.tta.model.ISocketInstance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DefaultPCW implements IPCW
{
    private final List<TtaSocket> sockets;
    private final Map<TtaSocket, ISocketInstance> socketMap;
    private final Map<TtaSocket, IBits> parts = new LinkedHashMap<TtaSocket, IBits>();

    public DefaultPCW(TtaSocket[] sockets, Map<TtaSocket, ISocketInstance> socketMap)
    {
        this.sockets = new ArrayList<TtaSocket>(Arrays.asList(sockets));
        this.socketMap = socketMap;
        setNull();
    }

    /** Sets every field to its socket's idle bits. */
    public void setNull()
    {
        for (TtaSocket s : sockets)
            parts.put(s, socketMap.get(s).getIdleFieldBits());
    }

    public void setPart(TtaSocket socket, IBits bits)
    {
        parts.put(socket, bits);
    }

    public List<TtaSocket> getSockets()
    {
        return sockets;
    }

    public IBits getBits()
    {
        StringBuilder sb = new StringBuilder();
        for (TtaSocket s : sockets)
            sb.append(parts.get(s).getThreeValueString());
        return new DefaultBits(sb.toString());
    }

    public int getWidth()
    {
        return getBits().getWidth();
    }
}
