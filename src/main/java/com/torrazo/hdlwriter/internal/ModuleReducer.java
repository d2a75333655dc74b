package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.etcprivate.IModuleGenerateInline;
import com.torrazo.entityinterfaces.etcprivate.IModuleGetDirectConstants;
import com.torrazo.entityinterfaces.etcprivate.moduleext.simulation.IModuleGetDirectPaths;
import com.torrazo.sopcmodel.util.ModuleInfoUtils;
import com.torrazo.utilities.Utilities;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *     Code to deal with modules which provide HDL that can generate assignments of signals
 *     in terms of constants and wires.
 *     
 */
public class ModuleReducer 
{
    WiringManager wiring;
    
    ModuleReducer(WiringManager wiringMgr)
    {
        wiring=wiringMgr;
    }
    
    
    /**
     * Returns false and leaves the wiring untouched when the module can't be reduced. Otherwise it
     * rewires the module's ports and returns true.
     */
    public boolean reduceModuleToWiresOrConstants(IModule child)
    {
        
    	if ( !ModuleInfoUtils.moduleCanBeReducedToWiresOrConstants(child))
        {
            return false;
        }
        
        // Get all the ports of the module
        Map<String,IPort> allPorts = ModuleInfoUtils.findAllPortsWithDirs(child);
        // Initialize the port list from which we remove the reduced ports
        Map<String,IPort> portsToRemove = new HashMap<String, IPort>(allPorts);
        
        // Get the constants
        IModuleGetDirectConstants constantExt =  child.getExtension(IModuleGetDirectConstants.class);
        Map<String,BigInteger> constants = constantExt != null ? constantExt.getDirectConstants() : null;
        constants = Utilities.nonNull(constants);
        
        // Get all the direct paths
        IModuleGetDirectPaths pathExt =  child.getExtension(IModuleGetDirectPaths.class);
        Collection<Collection<String>> directGroups = pathExt != null ? pathExt.getDirectPaths() : null;
        directGroups = Utilities.nonNull(directGroups);

        // Process the constants
        for (Map.Entry<String,BigInteger> entry : constants.entrySet())
        {
            IPort port = allPorts.get(entry.getKey());
            BigInteger constant = entry.getValue();
            HDLType type = HDLType.extractTypeFromPort(port, false);
            HdlSignal constantSignal = wiring.getSignalAssignment(port);
            
            // Only ports with an assigned signal get the constant
            if ( constantSignal != null )
            {
                portsToRemove.remove(port.getName());

                // Add the constant pseudo port to the signal
                constantSignal.addConnectedPort(ConstantHDLPort.create(constant, type));
            }
        }
        
        // Detach the remaining ports from their signals
        for (IPort port : portsToRemove.values())
        {
            HdlSignal constantSignal = wiring.getSignalAssignment(port);
            if ( constantSignal != null)
            {
                // Remove the port from the signal it is currently registered in
                constantSignal.removeConnectedPort(HDLPort.createInternal(port,null,false, false));
            }
        }
        
        // Merge the signals of each group of directly connected ports
        for (Collection<String> group : directGroups)
        {
            // Group entries are port names and are resolved through allPorts.
            List<IPort> mergePorts = new ArrayList<IPort>();
            for (String portName : group)
            {
                mergePorts.add(allPorts.get(portName));
            }
            wiring.mergeSignals(mergePorts);
        }
        
        
        return true;
    }
    
    
    /**
     * Returns null when the module has no inline extension or declines to write inline HDL. Any
     * partial text is then discarded. Local signals are named with the module name plus "_" as
     * prefix.
     */
    public String getinlineStringForModuleIfPossible( IWriterTool writerTool, IModule child )
    {
        // Check if we can create inline HDL for this entity.
        if (child.hasExtension(IModuleGenerateInline.class)) {
            IModuleGenerateInline inliner = child
                    .getExtension(IModuleGenerateInline.class);

            // Setup a writer for the HDL.
            StringWriter inlineText = new StringWriter();
            PrintWriter writer = new PrintWriter(inlineText);

            IModuleGenerateInline.WriterHelper writerHelper = new InlineWriter(
                    wiring, child.getName() + "_");

            // Try to generate the inline HDL code.
            boolean canInline = inliner.writeInlineHDL(writer, writerTool.getFileType(false), writerHelper);
            if (canInline) {
                // Closing flushes the print writer, so the string read next holds all the text
                // written.
                writer.close();
                return inlineText.toString();
            }
        }
        
        return null;
    }

}
