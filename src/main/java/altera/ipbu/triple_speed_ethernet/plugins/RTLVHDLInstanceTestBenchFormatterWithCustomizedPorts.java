package altera.ipbu.triple_speed_ethernet.plugins;

import com.torrazo.entityinterfaces.IModule;

/**
 * The VHDLInstanceTestBenchFormatter variant for a PCS with the embedded transceiver (PMA): the
 * transceiver ports are wired as in the Verilog customized formatter.
 */
public class RTLVHDLInstanceTestBenchFormatterWithCustomizedPorts extends RTLVHDLInstanceTestBenchFormatter {

	protected RTLVHDLInstanceTestBenchFormatterWithCustomizedPorts(IModule theModule, String moduleName, String instanceName) {
		super(theModule, moduleName, instanceName);
		RTLVerilogInstanceTestBenchFormatterWithCustomizedPorts.customizeTransceiverPorts(getSpecialWiringMap());
	}
}
