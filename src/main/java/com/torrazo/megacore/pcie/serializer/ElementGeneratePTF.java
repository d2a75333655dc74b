package com.torrazo.megacore.pcie.serializer;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.ptf.IElementGeneratePTF;
import com.torrazo.utilities.altNode.AltNode;

/**
 * Builds the PTF module node from the ports, simulation and HDL info nodes.
 */
public class ElementGeneratePTF implements IElementGeneratePTF {

    private IModule theModule;

    public ElementGeneratePTF(IModule theModule)
    {
        this.theModule = theModule;
    }

    @Override
    public AltNode generatePTF(IMessageLogger receiver)
    {
        // The node name is "MODULE " followed by the module name; for example, "MODULE pcie0".
        AltNode moduleNode = new AltNode("MODULE " + theModule.getName());
        moduleNode.setValue("SYSTEM_BUILDER_INFO.Do_Not_Generate", true);
        moduleNode.setValue("SYSTEM_BUILDER_INFO.Instantiate_In_System_Module", true);

        // Interfaces
        {
            // The ports node acts only as a container. Its children are attached directly to the
            // module node, unlike the SIMULATION and HDL_INFO nodes, which are added whole.
            AltNode portsNode = generatePortsNode(receiver);
            for(int index = 0; index < portsNode.getChildCount(); index++)
            {
                AltNode childNode = portsNode.getChild(index);
                moduleNode.addChild(childNode);
            }
        }
        // SIMULATION
        {
            // The module node's children come in this order: ports, then SIMULATION, then
            // HDL_INFO.
            AltNode simulationNode = generateSimulationNode(receiver);
            moduleNode.addChild(simulationNode);
        }

        // HDL_INFO
        {
            AltNode hdlInfoNode = generateHDLInfoNode(receiver);
            moduleNode.addChild(hdlInfoNode);
        }

        return moduleNode;
    }

    /**
     * Returns the ptf node holding the module's ports
     *
     * @return node whose children are the port nodes
     */
    private AltNode generatePortsNode(IMessageLogger receiver)
    {
        IElementGeneratePTF portsPTF = new ElementGeneratePortsPTF(theModule);
        return portsPTF.generatePTF(receiver);
    }

    /**
     * Returns the ptf simulation node of the module
     *
     * @return simulation node
     */
    private AltNode generateSimulationNode(IMessageLogger receiver)
    {
        IElementGeneratePTF simulationPTF = new ElementGenerateSimulationPTF(theModule);
        return simulationPTF.generatePTF(receiver);
    }

    /**
     * Returns the ptf HDL_INFO node of the module
     *
     * @return HDL_INFO node
     */
    private AltNode generateHDLInfoNode(IMessageLogger receiver)
    {
        // A new generator is created on every call, so its cached Quartus edition is not reused
        // and the edition command runs again for each generatePTF call.
        IElementGeneratePTF hdlInfoPTF = new ElementGenerateHDLInfoPTF(theModule);
        return hdlInfoPTF.generatePTF(receiver);
    }
}
