package altera.ipbu.triple_speed_ethernet.plugins;

import com.torrazo.entityinterfaces.IModule;

/**
 * The VHDLInstanceComponentTestBenchFormatter variant for a PCS with the embedded transceiver (PMA): the
 * transceiver ports are wired as in the Verilog customized formatter.
 */
public class RTLVHDLInstanceComponentTestBenchFormatterWithCustomizedPorts extends RTLVHDLInstanceComponentTestBenchFormatter {

	protected RTLVHDLInstanceComponentTestBenchFormatterWithCustomizedPorts(IModule theModule, String moduleName, String instanceName) {
		super(theModule, moduleName, instanceName);
		RTLVerilogInstanceTestBenchFormatterWithCustomizedPorts.customizeTransceiverPorts(getSpecialWiringMap());
	}
}
