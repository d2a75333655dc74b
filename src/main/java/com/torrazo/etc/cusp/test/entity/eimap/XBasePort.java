package com.torrazo.etc.cusp.test.entity.eimap;

import com.torrazo.entityinterfaces.IPort;

/**
 * Base port wrapper for tests
 *
 */
public class XBasePort {
    /** The port */
    private final IPort port;
    /** Report the VHDL width expression instead of the numeric width */
    private boolean superset;
    
    /**
     * Test privilege constructor
     * @param port Port wrapped
     */
    XBasePort (IPort port, boolean superset) {
        this.port = port;  
        this.superset = superset;
    }
    
    /**
     * Get the port name
     * @return the port name
     */
    public String getName() {
        return port.getName();
    }
    
    /**
     * Get the port role
     * @return the port role
     */
    public String getRole() {
        return port.getRole();
    }
    
    /**
     * Get the port direction
     * @return the port direction
     */
    public String getDirection() {
        // Lowercased so the printed direction does not depend on the enum constant's case.
        return port.getDirection().toString().toLowerCase();
    }
    
    /**
     * Get the port width
     * @return the port width
     */
    public String getWidth() {
        // Superset ports print the VHDL width expression; other ports print the number, e.g. width
        // 8 gives "8".
        return superset?port.getVhdlWidthExpression():Integer.toString(port.getWidth());
    }
    
    /**
     * Get the port lower bound
     * @return the port lower bound
     */
    public int getLowerBound() {
        return port.getLowerBound();
    }
    
    /**
     * Get the port's VHDL type
     * @return the port's VHDL type
     */
    public String getVhdlType() {
        // The enum constant name is lowercased so the text is stable.
        return port.getVhdlType().name().toLowerCase();
    }
}
