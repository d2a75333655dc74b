/*
 * Design node for one module of a sopcinfo report. create attaches a read-only SOPCParameters
 * built from the module's report and registers the node as its own SOPCModule interface; with a
 * null report the node has only its name and neither interface.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.sopcreport.ModuleReport;
import com.torrazo.systemconsole.core.services.IMonitoredNodes;
import com.torrazo.systemconsole.core.services.ISlavePeripheral;
import com.torrazo.systemconsole.designs.internal.hybrid.IFabricChildProvider;

import java.util.Arrays;
import java.util.List;

class SOPCModule extends DesignFileSystemNode
{
    public static SOPCModule create(ModuleReport m, String name)
    {
        SOPCModule module = new SOPCModule(m, name);
        if (m != null)
        {
            SOPCParameters params = new SOPCParameters(m);
            module.putInterface(SOPCParameters.class, params);
            module.putInterface(SOPCModule.class, module);
        }
        return module;
    }

    private SOPCModule(ModuleReport m, String name)
    {
        super(name);
    }

    @Override
    List<Class<?>> getCopyClasses()
    {
        // Interface keys copied for this node, including link, peripheral, monitoring and
        // fabric-child interfaces that create does not set itself.
        return Arrays.asList(SOPCModule.class, SOPCParameters.class, LinkPoint.class,
                ISlavePeripheral.class, IMonitoredNodes.class, IFabricChildProvider.class);
    }
}
