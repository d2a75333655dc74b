package altera.ipbu.flowbase.netlist.legacy;

import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;

public interface NetlistWriteableFileInterface {

    /** Adds a file of the given type (1 = synthesis, 2 = simulation and synthesis); another type
     * is refused. */
    void addFile(String fileName, int type) throws NetlistInvalidTypeException;
}
