package com.torrazo.sopcmodel.util;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.etcprivate.IModuleGetDirectConstants;
import com.torrazo.entityinterfaces.etcprivate.moduleext.simulation.IModuleGetDirectPaths;

import java.util.Map;

/**
 * Facts about a module's ports.
 */
public class ModuleInfoUtils
{
    private ModuleInfoUtils()
    {
    }

    /**
     * @return true when the module says its outputs are constants or wires to its inputs, so it
     *         can be replaced by those
     */
    public static boolean moduleCanBeReducedToWiresOrConstants(IModule module)
    {
        return module.hasExtension(IModuleGetDirectConstants.class)
                || module.hasExtension(IModuleGetDirectPaths.class);
    }

    /** @return the ports (that have a direction) of all the module's connection points, by name */
    public static Map<String, IPort> findAllPortsWithDirs(IModule module)
    {
        Map<String, IPort> ports = ElementUtils.getPortsByName(module);
        ports.values().removeIf(p -> p.getDirection() == null);
        return ports;
    }
}
