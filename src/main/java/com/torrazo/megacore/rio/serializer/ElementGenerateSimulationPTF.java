/*
 * Builds the simulation description tree for one module instance: a SIMULATION node that names the
 * testbench and holds a PORT_WIRING section of exported ports. generatePTF is the entry point and
 * hands off to plugin_start. plugin_start reads phy_selection, mode_selection and the two
 * operation-data-message flags from the wrapped module, and these decide which PORT sections
 * appear and how wide each one is. Every port gets the same five attributes, and its exported name
 * is the port name joined to the instance name by an underscore. The tree is rebuilt from the
 * module's current values on each call, and no state is kept between calls apart from the module
 * reference.
 */
package com.torrazo.megacore.rio.serializer;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megacore.rio.model.IRioCoreParameter;
import com.torrazo.sopcmodel.ptf.IElementGeneratePTF;
import com.torrazo.utilities.altNode.AltNode;

/**
 * Holds only the module whose parameters drive the output, and the private helpers below read it
 * through getModule or m_model.
 */
public class ElementGenerateSimulationPTF implements IElementGeneratePTF {
	/**
	 * Set once by the constructor and read on every generation; getName and getValue are called on
	 * it directly, so it must not be null when generatePTF runs.
	 */
	private IModule m_model;

	public ElementGenerateSimulationPTF(IModule theModule) {
		m_model = theModule;
	}

	@Override
	public AltNode generatePTF(IMessageLogger receiver) {
		// The receiver is not passed on, so nothing is logged here, and any exception thrown by a
		// parameter lookup in plugin_start reaches the caller unchanged.
		return plugin_start();
	}

	/**
	 * Builds a complete new SIMULATION tree, with Module_Name and PORT_WIRING, and attaches the
	 * whole of it to rootNode as one child.
	 */
	private void addChildModuleName(AltNode rootNode) {
		AltNode child = plugin_start();
		rootNode.addChild(child);
	}

	/**
	 * Returns a bare SIMULATION node with no Module_Name and no ports, and ignores the receiver;
	 * plugin_start creates its own root node of the same name instead of calling this.
	 */
	private AltNode createSimulationRootNode(IMessageLogger receiver) {
		return new AltNode("SIMULATION");
	}

	private IModule getModule() {
		return m_model;
	}

