// Stand-in for the compiler engine's CDFG (not in the repo): a module and its functions.
package com.torrazo.etc.cusp.cdfg.core;

import java.util.ArrayList;
import java.util.List;

import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.cdfg.model.ICdfgFunc;
import com.torrazo.etc.cusp.cdfg.model.ICdfgModule;
import com.torrazo.etc.cusp.cdfg.model.ICdfgThread;
import com.torrazo.etc.cusp.common.Location;
import com.torrazo.privateinterfaces.tclwriter.ICuspElementClass;

public class CdfgModule implements ICdfgModule
{
    private final ICdfg cdfg;
    private final Location location;
    private final List<ICdfgFunc> funcs = new ArrayList<ICdfgFunc>();
    private String id;
    private String name;
    private ICuspElementClass elementClass;

    public CdfgModule(ICdfg cdfg, String name, Location location)
    {
        this.cdfg = cdfg;
        this.name = name;
        this.location = location;
    }

    public ICdfg getCdfg()
    {
        return cdfg;
    }

    public ICdfgFunc[] getFuncs()
    {
        return funcs.toArray(new ICdfgFunc[funcs.size()]);
    }

    public ICdfgFunc newFunc(String name, ICdfgThread thread, Location location)
    {
        ICdfgFunc func = new CdfgFunc(this, name, thread, location);
        funcs.add(func);
        return func;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public ICuspElementClass getElementClass()
    {
        return elementClass;
    }

    public void setElementClass(ICuspElementClass elementClass)
    {
        this.elementClass = elementClass;
    }
}
