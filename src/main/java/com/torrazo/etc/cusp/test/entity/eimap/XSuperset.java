/*
 * Holds a superset module class's ports and wraps them afresh on each getPorts call.
 */
package com.torrazo.etc.cusp.test.entity.eimap;

import com.torrazo.entityinterfaces.IPort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Information about a superset module class
 *
 */
public class XSuperset {
    /** The ports */
    private Collection<IPort> ports;
    
    XSuperset (Collection<IPort> ports) {
        this.ports = ports;
    }
    
    /**
     * Ports are wrapped with superset set to true, so their width is the VHDL width expression,
     * not a number.
     */
    public Collection<XPort> getPorts () {
        List<XPort> xports = new ArrayList<XPort> (ports.size ());
        for (IPort point : ports) {
            xports.add (new XPort(point, true));
        }
        return xports;
    } 
}
