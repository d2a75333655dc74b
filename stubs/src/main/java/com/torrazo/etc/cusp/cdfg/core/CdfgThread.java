// Stand-in for the compiler engine's CDFG (not in the repo): a thread, the function it runs and the function units bound to it.
package com.torrazo.etc.cusp.cdfg.core;

import java.util.ArrayList;
import java.util.List;

import com.torrazo.etc.cusp.cdfg.model.ICdfgFunc;
import com.torrazo.etc.cusp.cdfg.model.ICdfgThread;
import com.torrazo.etc.cusp.functionunit.FunctionUnit;

public class CdfgThread implements ICdfgThread
{
    private final String name;
    private final ICdfgFunc func;
    private final List<FunctionUnit> boundFus = new ArrayList<FunctionUnit>();

    public CdfgThread(String name, ICdfgFunc func)
    {
        this.name = name;
        this.func = func;
    }

    public String getName()
    {
        return name;
    }

    public ICdfgFunc getFunc()
    {
        return func;
    }

    public void addBoundFu(FunctionUnit fu)
    {
        boundFus.add(fu);
    }

    public FunctionUnit[] getBoundFus()
    {
        return boundFus.toArray(new FunctionUnit[boundFus.size()]);
    }

    public String toString()
    {
        return name;
    }
}
