// Stand-in for the compiler engine's CDFG (not in the repo): a connection between ports of two function units.
package com.torrazo.etc.cusp.cdfg.core;

import com.torrazo.etc.cusp.cdfg.model.ICdfgConnection;
import com.torrazo.etc.cusp.functionunit.FunctionUnit;

public class CdfgConnection implements ICdfgConnection
{
    private final FunctionUnit fromFU;
    private final String fromPort;
    private final FunctionUnit toFU;
    private final String toPort;

    public CdfgConnection(FunctionUnit fromFU, String fromPort, FunctionUnit toFU, String toPort)
    {
        this.fromFU = fromFU;
        this.fromPort = fromPort;
        this.toFU = toFU;
        this.toPort = toPort;
    }

    public FunctionUnit getFromFU()
    {
        return fromFU;
    }

    public String getFromPort()
    {
        return fromPort;
    }

    public FunctionUnit getToFU()
    {
        return toFU;
    }

    public String getToPort()
    {
        return toPort;
    }
}
