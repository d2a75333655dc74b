// Stand-in for the compiler engine's CDFG model (not in the repo): a module, a list of functions.
package com.torrazo.etc.cusp.cdfg.model;

import com.torrazo.etc.cusp.common.Location;
import com.torrazo.privateinterfaces.tclwriter.ICuspElementClass;

public interface ICdfgModule
{
    ICdfg getCdfg();

    ICdfgFunc[] getFuncs();

    ICdfgFunc newFunc(String name, ICdfgThread thread, Location location);

    void setId(String id);

    void setName(String name);

    String getName();

    void setElementClass(ICuspElementClass elementClass);

    ICuspElementClass getElementClass();
}
