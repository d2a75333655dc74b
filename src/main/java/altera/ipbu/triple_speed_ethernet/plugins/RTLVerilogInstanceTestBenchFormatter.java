/*
 * Builds the Verilog instantiation of the core: formatHead writes the module and instance line,
 * format adds one named connection per port, and formatEnd adds nothing.
 */
package altera.ipbu.triple_speed_ethernet.plugins;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;

import java.util.List;

/**
 * Formats the core's Verilog instance in the testbench: "MODULE INSTANCE (" then one
 * ".port(signal)" line per port.
 */
public class RTLVerilogInstanceTestBenchFormatter extends RTLInstanceTestBenchFormatter {

	protected RTLVerilogInstanceTestBenchFormatter(IModule theModule, String moduleName, String instanceName) {
		super(theModule, moduleName, instanceName);
	}

	@Override
	void format(List<String> listPorts, IPort portSrc, IPort portDest) {
		// A destination named 1'b0 gives a constant connection such as .gxb_pwrdn_in(1'b0), and
		// one with an empty name gives an empty connection such as .rx_recovclkout().
		listPorts.add("\t\t." + portSrc.getName().trim() + "(" + portDest.getName().trim() + ")");
	}

	@Override
	void formatHead(StringBuffer sb, String moduleName, String instanceName) {
		sb.append("\t" + moduleName + " " + instanceName + " (\n");
	}

	@Override
	void formatEnd(StringBuffer sb, String moduleName, String instanceName) {
	}
}
