package altera.ipbu.flowbase.netlist.model;

/**
 * A range of whole numbers from a minimum to a maximum.
 */
public interface ContinuousRange extends Range {

    String getMinValue();

    String getMaxValue();
}
