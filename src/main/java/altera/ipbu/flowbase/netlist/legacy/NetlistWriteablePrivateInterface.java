package altera.ipbu.flowbase.netlist.legacy;

import altera.ipbu.flowbase.netlist.NetlistPrivate;

public interface NetlistWriteablePrivateInterface {

    /** Adds the private, or replaces the one of the same name. */
    void addModifyPrivate(NetlistPrivate prvt);

    void removePrivate(String name);
}
