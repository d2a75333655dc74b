package altera.ipbu.triple_speed_ethernet.plugins;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.sopcmodel.util.Port;

import java.util.Map;

/**
 * The Verilog instance when the PCS uses the embedded transceiver (PMA): the transceiver's
 * calibration clock runs from the testbench reference clock, its power-down and reconfiguration
 * busy inputs are tied low and its status outputs are left unwired.
 */
public class RTLVerilogInstanceTestBenchFormatterWithCustomizedPorts extends RTLVerilogInstanceTestBenchFormatter {

	protected RTLVerilogInstanceTestBenchFormatterWithCustomizedPorts(IModule theModule, String moduleName, String instanceName) {
		super(theModule, moduleName, instanceName);
		customizeTransceiverPorts(getSpecialWiringMap());
	}

	/** The transceiver port wiring shared by the customized formatters. */
	static void customizeTransceiverPorts(Map<String, IPort> wiring) {
		IPort grounded = Port.create("1'b0", IPort.Direction.Input, 1);
		IPort unwired = Port.create("", IPort.Direction.Output, 1);
		wiring.put("gxb_cal_blk_clk", Port.create("ref_clk", IPort.Direction.Input, 1));
		wiring.put("gxb_pwrdn_in", grounded);
		wiring.put("reconfig_busy", grounded);
		wiring.put("pcs_pwrdn_out", unwired);
		wiring.put("rx_recovclkout", unwired);
		wiring.put("reconfig_fromgxb", unwired);
	}
}
