package altera.ipbu.flowbase.netlist;

/**
 * The privates kind of netlist data.
 */
public interface NetlistBasePrivateInterface extends NetlistBaseInterface {
}
