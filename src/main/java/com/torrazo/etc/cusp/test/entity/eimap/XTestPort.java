package com.torrazo.etc.cusp.test.entity.eimap;

import com.torrazo.entityinterfaces.IPort;

/**
 * Port wrapper for tests
 */
public class XTestPort extends XBasePort {
    /**
     * Construct a  wrapper
     * @param port
     */
    XTestPort (IPort port) {
        // Test ports always report a numeric width.
        super (port, false);
    }
}
