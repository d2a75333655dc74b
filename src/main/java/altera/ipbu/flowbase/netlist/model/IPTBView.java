package altera.ipbu.flowbase.netlist.model;

/**
 * A control showing one private of the model and writing the user's changes back to it.
 */
public interface IPTBView extends ModelListener {

    void setModelAndWatch(ModelBaseClass model, String privateName);
}
