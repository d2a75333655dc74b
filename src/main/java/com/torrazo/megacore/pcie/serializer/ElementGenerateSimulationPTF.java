/*
 * Builds the SIMULATION node of a .ptf description for one module: a Module_Name child holding the
 * module name plus "_testbench", and a PORT_WIRING section with one PORT subsection per port of
 * the module's connection point named "exported_connection". Both generatePTF and
 * addChildModuleName delegate to plugin_start, which reads the module through m_model and drives
 * an AltNode.Builder whose beginSection and endSection calls must pair up.
 */
package com.torrazo.megacore.pcie.serializer;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.ptf.IElementGeneratePTF;
import com.torrazo.utilities.altNode.AltNode;

import java.util.Collection;
import java.util.List;

public class ElementGenerateSimulationPTF implements IElementGeneratePTF{

	/**
	 * Module read for the instance name, values and connection points; set once by the
	 * constructor.
	 */
	private IModule m_model;
	
	public ElementGenerateSimulationPTF(IModule theModule)
	{		
		m_model = theModule;
	}
	
	@Override
	public AltNode generatePTF(IMessageLogger receiver){
		// Each call builds a new tree from the module's current state.
		return plugin_start();
	}

	/**
	 * @param rootNode
	 */
	private void addChildModuleName(AltNode rootNode){
		AltNode child = plugin_start();
		rootNode.addChild(child);
	}
	
	


	/**
	 * Creates an empty SIMULATION node
	 * @param receiver - IMessageLogger
	 * @return
	 */
	private AltNode createSimulationRootNode(IMessageLogger receiver){
		return new AltNode("SIMULATION");
	}

	private IModule getModule() {
		return m_model;
	}
	
	/**
	 * Construct the SIMULATION section for the .ptf file
	 * @return
	 */
	private AltNode plugin_start(){
		
		String instanceName = getModule().getName();
    	boolean isSingleClock = m_model.getValue("p_pci_single_clock", Boolean.TYPE).booleanValue();
    	String clockSource = m_model.getValueString("clockSource");

		AltNode simNode = new AltNode("SIMULATION");
		AltNode.Builder builder = new AltNode.Builder(simNode);
		// For a module named "pcie0" this child's value is "pcie0_testbench".
		builder.addChild(new AltNode("Module_Name", getModule().getName()+"_testbench", 1));
		builder.beginSection("PORT_WIRING");
		builder.addChild(new AltNode("preserve" , "1", 1));
    	IConnectionPoint wireConnectionPoint = null;
    	List<IConnectionPoint> connectionPoints = m_model.getConnectionPoints();
    	// The first connection point whose name matches, ignoring case, is used; when none
    	// matches, PORT_WIRING holds only the preserve child.
    	for(IConnectionPoint connectionPoint : connectionPoints){
    		if(connectionPoint.getName().equalsIgnoreCase("exported_connection")){
    			wireConnectionPoint = connectionPoint;
    			break;
    		}
    	}
    	if(wireConnectionPoint!=null){
    		Collection<IPort> ports = wireConnectionPoint.getPorts();
    		for(IPort port: ports){
    			IPort.Direction direction = null;
    			// Direction is inverted: an Input port is written as output, an Output port as
    			// input, and any other direction as bidir, lowercased in the direction child.
    			if(port.getDirection().equals(IPort.Direction.Input)){
    				direction = IPort.Direction.Output;
    			}
    			else if(port.getDirection().equals(IPort.Direction.Output)){
    				direction = IPort.Direction.Input;
    			}
    			else{
    				direction = IPort.Direction.Bidir;
    			}
    			
        		builder.beginSection("PORT", port.getName());
        		builder.addChild(new AltNode("direction",direction.toString().toLowerCase(),1));
        		builder.addChild(new AltNode("width",Integer.toString(port.getWidth()),1));
        		// Port "clk" on instance "pcie0" gives "clk_pcie0".
        		builder.addChild(new AltNode("__exclusive_name", port.getName()+"_"+instanceName, 1));
        		builder.addChild(new AltNode("Is_Enabled","1",1));
        		// Closing each PORT here keeps every port a sibling inside PORT_WIRING rather than
        		// nested in the previous port.
        		builder.endSection();

    		}
    	}
    	
    	builder.endSection();//PORT_WIRING
		return builder.getCurrentNode();
	}

	

}
