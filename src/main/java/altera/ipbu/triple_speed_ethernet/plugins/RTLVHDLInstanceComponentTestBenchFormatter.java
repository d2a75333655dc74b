/*
 * Builds the VHDL component declaration of the core: formatHead opens it with the module name,
 * format adds one port line per port, and formatEnd closes it. The instance name is never written.
 */
package altera.ipbu.triple_speed_ethernet.plugins;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;

import java.util.List;

/**
 * Formats the VHDL component declaration of the core for the testbench: one
 * "port : in|out|inout std_logic[_vector]" line per port, separated by ";".
 */
public class RTLVHDLInstanceComponentTestBenchFormatter extends RTLInstanceTestBenchFormatter {

	protected RTLVHDLInstanceComponentTestBenchFormatter(IModule theModule, String moduleName, String instanceName) {
		super(theModule, moduleName, instanceName);
	}

	@Override
	protected String getLineSeperator() {
		return ";";
	}

	@Override
	void format(List<String> listPorts, IPort portSrc, IPort portDest) {
		String direction;
		// Only Output and Bidir get their own keywords; Input and every other direction give in.
		switch (portSrc.getDirection()) {
		case Output:
			direction = "out";
			break;
		case Bidir:
			direction = "inout";
			break;
		default:
			direction = "in";
		}
		// A port wider than one bit, or a one-bit port typed as a vector, becomes a vector: width
		// 8 gives std_logic_vector(7 downto 0), and width 1 gives (0 downto 0).
		String type = portSrc.getWidth() > 1 || portSrc.getVhdlType() == IPort.VhdlType.STD_LOGIC_VECTOR
				? "std_logic_vector(" + (portSrc.getWidth() - 1) + " downto 0)" : "std_logic";
		listPorts.add("\t\t" + portSrc.getName().trim() + " : " + direction + " " + type);
	}

	@Override
	void formatHead(StringBuffer sb, String moduleName, String instanceName) {
		sb.append("\tcomponent " + moduleName + "\n\tport (\n");
	}

	@Override
	void formatEnd(StringBuffer sb, String moduleName, String instanceName) {
		sb.append("\tend component;\n");
	}
}
