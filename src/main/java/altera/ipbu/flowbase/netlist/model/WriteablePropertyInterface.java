package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

/**
 * A private the wizard may change.
 */
public interface WriteablePropertyInterface {

    void setValue(String value) throws IllegalArgumentException, OutOfRangeException;
}
