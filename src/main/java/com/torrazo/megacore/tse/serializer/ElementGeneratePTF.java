/*
 * Assembles a MODULE node for the module from four child sections: wizard script arguments,
 * simulation, HDL info and system builder info. The sections are added in that order, and any that
 * comes back null is left out. The wizard section turns module parameters into PTF assignments and
 * is skipped when the MAC is not used. Simulation and HDL info are delegated to
 * ElementGenerateSimulationPTF and ElementGenerateHDLInfoPTF, which are created fresh on each call
 * with the same module and logger.
 */
package com.torrazo.megacore.tse.serializer;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megacore.tse.model.EthernetParameterFormatter;
import com.torrazo.sopcmodel.ptf.IElementGeneratePTF;
import com.torrazo.utilities.altNode.AltNode;

import java.math.BigDecimal;
import java.util.Map;

public class ElementGeneratePTF implements IElementGeneratePTF {

	private IModule theModule;

	public ElementGeneratePTF(IModule theModule) {
		this.theModule = theModule;
	}

	@Override
	public AltNode generatePTF(IMessageLogger receiver) {

		AltNode moduleNode = new AltNode("MODULE " + theModule.getName());

		AltNode wsaNode = generateWsaNode(receiver);
		AltNode simulationNode = generateSimulationNode(receiver);
		AltNode hdlInfoNode = generateHDLInfoNode(receiver);
		AltNode sbiNode = generateSBINode();

		if (wsaNode != null) {
			moduleNode.addChild(wsaNode);
		}

		if (simulationNode != null) {
			moduleNode.addChild(simulationNode);
		}

		if (hdlInfoNode != null) {
			moduleNode.addChild(hdlInfoNode);
		}

		if (sbiNode != null) {
			moduleNode.addChild(sbiNode);
		}

		return moduleNode;
	}

	private AltNode generateWsaNode(IMessageLogger receiver) {

		// Returning null drops the whole WIZARD_SCRIPT_ARGUMENTS section from the module node.
		if (!((boolean) theModule.getValue("useMAC", Boolean.class))) {
			return null;
		}

		AltNode wsaNode = new AltNode("WIZARD_SCRIPT_ARGUMENTS");

		AltNode.Builder b = new AltNode.Builder(wsaNode);

		EthernetParameterFormatter formatter = new EthernetParameterFormatter();
		// Each formatted neighbour entry becomes its own assignment, in the map's iteration order.
		Map<String, String> avalonStNeighbours = formatter
				.getFormattedAvalonStNeighbours(theModule
						.getValueString("avalonStNeighbours"));

		for (String key : avalonStNeighbours.keySet()) {
			b.addAssignment(key, avalonStNeighbours.get(key));
		}

		// eg_addr and ing_addr are exponents, and the FIFO depth is two raised to them. For
		// example, an eg_addr of 8 gives a TRANSMIT_FIFO_DEPTH of "256".
		int base2 = (int) theModule.getValue("eg_addr", Integer.class);
		b.addAssignment("TRANSMIT_FIFO_DEPTH", calculatePower2(base2));

		base2 = (int) theModule.getValue("ing_addr", Integer.class);
		b.addAssignment("RECEIVE_FIFO_DEPTH", calculatePower2(base2));

		b.addAssignment("FIFO_WIDTH", theModule.getValueString("enable_ena"));

		b.addAssignment("ENABLE_MACLITE",
				theModule.getValue("enable_maclite", boolean.class) ? 1L
						: 0L);

		b.addAssignment("MACLITE_GIGE",
				theModule.getValue("maclite_gige", boolean.class) ? 1L
						: 0L);

		b.addAssignment("USE_MDIO",
				theModule.getValue("useMDIO", boolean.class) ? 1L
						: 0L);

		// The one channel count feeds both NUMBER_OF_CHANNEL and NUMBER_OF_MAC_MDIO_SHARED.
		int max_channels = (int) theModule.getValue("max_channels", int.class);
		b.addAssignment("NUMBER_OF_CHANNEL", max_channels);
		
		b.addAssignment("NUMBER_OF_MAC_MDIO_SHARED", max_channels);
		
		boolean enable_multi_channel = (boolean) theModule.getValue("enable_multi_channel",
				boolean.class);
		// Multichannel mode needs both the flag and more than one channel. With
		// enable_multi_channel set and max_channels at 1, IS_MULTICHANNEL_MAC and MDIO_SHARED are
		// still written as 0.
		if (enable_multi_channel && max_channels > 1) {
			b.addAssignment("IS_MULTICHANNEL_MAC", 1L);
			b.addAssignment("MDIO_SHARED", 1L);

		} else {
			b.addAssignment("IS_MULTICHANNEL_MAC", 0L);
			b.addAssignment("MDIO_SHARED", 0L);

		}

		int register_shared = 0;

		// REGISTER_SHARED follows the same condition but is written as an int, not a long.
		if (enable_multi_channel && max_channels > 1) {
			register_shared = 1;
		} else {
			register_shared = 0;
		}

		b.addAssignment("REGISTER_SHARED", register_shared);

		b.addAssignment("PCS",
				theModule.getValue("usePCS", boolean.class) ? 1L : 0L);

		b.addAssignment("PCS_SGMII",
				theModule.getValue("enable_sgmii", boolean.class) ? 1L
						: 0L);

		
		b.addAssignment("PCS_ID",
		(long)theModule.getValue("phy_identifier", long.class));

		return wsaNode;
	}

	private AltNode generateSimulationNode(IMessageLogger receiver) {
		IElementGeneratePTF simulationPTF = new ElementGenerateSimulationPTF(
				theModule);
		return simulationPTF.generatePTF(receiver);
	}

	private AltNode generateHDLInfoNode(IMessageLogger receiver) {
		IElementGeneratePTF hdlInfoPTF = new ElementGenerateHDLInfoPTF(
				theModule);
		return hdlInfoPTF.generatePTF(receiver);
	}

	private AltNode generateSBINode() {

		AltNode sbiNode = new AltNode("SYSTEM_BUILDER_INFO");

		AltNode.Builder b = new AltNode.Builder(sbiNode);

		// These four system builder flags are constant and do not depend on module parameters.
		b.addAssignment("Do_Not_Generate", true);
		b.addAssignment("Instantiate_In_System_Module", true);
		b.addAssignment("Is_Enabled", true);
		b.addAssignment("Pins_Assigned_Automatically", true);

		return sbiNode;
	}

	/**
	 * Computes 2 to the power base2num in double precision and returns it as an int string. For
	 * example, 4 gives "16" and 0 gives "1", while -1 gives "0" because 0.5 is truncated.
	 */
	public static String calculatePower2(int base2num) {

		String ififodepth = "0";
		if (base2num > 0 || base2num < 16) {

			double dPower = Math.pow(2, base2num);
			int iPower = BigDecimal.valueOf(dPower).intValue();

			ififodepth = Integer.toString(iPower);
		}
		return ififodepth;
	}

}
