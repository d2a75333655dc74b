package altera.ipbu.flowbase.netlist.model;

import java.util.Enumeration;

/**
 * The legal values of a private.
 */
public interface Range {

    boolean isInRange(String value);

    /** The legal values, in order (for a continuous range, from low to high). */
    Enumeration elements();

    String getLow();

    String getHigh();
}
