package altera.ipbu.flowbase.netlist.model;

/**
 * A range of whole numbers from a minimum to a maximum.
 */
public interface ContinuousRange extends Range {

    int getMinValue();

    int getMaxValue();
}
