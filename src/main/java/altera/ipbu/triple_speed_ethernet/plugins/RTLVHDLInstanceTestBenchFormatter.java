package altera.ipbu.triple_speed_ethernet.plugins;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;

import java.util.List;

/**
 * Formats the core's VHDL instance in the testbench: "INSTANCE : MODULE port map (" then one
 * "port => signal" line per port; a tied-low port gets '0' and an unwired one "open".
 */
public class RTLVHDLInstanceTestBenchFormatter extends RTLInstanceTestBenchFormatter {

	protected RTLVHDLInstanceTestBenchFormatter(IModule theModule, String moduleName, String instanceName) {
		super(theModule, moduleName, instanceName);
	}

	@Override
	void format(List<String> listPorts, IPort portSrc, IPort portDest) {
		listPorts.add("\t\t" + portSrc.getName().trim() + " => " + toVHDLSignal(portDest));
	}

	/** Verilog constants of the wiring map become VHDL ones: 1'b0 gives '0', no name gives open. */
	static String toVHDLSignal(IPort port) {
		String name = port.getName().trim();
		if (name.length() == 0) {
			return "open";
		}
		if (name.matches("\\d+'b[01]+")) {
			String bits = name.substring(name.indexOf('b') + 1);
			return bits.length() == 1 ? "'" + bits + "'" : "\"" + bits + "\"";
		}
		return name;
	}

	@Override
	void formatHead(StringBuffer sb, String moduleName, String instanceName) {
		sb.append("\t" + instanceName + " : " + moduleName + "\n\tport map (\n");
	}

	@Override
	void formatEnd(StringBuffer sb, String moduleName, String instanceName) {
	}
}
