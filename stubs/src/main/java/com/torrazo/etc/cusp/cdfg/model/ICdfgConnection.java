// Stand-in for the compiler engine's CDFG model (not in the repo): a connection between ports of two function units.
package com.torrazo.etc.cusp.cdfg.model;

import com.torrazo.etc.cusp.functionunit.FunctionUnit;

public interface ICdfgConnection
{
    FunctionUnit getFromFU();

    String getFromPort();

    FunctionUnit getToFU();

    String getToPort();
}
