// Stand-in for the compiler engine's CDFG (not in the repo): a variable of the symbol table as the CDFG uses it.
package com.torrazo.etc.cusp.cdfg.core;

import com.torrazo.etc.cusp.cdfg.model.ICdfgThread;
import com.torrazo.etc.cusp.common.Location;
import com.torrazo.etc.cusp.functionunit.FunctionUnit;
import com.torrazo.etc.cusp.language.symboltable.CdfgType;

/**
 * Keeps a fixed type plus a settable name, bound unit, volatile flag and writing thread; nothing
 * assigns location, so getLocation gives null.
 */
public class CdfgVariable
{
    private final CdfgType type;
    private String entryName;
    private Location location;
    private FunctionUnit boundFU;
    private boolean isVolatile;
    private ICdfgThread writeThread;

    public CdfgVariable(CdfgType type)
    {
        this.type = type;
    }

    public CdfgType getType()
    {
        return type;
    }

    public String getEntryName()
    {
        return entryName;
    }

    public void setEntryName(String entryName)
    {
        this.entryName = entryName;
    }

    public Location getLocation()
    {
        return location;
    }

    public FunctionUnit getBoundFU()
    {
        return boundFU;
    }

    public void setBoundFU(FunctionUnit boundFU)
    {
        this.boundFU = boundFU;
    }

    public boolean isVolatile()
    {
        return isVolatile;
    }

    public void setVolatile(boolean isVolatile)
    {
        this.isVolatile = isVolatile;
    }

    public void setWriteThread(ICdfgThread writeThread)
    {
        this.writeThread = writeThread;
    }

    public String toString()
    {
        return entryName;
    }
}
