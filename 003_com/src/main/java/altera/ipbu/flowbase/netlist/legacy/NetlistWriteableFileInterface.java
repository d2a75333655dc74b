package altera.ipbu.flowbase.netlist.legacy;

public interface NetlistWriteableFileInterface {

    /** Adds a file of the given type (1 = synthesis, 2 = simulation and synthesis). */
    void addFile(String fileName, int type);
}
