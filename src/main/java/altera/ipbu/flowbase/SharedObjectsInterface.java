package altera.ipbu.flowbase;

import altera.ipbu.flowbase.flowmanager.FlowManagerInterface;
import altera.ipbu.flowbase.netlist.NetlistInterface;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.plugin.PluginManagerInterface;

/**
 * What the flow hands to its wizard pages and plug-ins: the model, the flow manager, the netlist
 * and the plug-ins, and the host's state machine.
 */
public interface SharedObjectsInterface {

    ModelBaseClass getModel();

    FlowManagerInterface getFlowManager();

    NetlistInterface getNetlist();

    PluginManagerInterface getPluginManager();

    StateMachineInterface getStateMachine();
}
