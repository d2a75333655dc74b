package altera.ipbu.triple_speed_ethernet.plugins;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.megacore.tse.context.IContext;
import com.torrazo.megacore.tse.utility.Mathematic;
import com.torrazo.sopcmodel.util.Port;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Base class that formats the RTL module instance used in the testbench.
 */
abstract public class RTLInstanceTestBenchFormatter implements
		ITestBenchParserFormatter {

	/** The instance being created */
	private IModule theModule = null;
	private String moduleName = null;
	private String instanceName = null;

	/** store special port wiring mapping */
	private final Map<String, IPort> mSpecialPortWiring = new HashMap<String, IPort>();

	/** store special vector port wiring mapping */
	private final Map<String, IPort> mSpecialVectorPortWiring = new HashMap<String, IPort>();

	/** Store the ports that have been added */
	private final Map<IPort, IPort> mapAdditionalPorts = new HashMap<IPort, IPort>();

	/** Store the removal ports */
	private final List<String> lstRemovalPorts = new ArrayList<String>();

	/** Grounded port */
	private static final IPort groundedPort = com.torrazo.sopcmodel.util.Port
			.create("1'b0", IPort.Direction.Input, 1);

	/** Unwired port */
	private static final IPort unwiredPort = com.torrazo.sopcmodel.util.Port
			.create("", IPort.Direction.Output, 1);

	/**
	 * Constructor
	 */
	protected RTLInstanceTestBenchFormatter(IModule theModule,
			String moduleName, String instanceName) {
		// Fields are set before init, which reads usePCS, useMAC and max_channels from the module.
		// So theModule must be non-null here, and each value must unbox to a non-null Boolean or
		// Integer.
		this.theModule = theModule;
		this.moduleName = moduleName;
		this.instanceName = instanceName;

		init();
	}

	/**
	 * Helper method to return the mapAdditionalPorts
	 * 
	 * @return
	 */
	protected Map<IPort, IPort> getMapAdditionalPorts() {
		return mapAdditionalPorts;
	}

	/**
	 * Helper method to return the lstRemovalPorts
	 * 
	 * @return
	 */
	protected List<String> getLstRemovalPorts() {
		return lstRemovalPorts;
	}

	/**
	 * Initialize the member objects.
	 * 
	 */
	private void init() {
		boolean usePCS = getModule().getValue("usePCS",
				boolean.class).booleanValue();
		getModule().getValue("ifPCSuseEmbeddedSerdes",
				boolean.class).booleanValue();

		// The names of the following are the same regardless of the
		// other settings
		mSpecialPortWiring.put("clk", Port.create("reg_clk",
				IPort.Direction.Input, 1));
		mSpecialPortWiring.put("read", Port.create("reg_rd",
				IPort.Direction.Input, 1));
		mSpecialPortWiring.put("waitrequest", Port.create("reg_busy",
				IPort.Direction.Output, 1));
		mSpecialPortWiring.put("write", Port.create("reg_wr",
				IPort.Direction.Input, 1));

		// All five reset inputs share the single testbench "reset" signal.
		mSpecialPortWiring.put("reset_rx_clk", Port.create("reset",
				IPort.Direction.Input, 1));
		mSpecialPortWiring.put("reset_tx_clk", Port.create("reset",
				IPort.Direction.Input, 1));
		mSpecialPortWiring.put("reset_ff_rx_clk", Port.create("reset",
				IPort.Direction.Input, 1));
		mSpecialPortWiring.put("reset_ff_tx_clk", Port.create("reset",
				IPort.Direction.Input, 1));
		mSpecialPortWiring.put("reset_reg_clk", Port.create("reset",
				IPort.Direction.Input, 1));

		mSpecialPortWiring.put("gm_rx_d", Port.create("gm_rx_data",
				IPort.Direction.Input, 8));
		mSpecialPortWiring.put("gm_rx_dv", Port.create("gm_rx_en",
				IPort.Direction.Input, 1));
		mSpecialPortWiring.put("gm_tx_d", Port.create("gm_tx_data",
				IPort.Direction.Output, 8));
		mSpecialPortWiring.put("gm_rx_dv", Port.create("gm_rx_en",
				IPort.Direction.Input, 1));

		mSpecialPortWiring.put("m_rx_d", Port.create("m_rx_data",
				IPort.Direction.Input, 4));
		mSpecialPortWiring.put("m_tx_d", Port.create("m_tx_data",
				IPort.Direction.Output, 4));

		boolean useMAC = getModule().getValue("useMAC",
				boolean.class).booleanValue();
		// With the MAC, the register interface is an 8-bit address with 32-bit data. Without it,
		// the address is 5 bits and the data is 16 bits.
		if (useMAC) {
			mSpecialPortWiring.put("address", Port.create("reg_addr",
					IPort.Direction.Input, 8));
			mSpecialPortWiring.put("readdata", Port.create("reg_data_out",
					IPort.Direction.Output, 32));
			mSpecialPortWiring.put("writedata", Port.create("reg_data_in",
					IPort.Direction.Input, 32));

			// set_10 and set_1000 are tied low with the MAC and left unwired without it.
			mSpecialPortWiring.put("set_10", groundedPort);
			mSpecialPortWiring.put("set_1000", groundedPort);

			// without pcs, ena_10 and eth_mode are left unwired
			if (!usePCS) {
				mSpecialPortWiring.put("eth_mode", unwiredPort);
				mSpecialPortWiring.put("ena_10", unwiredPort);
			}
		} else {
			mSpecialPortWiring.put("address", Port.create("reg_addr",
					IPort.Direction.Input, 5));
			mSpecialPortWiring.put("readdata", Port.create("reg_data_out",
					IPort.Direction.Output, 16));
			mSpecialPortWiring.put("writedata", Port.create("reg_data_in",
					IPort.Direction.Input, 16));

			mSpecialPortWiring.put("set_10", unwiredPort);
			mSpecialPortWiring.put("set_1000", unwiredPort);
		}

		mSpecialPortWiring.put("tx_ff_uflow", unwiredPort);

		mSpecialPortWiring.put("mii_crs", unwiredPort);
		mSpecialPortWiring.put("mii_col", unwiredPort);
		mSpecialPortWiring.put("led_col", unwiredPort);

		// Vector ports whose width depends on the number of channels
		if (useMAC) {
			int max_channels = getModule().getValue("max_channels",
					int.class).intValue();
			// Zero channels is treated as one channel.
			if (max_channels == 0) {
				max_channels = 1;
			}
			int log2Value = Mathematic.log2InInt(max_channels);
			// Example: a log2 value of 2 gives a 10-bit reg_addr.
			int addressWidth = log2Value + 8; // channel bits on top of the 8 register address bits
			int rx_afull_channel_Width = log2Value;
			// A zero-width vector is raised to one bit.
			if (rx_afull_channel_Width == 0) {
				rx_afull_channel_Width = 1;
			}
			// These entries live in the separate vector map. getPorts does not consult it; only
			// callers of getSpecialVectorWiringMap see them.
			mSpecialVectorPortWiring.put("address", Port.create("reg_addr",
					IPort.Direction.Input, addressWidth));
			mSpecialVectorPortWiring.put("rx_afull_channel", Port.create(
					"rx_afull_channel", IPort.Direction.Input,
					rx_afull_channel_Width));

		}
	}

	/**
	 * Get the formated module instance
	 * 
	 * @return
	 */
	public String getFormattedString() {
		// Returns null when there is no module or no IContext extension. Callers must handle null.
		if (getModule() == null) {
			return null;
		}

		if (!getModule().hasExtension(IContext.class)) {
			return null;
		}

		IContext theContext = getModule().getExtension(
				IContext.class);

		Collection< IConnectionPoint > cps = theContext.getConnectionPoints();

		StringBuffer sb = new StringBuffer();

		// Add the instance header
		formatHead(sb, moduleName, instanceName);

		List<String> portList = getPorts(cps);

		int index = 1;
		for (String strPort : portList) {
			sb.append(strPort);

			// Every port but the last gets the separator before its newline, e.g. "a,\nb,\nc\n".
			if (index++ < portList.size()) {
				sb.append(getLineSeperator());
			}

			sb.append("\n");
		}

		sb.append("\t);\n"); // closes the port list
		// Add the instance ends
		formatEnd(sb, moduleName, instanceName);

		return sb.toString();
	}

	/**
	 * Separator appended between two ports
	 * @return
	 */
	protected String getLineSeperator() {
		// Subclasses may override this to use a different separator.
		return ",";
	}

	/**
	 * This method iterates through all the ports on all the CPs.
	 * 
	 * @param cps
	 * @return
	 */
	protected List<String> getPorts(Collection<IConnectionPoint> cps) {
		// Connection-point ports come first, in collection order, then the additional ports.
		// HashMap gives the additional ports no defined order.
		List<String> listPorts = new Vector<String>();

		for (IConnectionPoint cp : cps) {
			Collection< com.torrazo.entityinterfaces.IPort > ports = cp
					.getPorts();
			for (com.torrazo.entityinterfaces.IPort portSrc : ports) {
				// Names are trimmed before the removal and special-mapping lookups. A removed port
				// emits nothing. An unmapped port is wired to itself.
				String portName = portSrc.getName().trim();

				// skip the removal ports
				if (!getLstRemovalPorts().contains(portName)) {
					// Not removed, check if there is special mapping
					IPort portDest = portSrc;
					if (getSpecialWiringMap().containsKey(portName)) {
						portDest = getSpecialWiringMap().get(portName);
					}

					format(listPorts, portSrc, portDest);
				}

			}
		}

		// Additional ports bypass both the removal list and the special mapping.
		Iterator< com.torrazo.entityinterfaces.IPort > itrAdditionalPorts = getMapAdditionalPorts()
				.keySet().iterator();
		while (itrAdditionalPorts.hasNext()) {
			IPort portSrc = itrAdditionalPorts.next();
			IPort portDest = getMapAdditionalPorts().get(portSrc);

			format(listPorts, portSrc, portDest);
		}
		return listPorts;
	}

	/**
	 * Returns the special port wiring mapping.
	 * 
	 * @return mSpecialPortWiring
	 */
	public Map<String, IPort> getSpecialWiringMap() {
		return mSpecialPortWiring;
	}

	/**
	 * Returns the special port wiring mapping for the vector ports.
	 * 
	 * @return mSpecialVectorPortWiring
	 */
	public Map<String, IPort> getSpecialVectorWiringMap() {
		return mSpecialVectorPortWiring;
	}

	/**
	 * Creates the instance formatter for the given HDL type.
	 */
	public static ITestBenchParserFormatter getInstance(IModule theModule,
			String moduleName, String instanceName, String sHDLType) {

		// The serdes setting selects the CustomizedPorts variant. Any HDL type other than
		// "verilog" (case-insensitive) is handled as VHDL.
		boolean ifPCSuseEmbeddedSerdes = theModule
				.getValue("ifPCSuseEmbeddedSerdes", boolean.class);

		if (sHDLType.equalsIgnoreCase("verilog")) {
			if (ifPCSuseEmbeddedSerdes) {
				ITestBenchParserFormatter formatter = new RTLVerilogInstanceTestBenchFormatterWithCustomizedPorts(
						theModule, moduleName, instanceName);
				return formatter;
			} else {
				ITestBenchParserFormatter formatter = new RTLVerilogInstanceTestBenchFormatter(
						theModule, moduleName, instanceName);
				return formatter;
			}
		} else { // VHDL
			if (ifPCSuseEmbeddedSerdes) {
				ITestBenchParserFormatter formatter = new RTLVHDLInstanceTestBenchFormatterWithCustomizedPorts(
						theModule, moduleName, instanceName);
				return formatter;
			} else {
				ITestBenchParserFormatter formatter = new RTLVHDLInstanceTestBenchFormatter(
						theModule, moduleName, instanceName);
				return formatter;
			}
			
		}
	}

	public static ITestBenchParserFormatter getComponentInstance(
			IModule theModule, String moduleName, String instanceName,
			String sHDLType) {

		boolean ifPCSuseEmbeddedSerdes = theModule
				.getValue("ifPCSuseEmbeddedSerdes", boolean.class);

		// Only VHDL gets a component-declaration formatter. Every other HDL type yields null.
		if (sHDLType.equalsIgnoreCase("vhdl")) {
			if (ifPCSuseEmbeddedSerdes) {
				ITestBenchParserFormatter formatter = new RTLVHDLInstanceComponentTestBenchFormatterWithCustomizedPorts(
						theModule, moduleName, instanceName);
				return formatter;
			} else {
				ITestBenchParserFormatter formatter = new RTLVHDLInstanceComponentTestBenchFormatter(
						theModule, moduleName, instanceName);
				return formatter;
			}

		} else { // verilog has no component formatter
			return null;
		}
	}

	/**
	 * Useful to have easy access to the module.
	 * 
	 * @return
	 */
	protected IModule getModule() {
		return theModule;
	}

	/**
	 * Format the module instance
	 * 
	 * @param listPorts
	 *            - Port List
	 * @param portSrc
	 *            - Source port on which the wiring is being performed
	 * @param portDest
	 *            - Destination for the wiring
	 */

	abstract void format(List<String> listPorts,
			com.torrazo.entityinterfaces.IPort portSrc,
			com.torrazo.entityinterfaces.IPort portDest);

	/**
	 * Format the module instance head
	 */

	abstract void formatHead(StringBuffer sb, String moduleName,
			String instanceName);

	/**
	 * Format the module instance end
	 */

	abstract void formatEnd(StringBuffer sb, String moduleName,
			String instanceName);

}
