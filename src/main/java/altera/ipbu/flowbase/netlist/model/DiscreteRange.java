package altera.ipbu.flowbase.netlist.model;

/**
 * A range listing each legal value.
 */
public interface DiscreteRange extends Range {

    String[] getValidValues();
}
