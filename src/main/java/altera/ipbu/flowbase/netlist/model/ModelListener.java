package altera.ipbu.flowbase.netlist.model;

/**
 * Told when the model changes.
 */
public interface ModelListener {

    void modelUpdated(ModelBaseClass model);
}