	/**
	 * Emits the tree in a fixed order: Module_Name, then inside PORT_WIRING the preserve flag,
	 * clk, reset_n, the PHY-dependent data ports, multicast_event_tx, the reconfiguration ports,
	 * ef_ptr and last the message error ports. Port order in the output follows code order, so
	 * moving a block moves its position in the tree.
	 */
	private AltNode plugin_start() {

		String instanceName = getModule().getName();
		// This starting value is always overwritten by one of the two branches below.
		boolean internalPHY =false;
		// internalPHY becomes true for the five listed transceiver families and false for any
		// other value. equals is called on the lookup result, so phy_selection must be set on the
		// module, because a null result throws NullPointerException here.
		IRioCoreParameter.PhySelection phy_selection = m_model.getValue("phy_selection", IRioCoreParameter.PhySelection.class);
		if(phy_selection.equals(IRioCoreParameter.PhySelection.stratixgx) ||
		   phy_selection.equals(IRioCoreParameter.PhySelection.stratixiigx) ||
		   phy_selection.equals(IRioCoreParameter.PhySelection.stratixiigxlite) ||
		   phy_selection.equals(IRioCoreParameter.PhySelection.stratixivgx) ||
		   phy_selection.equals(IRioCoreParameter.PhySelection.arriaiigx)){
			
			internalPHY = true;
		 }
		else
		{
			internalPHY= false;
		}
		
		// Only SERIAL_1X is tested, and every other mode takes the wider value of each ternary
		// below. Both PHY branches call equals on mode, so mode_selection must also be non-null.
		IRioCoreParameter.ModeSelection mode = m_model.getValue("mode_selection", IRioCoreParameter.ModeSelection.class);
		
	AltNode simNode = new AltNode("SIMULATION");
	// Each port's attributes are added between its own beginSection and endSection, and every
	// section opened in this method is closed again before the current node is read.
	AltNode.Builder b = new AltNode.Builder(simNode);

	// The testbench name puts tb_ in front of the module name, so an instance named rio0 yields
	// tb_rio0.
	b.addChild(new AltNode("Module_Name", "tb_" + getModule().getName(),1));
	
	b.beginSection("PORT_WIRING");
	
		// preserve sits directly inside PORT_WIRING, next to the PORT sections rather than inside
		// any of them.
		b.addChild(new AltNode("preserve",  "1",1 ));
		
		//clock
		b.beginSection("PORT" , "clk");
		b.addChild(new AltNode("direction",  "output", 1 ));
		b.addChild(new AltNode("width",  "1",1 ));
		b.addChild(new AltNode("type",  "export", 1 ));
		// The instance suffix keeps exports of several instances apart, so clk on instance rio0 is
		// exported as clk_rio0.
		b.addChild(new AltNode("__exclusive_name",  "clk_"+instanceName,1 ));
		b.addChild(new AltNode("Is_Enabled", "1",1 ));
		b.endSection();
		
		//reset_n
		b.beginSection("PORT" , "reset_n");
		b.addChild(new AltNode("direction",  "input", 1 ));
		b.addChild(new AltNode("width",  "1",1 ));
		b.addChild(new AltNode("type",  "export", 1 ));
		// Like the other ports, reset_n carries the instance suffix, so each instance exports
		// its own name, such as "reset_n_rio0".
		b.addChild(new AltNode("__exclusive_name",  "reset_n_"+instanceName,1 ));
		b.addChild(new AltNode("Is_Enabled", "1",1 ));
		b.endSection();
		
		// External PHY choices export the full interface of tc, rc, rd, td, tclk, rclk, phy_dis
		// and rerr. Internal transceivers export only rd and td, and those use the narrower 1 or 4
		// bit widths.
		if(internalPHY == false ){
			b.beginSection("PORT" ,  "tc");
			b.addChild(new AltNode("direction",  "input", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			// Lane-style width: 1 bit in SERIAL_1X and 4 bits in any other mode. rc, rclk and rerr
			// follow the same rule.
			b.addChild(new AltNode("width",  mode.equals(IRioCoreParameter.ModeSelection.SERIAL_1X)? "1": "4", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "tc_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();
			
			b.beginSection("PORT" , "rc");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  mode.equals(IRioCoreParameter.ModeSelection.SERIAL_1X)? "1": "4", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "rc_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();
			
			b.beginSection("PORT" , "rd");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			// The data width is eight times the lane width used for tc: 8 bits in SERIAL_1X and 32
			// bits otherwise. td below uses the same choice.
			b.addChild(new AltNode("width",  mode.equals(IRioCoreParameter.ModeSelection.SERIAL_1X)? "8": "32", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "rd_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();

			b.beginSection("PORT" , "td");
			b.addChild(new AltNode("direction",  "input", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  mode.equals(IRioCoreParameter.ModeSelection.SERIAL_1X)? "8": "32", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "td_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();			

			b.beginSection("PORT" , "tclk");
			b.addChild(new AltNode("direction",  "input", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			// tclk stays 1 bit in every mode, while rclk below follows the lane rule and becomes 4
			// bits outside SERIAL_1X.
			b.addChild(new AltNode("width",  "1", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "tclk_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();			

			b.beginSection("PORT" , "rclk");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  mode.equals(IRioCoreParameter.ModeSelection.SERIAL_1X)? "1": "4", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "rclk_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();
			
			b.beginSection("PORT" ,  "phy_dis");
			b.addChild(new AltNode("direction",  "input", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  "1", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "phy_dis_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();	
			
			b.beginSection("PORT" , "rerr");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  mode.equals(IRioCoreParameter.ModeSelection.SERIAL_1X)? "1": "4", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "rerr_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();
			
		}//!internalPHY
		
		else

		{
			// With an internal PHY, rd and td keep the same names as the external data buses but
			// take 1 or 4 bits instead of 8 or 32. The same port name therefore has four possible
			// widths, depending on phy_selection and mode together.
			b.beginSection("PORT",  "rd");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  mode.equals(IRioCoreParameter.ModeSelection.SERIAL_1X)? "1": "4", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "rd_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();

			b.beginSection("PORT" , "td");
			b.addChild(new AltNode("direction",  "input", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  mode.equals(IRioCoreParameter.ModeSelection.SERIAL_1X)? "1": "4", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "td_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();			

		}
		
		// multicast_event_tx is exported in every configuration, after the PHY-dependent ports and
		// before any reconfiguration ports.
		b.beginSection("PORT" , "multicast_event_tx");
		b.addChild(new AltNode("direction",  "output", 1 ));
		b.addChild(new AltNode("type",  "export", 1 ));
		b.addChild(new AltNode("width",  "1", 1 ));
		b.addChild(new AltNode("__exclusive_name",  "multicast_event_tx_"+instanceName,1 ));
		b.addChild(new AltNode("Is_Enabled", "1",1 ));
		b.endSection();			
		
		// transceiver reconfiguration ports
		if(phy_selection.equals(IRioCoreParameter.PhySelection.stratixiigx) ||
		   phy_selection.equals(IRioCoreParameter.PhySelection.stratixiigxlite) ||
		   phy_selection.equals(IRioCoreParameter.PhySelection.stratixivgx) ||
		   phy_selection.equals(IRioCoreParameter.PhySelection.arriaiigx)){

			// This block covers four of the five internal-PHY families. stratixgx sets internalPHY
			// but gets no reconfiguration ports, and external PHY choices get none either.
			b.beginSection("PORT" , "reconfig_clk");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  "1", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "reconfig_clk_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();			

			// The togxb and fromgxb widths split by family: stratixiigx and stratixiigxlite take 3
			// and 1 bits here, while stratixivgx and arriaiigx take 4 and 17 bits in the else
			// branch.
			if(!(phy_selection.equals(IRioCoreParameter.PhySelection.stratixivgx) ||
			     phy_selection.equals(IRioCoreParameter.PhySelection.arriaiigx)))
			{
				b.beginSection("PORT" , "reconfig_togxb");
				b.addChild(new AltNode("direction",  "output", 1 ));
				b.addChild(new AltNode("type",  "export", 1 ));
				b.addChild(new AltNode("width",  "3", 1 ));
				b.addChild(new AltNode("__exclusive_name",  "reconfig_togxb_"+instanceName,1 ));
				b.addChild(new AltNode("Is_Enabled", "1",1 ));
				b.endSection();			

				b.beginSection("PORT" , "reconfig_fromgxb");
				b.addChild(new AltNode("direction",  "input", 1 ));
				b.addChild(new AltNode("type",  "export", 1 ));
				b.addChild(new AltNode("width",  "1", 1 ));
				b.addChild(new AltNode("__exclusive_name",  "reconfig_fromgxb_"+instanceName,1 ));
				b.addChild(new AltNode("Is_Enabled", "1",1 ));
				b.endSection();			
			}// not stratixivgx or arriaiigx

			else{				
				b.beginSection("PORT" , "reconfig_togxb");
				b.addChild(new AltNode("direction",  "output", 1 ));
				b.addChild(new AltNode("type",  "export", 1 ));
				b.addChild(new AltNode("width",  "4", 1 ));
				b.addChild(new AltNode("__exclusive_name",  "reconfig_togxb_"+instanceName,1 ));
				b.addChild(new AltNode("Is_Enabled", "1",1 ));
				b.endSection();			

				b.beginSection("PORT" , "reconfig_fromgxb");
				b.addChild(new AltNode("direction",  "input", 1 ));
				b.addChild(new AltNode("type",  "export", 1 ));
				b.addChild(new AltNode("width",  "17", 1 ));
				b.addChild(new AltNode("__exclusive_name",  "reconfig_fromgxb_"+instanceName,1 ));
				b.addChild(new AltNode("Is_Enabled", "1",1 ));
				b.endSection();			
			}// stratixivgx or arriaiigx

			// gxb_powerdown comes after both width branches, so it appears whenever reconfig_clk
			// does.
			b.beginSection("PORT" , "gxb_powerdown");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  "1", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "gxb_powerdown_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();			
		}
		
		// ef_ptr is 16 bits wide and is exported in every configuration.
		b.beginSection("PORT" , "ef_ptr");
		b.addChild(new AltNode("direction",  "output", 1 ));
		b.addChild(new AltNode("type",  "export", 1 ));
		b.addChild(new AltNode("width",  "16", 1 ));
		b.addChild(new AltNode("__exclusive_name",  "ef_ptr_"+instanceName,1 ));
		b.addChild(new AltNode("Is_Enabled", "1",1 ));
		b.endSection();			
		
		// Both flags are compared as strings, so only the exact text "1" turns on the message
		// ports. equals is called on op_src, so it must not be null. op_dst is always fetched but
		// is compared only when op_src is not "1".
		String op_src = m_model.getValue("p_SOURCE_OPERATION_DATA_MESSAGE",String.class);
		String op_dst = m_model.getValue("p_DESTINATION_OPERATION_DATA_MESSAGE",String.class);
		// Either flag is enough. For example, op_src "1" with op_dst "0" still produces the whole
		// error block below.
		if(op_src.equals("1") || op_dst.equals("1"))
		{
			// Every port in this block is an output. Most are 1-bit flags, while the capture
			// fields are wider: letter and mbox are 2 bits, msgseg_or_xmbox, ftype and ttype are 4
			// bits, and destination and source ids are 16 bits.
			b.beginSection("PORT" , "error_detect_message_error_response");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  "1", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "error_detect_message_error_response_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();			
			
			b.beginSection("PORT" , "error_detect_message_format_error");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  "1", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "error_detect_message_format_error_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();			
			
			b.beginSection("PORT" , "error_detect_message_request_timeout");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  "1", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "error_detect_message_request_timeout_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();			
			
			b.beginSection("PORT" , "error_capture_letter");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  "2", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "error_capture_letter_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();			

			b.beginSection("PORT" , "error_capture_mbox");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  "2", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "error_capture_mbox_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();			

			b.beginSection("PORT" , "error_capture_msgseg_or_xmbox");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  "4", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "error_capture_msgseg_or_xmbox_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();			

			b.beginSection("PORT" , "error_detect_illegal_transaction_decode");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  "1", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "error_detect_illegal_transaction_decode_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();			

			b.beginSection("PORT" , "error_detect_illegal_transaction_target");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  "1", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "error_detect_illegal_transaction_target_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();			

			b.beginSection("PORT" , "error_detect_packet_response_timeout");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  "1", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "error_detect_packet_response_timeout_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();			

			b.beginSection("PORT" , "error_detect_unsolicited_response");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  "1", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "error_detect_unsolicited_response_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();			

			b.beginSection("PORT" , "error_detect_unsupported_transaction");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  "1", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "error_detect_unsupported_transaction_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();			

			b.beginSection("PORT" , "error_capture_ftype");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  "4", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "error_capture_ftype_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();			

			b.beginSection("PORT" , "error_capture_ttype");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  "4", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "error_capture_ttype_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();			

			b.beginSection("PORT" , "error_capture_destination_id");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  "16", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "error_capture_destination_id_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();			

			b.beginSection("PORT" , "error_capture_source_id");
			b.addChild(new AltNode("direction",  "output", 1 ));
			b.addChild(new AltNode("type",  "export", 1 ));
			b.addChild(new AltNode("width",  "16", 1 ));
			b.addChild(new AltNode("__exclusive_name",  "error_capture_source_id_"+instanceName,1 ));
			b.addChild(new AltNode("Is_Enabled", "1",1 ));
			b.endSection();						
		}
		// Closes PORT_WIRING, which stays open across every port block above. Each PORT section
		// has already been closed by its own endSection, so this is the last open section.
		b.endSection();
		

		// The node is read from the builder only after all sections are closed, so what is
		// returned depends on the begin and end calls above staying paired.
		return b.getCurrentNode();

	}


}
