/*
 * Builds the SIMULATION node for a module in three parts. A Module_Name entry names the loopback
 * model. A DISPLAY section holds one SIGNAL per port on the module's wire connection points. A
 * PORT_WIRING section holds one PORT per port of the testbench connection point that the module's
 * Context supplies. All output goes through the builder field that generatePTF creates, so the
 * helper methods work only during that call, inside the section it has open.
 */
package com.torrazo.megacore.tse.serializer;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megacore.tse.connections.EthernetConnectionPointNames;
import com.torrazo.megacore.tse.context.Context;
import com.torrazo.megacore.tse.context.IContext;
import com.torrazo.sopcmodel.ptf.IElementGeneratePTF;
import com.torrazo.utilities.altNode.AltNode;

import java.util.ArrayList;
import java.util.List;

public class ElementGenerateSimulationPTF implements IElementGeneratePTF {

	private IModule m_model;
	/**
	 * The builder is created on each generatePTF call, and the helpers append to whichever section
	 * it currently has open.
	 */
	private AltNode.Builder builder;

	public enum Direction {
		INPUT("input"), OUTPUT("output");

		private String prettyName;

		Direction(String prettyName) {
			this.prettyName = prettyName;
		}

		/**
		 * Prints the lowercase forms "input" and "output".
		 */
		public String toString() {
			return prettyName;
		}

	}

	public ElementGenerateSimulationPTF(IModule theModule) {
		m_model = theModule;
	}

	public AltNode generatePTF(IMessageLogger receiver) {

		AltNode simNode = new AltNode("SIMULATION");
		builder = new AltNode.Builder(simNode);

		// Add the Simulation Module Name
		builder.addChild(new AltNode("Module_Name", getModule().getName() + "_loopback",
				1));

		addDisplayNode();
		addSimulationPortWiringNode();

		return simNode;
	}

	private void addDisplayNode() {
		builder.beginSection("DISPLAY");

		List<IConnectionPoint> cps = getModule().getConnectionPoints();

		for (IConnectionPoint cp : cps) {

			// Names are matched by prefix, so every point whose name starts with either wire name
			// contributes its ports.
			if (cp.getName().startsWith(
					EthernetConnectionPointNames.WIRE_CP_NAME.toString())
					&& cp != null) {

				for (IPort p : cp.getPorts()) {
					if (p != null) {
						// Single-bit ports display in binary and wider ports in hexadecimal.
						addSignal(p.getName(), p.getName(), (p.getWidth() == 1 ? "binary"
								: "hexadecimal"));
					}
				}
			}

			if (cp.getName().startsWith(
					EthernetConnectionPointNames.NON_EXPORTED_WIRE_CP_NAME
							.toString())
					&& cp != null) {

				for (IPort p : cp.getPorts()) {
					if (p != null) {
						addSignal(p.getName(), p.getName(), (p.getWidth() == 1 ? "binary"
								: "hexadecimal"));
					}
				}
			}
		}
		builder.endSection();
	}

	private void addSimulationPortWiringNode() {

		// The cast requires the module's IContext extension to be a Context, since that class
		// supplies the testbench connection point.
		Context context = (Context) getModule().getExtension(IContext.class);
		IConnectionPoint testbenchConnectionPoint = context
				.getSimulationConnectionPoint();

		builder.beginSection("PORT_WIRING");

		for (IPort port : testbenchConnectionPoint.getPorts()) {
			// The testbench drives the module's inputs and reads its outputs
			IPort.Direction direc = null;

			if (IPort.Direction.Input.equals(port.getDirection())) {
				direc = IPort.Direction.Output;
			} else if (IPort.Direction.Output.equals(port.getDirection())) {
				direc = IPort.Direction.Input;
			}

			addPort(port.getName(), direc, port.getWidth());
		}

		builder.endSection();
	}

	private List<String> getRemovalPorts() {
		List<String> removalPorts = new ArrayList<String>();
		removalPorts.add("pcs_pwrdn_out");

		return removalPorts;
	}

	/**
	 * Writes one SIGNAL subsection keyed by the signal, holding its name, its radix and a
	 * conditional flag of 1.
	 */
	private void addSignal(String signal, String name, String radix) {

		builder.beginSection("SIGNAL", signal);

		builder.addChild(new AltNode("name", name, 1));
		builder.addChild(new AltNode("radix", radix, 1));
		builder.addChild(new AltNode("conditional", "1", 1));

		builder.endSection();
	}

	private void addPort(String port, IPort.Direction direction, Integer width) {

		builder.beginSection("PORT", port);

		builder.addChild(new AltNode("type", "export", 1));
		builder.addChild(new AltNode("direction", direction.toString(),
				1));
		builder.addChild(new AltNode("width", width.toString(), 1));

		// The exclusive name tags the port with the module name. For example, rx_clk passed as
		// Input on module tse becomes "rx_clk_from_the_tse", while an Output becomes
		// "rx_clk_to_the_tse".
		if (IPort.Direction.Input.equals(direction)) {
			builder.addChild(new AltNode("__exclusive_name", port + "_from_the_"
					+ getModule().getName(), 1));
		} else if (IPort.Direction.Output.equals(direction)) {
			builder.addChild(new AltNode("__exclusive_name", port + "_to_the_"
					+ getModule().getName(), 1));
		}

		builder.addChild(new AltNode("Is_Enabled", "1", 1));

		builder.endSection();
	}

	private IModule getModule() {
		return m_model;
	}

}
