package altera.ipbu.flowbase.netlist;

/**
 * One kind of data a netlist holds (privates, ports, constants, files). Saving and restoring the
 * model names the kind it works on by one of these.
 */
public interface NetlistBaseInterface {
}
