package altera.ipbu.flowbase.netlist;

/**
 * The netlist of a variation as the flow sees it.
 */
public interface NetlistInterface {

    NetlistPrivateInterface getPrivateSection();
}
