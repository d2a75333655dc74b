package com.torrazo.etc.cusp.test.entity.eimap;

import com.torrazo.entityinterfaces.IPort;

/**
 * Port wrapper for tests
 */
public class XPort extends XBasePort {
    /**
     * Construct a  wrapper
     * @param port
     */
    XPort (IPort port, boolean superset) {
        // The superset flag chooses between the VHDL width expression and the numeric width.
        super (port, superset);
    }
}
