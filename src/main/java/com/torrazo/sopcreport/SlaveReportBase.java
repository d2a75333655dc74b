package com.torrazo.sopcreport;

import smirnoff.XMLAttributeName;
import smirnoff.XMLElementName;

/**
 * What the reports of the points a start point reaches share: the reached point's
 * "module.point" name, its (flattened) module name and point name, and whether it is a bridge.
 */
public class SlaveReportBase {
    @XMLAttributeName("name")
    public String name;

    @XMLElementName("moduleName")
    public String moduleName;

    @XMLElementName("slaveName")
    public String slaveName;

    @XMLElementName("isBridge")
    public boolean isBridge;

    /** The reached module, resolved by doYourInternalPointers; not written. */
    public ModuleReport module;

    /** The reached connection point, resolved by doYourInternalPointers; not written. */
    public ConnectionPointReport slave;

    /** Finds the reached module and point in the ensemble; either stays null when not found. */
    protected void doYourInternalPointers(EnsembleReport er) {
        module = er.findModule(moduleName);
        slave = (module == null) ? null : module.findConnectionPoint(slaveName);
    }

    public String getName() {
        return name;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getSlaveName() {
        return slaveName;
    }

    public boolean isBridge() {
        return isBridge;
    }

    public ModuleReport getModule() {
        return module;
    }

    public ConnectionPointReport getSlave() {
        return slave;
    }
}
