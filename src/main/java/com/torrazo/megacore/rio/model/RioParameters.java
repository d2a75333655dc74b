/*
 * Holds the configuration values of the RIO core as a bean whose setters report changes through
 * fireChangeEvent, and recomputes which parameters are enabled and which values are legal whenever
 * validateSelf runs. The constructor stores the module core and then calls init, which seeds fixed
 * legal ranges and narrows the mode choices by context. validateSelf calls a chain of private
 * validators and updaters in a fixed order; most read the device family from the module core, post
 * messages to the logger, and write dependent fields directly, so a disabled transport layer, for
 * example, forces its sub-options to "0". Three views of the maintenance and I/O interfaces, an
 * enum, two on/off flags and a setting string, are kept in step by small adjust methods that each
 * setter calls.
 */
package com.torrazo.megacore.rio.model;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.elementclassext.IElementClassCoreInfo;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megacore.rio.AlteraRio;
import com.torrazo.megacore.rio.context.IContext;
import com.torrazo.megacore.rio.ui.RioView;
import com.torrazo.megawizard2.extensions.IMegawizardGenerateQmegawizFiles;
import com.torrazo.megawizard2.utilities.MWParameterDescriptorHelper;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.util.Message;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The central parameter store of the RIO MegaCore. Holds the parameter values,
 * derives their legal ranges and enables or disables the parameters depending
 * on the current settings.
 */
public class RioParameters extends BeanElement implements IRioCoreParameter
{

	/**
	 * moduleCore is assigned before init because init asks it for the IContext extension and for
	 * the device family. Java runs the field initializers after super returns and before this
	 * body, so init sees the declared defaults, such as a 2500 data rate and a reference clock of
	 * "125".
	 */
	public RioParameters(BeanElementClass elementClass, AlteraRio moduleCore)
	{
		super(elementClass);
		this.moduleCore = moduleCore;
		init();
	}

	private String alt_top = "out_sister_rio";
	private String does = "nothing";
	private String p_iptb_top = "out";
	private String p_family_id = "df_stratixGX";
	private String p_VOD = "3";
	private String p_VOD_CONFIG = "CONTROL";
	private String p_TX_PREEMPH = "0";
	private String p_PREEMP_CONFIG = "CONTROL";
	private String p_RXEQ = "0";
	private String p_RXEX_CONFIG = "CONTROL";
	private TXBandWidthMap p_TX_PLL_BW = TXBandWidthMap.LOW;
	private RXBandWidthMap p_RX_PLL_BW = RXBandWidthMap.NEW_LOW;
	// PHY Selection options
	private ModeSelection mode_selection = ModeSelection.SERIAL_1X;
	/**
	 * phy_selection selects the transceiver. Most legality, channel, VCCH and reference-clock
	 * rules compare its toString against PhySelection constants rather than comparing the enum
	 * values themselves.
	 */
	private PhySelection phy_selection = PhySelection.stratixiigx;
	/**
	 * intended_family starts as null and is only read and written through its accessors; no
	 * validation step consults it.
	 */
	private String intended_family = null;

	/**
	 * The string flags from here down use "1" for on and "0" for off. updatePhyMode rewrites
	 * p_serial, p_x4_mode and p_x2_mode from mode_selection, and validateSelf rewrites p_xgmii
	 * from the PHY selection, so values set directly on these four do not survive a validation
	 * pass.
	 */
	private String p_xgmii = "1";
	private String p_serial = "1";
	private String p_x4_mode = "0";
	private String p_x2_mode = "0";
	private String p_GENERIC_LOGICAL = "0";
	/**
	 * The data rate is read in Mbaud for serial modes and Mbps for parallel, matching
	 * param_rate_unit. It drives the internal clock message, the baud-rate checks and the
	 * reference-clock ranges.
	 */
	private int p_data_rate = 2500;
	/**
	 * Buffer sizes are kept as strings because they are matched against string ranges: 4, 8, 16 or
	 * 32 in serial mode and 4, 8 or 16 in parallel mode. validateThresholds uses the RX size as a
	 * key into RIORangeConstants.m_rxBufWidthMap, so it must be one of that map's keys.
	 */
	private String p_RXBUFRSIZE = "4";
	private String p_TXBUFRSIZE = "8";
	/**
	 * p_ADAT is parsed with Integer.parseInt in several places and compared with 64, so it must
	 * stay a numeric string; validateRates and validateTransceiver overwrite it with "32" or "64"
	 * depending on mode.
	 */
	private String p_ADAT = "32";
	// p_DPA defined to be 0 off 1 on here
	private String p_DPA = "0";
	private String dpa_description = "na";
	/**
	 * With auto_cfg_rx at "1", validateSelf disables the three threshold parameters and resets
	 * them to 20, 15 and 10.
	 */
	private String auto_cfg_rx = "1";
	/**
	 * The three defaults satisfy every rule in validateThresholds for a buffer limit of 32 or
	 * more: 20 is above 15 + 4 and above 17, 15 is above 10 + 4 and above 13, and 10 is above 9.
	 */
	private int p_rx_threshold_0 = 20;
	private int p_rx_threshold_1 = 15;
	private int p_rx_threshold_2 = 10;
	/**
	 * isTransportEnabled treats any value other than "0" as enabled; updateTransport then writes
	 * back exactly "1" or "0".
	 */
	private String p_TRANSPORT = "1";
	private String p_TRANSPORT_LARGE = "0";
	private String p_PROMISCUOUS = "0";
	private String p_MAINTENANCE = "0";
	private int p_MAINTENANCE_WINDOWS = 1;
	private int p_MAINTENANCE_PENDING_RW = 64;
	/**
	 * The two maintenance flags mirror rio_p_maintenance_master_slave: setting either flag
	 * recomputes the enum, and setting the enum recomputes both flags and
	 * maintenance_layer_setting.
	 */
	private boolean p_MAINTENANCE_SLAVE = false;
	private boolean p_MAINTENANCE_MASTER = true;
	private MaintenanceLLInterface rio_p_maintenance_master_slave = MaintenanceLLInterface.AVALONMASTER;
	/**
	 * p_IO_MASTER and p_IO_SLAVE mirror rio_p_io_master_slave in the same way; their defaults "1"
	 * and "1" correspond to AVALONMASTERSLAVE and to logical_layer_setting "0".
	 */
	private String p_IO_MASTER = "1";
	private int p_IO_MASTER_WINDOWS = 1;
	private int p_IO_MASTER_PENDING_READS = 8;
	private String p_IO_SLAVE = "1";
	private int p_IO_SLAVE_WINDOWS = 1;
	private int p_IO_SLAVE_OUTSTANDING_NREADS = 16;
	private int p_IO_SLAVE_OUTSTANDING_NWRITE_RS = 8;
	private MaintenanceLLInterface rio_p_io_master_slave = MaintenanceLLInterface.AVALONMASTERSLAVE;
	/**
	 * logical_layer_setting maps "0" to master and slave, "1" to slave only, "2" to master only
	 * and "3" to neither, as coded in setLogical_layer_setting and adjustIOMasterSlave.
	 */
	private String logical_layer_setting = "0";
	private String p_DEVICE_ID = "0x0000";
	private String p_DEVICE_VENDOR_ID = "0x0000";
	private String p_DEVICE_REV = "0x00000000";
	private String p_ASSEMBLY_ID = "0x0000";
	private String p_ASSEMBLY_VENDOR_ID = "0x0000";
	private String p_ASSEMBLY_REVISION = "0x0000";
	private String p_FIRST_EF_PTR = "0x0100";
	private String p_BRIDGE = "0";
	private String p_MEMORY = "0";
	private String p_PROCESSOR = "0";
	private String p_SWITCH = "0";
	private int p_PORT_TOTAL = 1;
	private String p_PORT_NUMBER = "0x00";
	private String gxb_button = "Configure Transceiver...";
	/**
	 * lvds_baud_label and param_rate_unit are display strings; updatePhyMode swaps them to "Data
	 * rate:" and "Mbps" in parallel mode and back to "Baud rate:" and "Mbaud" otherwise.
	 */
	private String lvds_baud_label = "Baud rate:";
	private String param_rate_unit = "Mbaud";
	private String parallel_mode_panel = "na";
	private String passthrough_desc = "na";
	/**
	 * maintenance_layer_setting uses the same "0" to "3" coding as logical_layer_setting, but for
	 * the maintenance interface.
	 */
	private String maintenance_layer_setting = "3";
	private String p_DRBELL_TX = "0";
	private String p_DRBELL_RX = "0";
	private String p_DRBELL_WRITE_ORDER = "0";
	/**
	 * p_UNDER_SOPC is compared with "0" and "1"; together with the device family it decides which
	 * messages validateSelf sends and whether updatePhyMode keeps the PHY selector enabled for
	 * families that use the PHY path.
	 */
	private String p_UNDER_SOPC = "0";
	/**
	 * Null means no transport value is saved. While the IContext reports SOPCContext,
	 * updateTransport parks the user's p_TRANSPORT here and forces "1"; once the context changes,
	 * the saved value is restored and this field goes back to null.
	 */
	private String temp_init_p_TRANSPORT = null;

	private boolean gui_under_test = false;
	private String p_READ_WRITE_ORDER = "0";
	private AlteraRio moduleCore = null;
	private String p_SOURCE_OPERATION_DATA_MESSAGE = "0";
	private String p_DESTINATION_OPERATION_DATA_MESSAGE = "0";
	private String p_MIG_TO_HW_TCL = "0";
	/**
	 * These message texts are used only by validateRates: the ERROR strings go out at Error level
	 * when the rate is outside the allowed bounds, and the WARNING strings at Warning level when
	 * the rate is inside the bounds but not one of the listed values.
	 */
	private final String ARRIAGXx1ERROR = "The supported baud rates for 1x mode in Arria GX are 1250, 2500 and 3125 Mbaud.";
	private final String ARRIAGXx4ERROR = "The supported baud rates for 4x mode in Arria GX are 1250 and  2500 Mbaud.";
	private final String BAUDRATEERROR = "The supported baud rates are 1250,2500 and 3125 Mbaud.";
	private final String BAUDRATEWARNING = "The supported baud rates are 1250,2500 and 3125 Mbaud.";
	private final String S4GX_BAUDRATEERROR = "The supported baud rates are 1250,2500,3125 and 5000 Mbaud.";
	private final String S4GX_BAUDRATEWARNING = "The supported baud rates are 1250,2500,3125 and 5000 Mbaud.";

	/**
	 * The IntChoice annotation on the setter allows 20 through 32; validateSelf enables this
	 * parameter only while p_IO_SLAVE is "1".
	 */
	private int p_IO_SLAVE_WIDTH = 30;
	private String p_TX_PORT_WRITE = "1";
	private String p_RX_PORT_WRITE = "1";
	private String p_MAINTENANCE_MASTER_LOOPBACK = "0";
	private String p_SYS_MNT_SLAVE_BASE = "0";
	/**
	 * The reference clock is stored as text without a trailing ".0" for whole numbers, such as
	 * "125" or "78.125", because isInRange compares it as a string against the range list built in
	 * calculateRefClkFreqRange.
	 */
	private String p_ref_clk_freq = "125";
	/**
	 * updatePhyMode either fixes VCCH to a single value ("N/A", "1.4" or "1.5") and disables it,
	 * or offers "1.2" and "1.5" and falls back to "1.5".
	 */
	private String p_VCCH = "1.5";
	private String p_PASS_THROUGH_TEXT = "The transport layer routes all unrecognized packets to this interface.\n"
			+ "Unrecognized packets contain types for logical layers not enabled in this \n"
			+ "MegaCore function, or destination IDs not assigned to this endpoint.";
	/**
	 * validateStartingChannel limits this to multiples of 4 and resets it to "0" when the current
	 * value is not in the new list.
	 */
	private String p_RECONFIG_START_CHANNEL = "0";

	/**
	 * Maps module-core parameter names to the values recorded for them. validateALTGX compares
	 * each entry with the module core's current value to detect a transceiver configuration that
	 * no longer matches.
	 */
	private java.util.Map<String, String> p_rio_altgx_keyParameters_used = new HashMap<String, String>();
	private String p_SYNC_ACKID = "0";
	private String p_SEND_RESET_DEVICE = "0";
	private String altgx_generated = "0";
	private int p_LINK_REQUEST_ATTEMPTS = 7;
	private String p_IO_MASTER_READ_BYTEENABLE = "0";

	@Override
	public int getp_LINK_REQUEST_ATTEMPTS()
	{
		return this.p_LINK_REQUEST_ATTEMPTS;
	}

	/**
	 * The IntChoice annotation restricts the value to 1 through 7 for the descriptor; the setter
	 * itself assigns any int.
	 */
	@BeanElementAnnotation.IntChoice(dflt = 1, choices = { 1, 2, 3, 4, 5, 6, 7 })
	public void setp_LINK_REQUEST_ATTEMPTS(int p_value)
	{
		// The old value is captured before assignment so listeners get both old and new; an int is
		// boxed into an Integer here. Most setters in this class follow the same pattern.
		Object temp = this.p_LINK_REQUEST_ATTEMPTS;
		this.p_LINK_REQUEST_ATTEMPTS = p_value;
		fireChangeEvent("p_LINK_REQUEST_ATTEMPTS", temp, this.p_LINK_REQUEST_ATTEMPTS);
	}

	public String getP_SEND_RESET_DEVICE()
	{
		return p_SEND_RESET_DEVICE;
	}

	public void setP_SEND_RESET_DEVICE(String p_send_reset_device)
	{
		Object temp = this.p_SEND_RESET_DEVICE;
		this.p_SEND_RESET_DEVICE = p_send_reset_device;
		fireChangeEvent("p_SEND_RESET_DEVICE", temp, this.p_SEND_RESET_DEVICE);
	}

	public String getP_SYNC_ACKID()
	{
		return p_SYNC_ACKID;
	}

	public void setP_SYNC_ACKID(String p_sync_ackid)
	{
		Object temp = this.p_SYNC_ACKID;
		this.p_SYNC_ACKID = p_sync_ackid;
		fireChangeEvent("p_SYNC_ACKID", temp, this.p_SYNC_ACKID);
	}

	/**
	 * Returns the live map rather than a copy, so a caller that edits it changes what
	 * validateALTGX compares on the next pass.
	 */
	public Map<String, String> getP_rio_altgx_keyParameters_used()
	{
		return p_rio_altgx_keyParameters_used;
	}

	/**
	 * Replaces the map reference itself, so later edits made through the caller's map are also
	 * seen by validateALTGX.
	 */
	public void setP_rio_altgx_keyParameters_used(Map<String, String> p_rio_altgx_keyParameters_used)
	{
		Object temp = this.p_rio_altgx_keyParameters_used;
		this.p_rio_altgx_keyParameters_used = p_rio_altgx_keyParameters_used;
		this.fireChangeEvent("p_rio_altgx_keyParameters_used", temp, this.p_rio_altgx_keyParameters_used);
	}

	@Override
	public String getAlt_top()
	{
		return alt_top;
	}

	public void setAlt_top(String alt_top)
	{
		Object temp = this.alt_top;
		this.alt_top = alt_top;
		this.fireChangeEvent("alt_top", temp, this.alt_top);
	}

	@Override
	public String getDoes()
	{
		return does;
	}

	public void setDoes(String does)
	{
		Object temp = this.does;
		this.does = does;
		this.fireChangeEvent("does", temp, this.does);
	}

	@Override
	public String getP_iptb_top()
	{
		return p_iptb_top;
	}

	public void setP_iptb_top(String p_iptb_top)
	{
		Object temp = this.p_iptb_top;
		this.p_iptb_top = p_iptb_top;
		this.fireChangeEvent("p_iptb_top", temp, this.p_iptb_top);
	}

	@Override
	public String getP_family_id()
	{
		return p_family_id;
	}

	public void setP_family_id(String p_family_id)
	{
		Object temp = this.p_family_id;
		this.p_family_id = p_family_id;
		this.fireChangeEvent("p_family_id", temp, this.p_family_id);
	}

	@Override
	public String getP_VOD()
	{
		return p_VOD;
	}

	public void setP_VOD(String p_vod)
	{
		Object temp = this.p_VOD;
		this.p_VOD = p_vod;
		this.fireChangeEvent("p_VOD", temp, this.p_VOD);
	}

	@Override
	public String getP_TX_PREEMPH()
	{
		return p_TX_PREEMPH;
	}

	public void setP_TX_PREEMPH(String p_tx_preemph)
	{
		Object temp = this.p_TX_PREEMPH;
		this.p_TX_PREEMPH = p_tx_preemph;
		this.fireChangeEvent("p_TX_PREEMPH", temp, this.p_TX_PREEMPH);
	}

	@Override
	public String getP_PREEMP_CONFIG()
	{
		return p_PREEMP_CONFIG;
	}

	public void setP_PREEMP_CONFIG(String p_preemp_config)
	{
		Object temp = this.p_PREEMP_CONFIG;
		this.p_PREEMP_CONFIG = p_preemp_config;
		this.fireChangeEvent("p_PREEMP_CONFIG", temp, this.p_PREEMP_CONFIG);
	}

	@Override
	public String getP_RXEQ()
	{
		return p_RXEQ;
	}

	public void setP_RXEQ(String p_rxeq)
	{
		Object temp = this.p_RXEQ;
		this.p_RXEQ = p_rxeq;
		this.fireChangeEvent("p_RXEQ", temp, this.p_RXEQ);
	}

	@Override
	public String getP_RXEX_CONFIG()
	{
		return p_RXEX_CONFIG;
	}

	public void setP_RXEX_CONFIG(String p_rxex_config)
	{
		Object temp = this.p_RXEX_CONFIG;
		this.p_RXEX_CONFIG = p_rxex_config;
		this.fireChangeEvent("p_RXEX_CONFIG", temp, this.p_RXEX_CONFIG);
	}

	@Override
	public TXBandWidthMap getP_TX_PLL_BW()
	{
		return p_TX_PLL_BW;
	}

	public void setP_TX_PLL_BW(TXBandWidthMap p_tx_pll_bw)
	{
		Object temp = this.p_TX_PLL_BW;
		this.p_TX_PLL_BW = p_tx_pll_bw;
		this.fireChangeEvent("p_TX_PLL_BW", temp, this.p_TX_PLL_BW);
	}

	@Override
	public RXBandWidthMap getP_RX_PLL_BW()
	{
		return p_RX_PLL_BW;
	}

	public void setP_RX_PLL_BW(RXBandWidthMap p_rx_pll_bw)
	{
		Object temp = this.p_RX_PLL_BW;
		this.p_RX_PLL_BW = p_rx_pll_bw;
		this.fireChangeEvent("p_RX_PLL_BW", temp, this.p_RX_PLL_BW);
	}

	@Override
	public ModeSelection getMode_selection()
	{
		return mode_selection;
	}

	/**
	 * Changing the mode does not update p_x4_mode, p_x2_mode, p_serial or p_ADAT here; those
	 * follow on the next validateSelf, through updatePhyMode and validateRates.
	 */
	public void setMode_selection(ModeSelection mode_selection)
	{
		Object temp = this.mode_selection;
		this.mode_selection = mode_selection;
		this.fireChangeEvent("mode_selection", temp, this.mode_selection);
	}

	@Override
	public PhySelection getPhy_selection()
	{
		return phy_selection;
	}

	/**
	 * Only the field and event change here; channel ranges, VCCH, reference-clock ranges and the
	 * gxb button are recomputed on the next validateSelf.
	 */
	public void setPhy_selection(PhySelection phy_selection)
	{
		Object temp = this.phy_selection;
		this.phy_selection = phy_selection;
		this.fireChangeEvent("phy_selection", temp, this.phy_selection);
	}

	@Override
	public String getP_xgmii()
	{
		return p_xgmii;
	}

	public void setP_xgmii(String p_xgmii)
	{
		Object temp = this.p_xgmii;
		this.p_xgmii = p_xgmii;
		this.fireChangeEvent("p_xgmii", temp, this.p_xgmii);
	}

	@Override
	public String getP_serial()
	{
		return p_serial;
	}

	public void setP_serial(String p_serial)
	{
		Object temp = this.p_serial;
		this.p_serial = p_serial;
		this.fireChangeEvent("p_serial", temp, this.p_serial);
	}

	@Override
	public String getP_x4_mode()
	{
		return p_x4_mode;
	}

	public void setP_x4_mode(String p_x4_mode)
	{
		Object temp = this.p_x4_mode;
		this.p_x4_mode = p_x4_mode;
		this.fireChangeEvent("p_x4_mode", temp, this.p_x4_mode);
	}

	public String getP_x2_mode()
	{
		return this.p_x2_mode;
	}

	public void setP_x2_mode(String p_x2_mode)
	{
		Object temp = this.p_x2_mode;
		this.p_x2_mode = p_x2_mode;
		this.fireChangeEvent("p_x2_mode", temp, this.p_x2_mode);
	}

	@Override
	public String getP_GENERIC_LOGICAL()
	{
		return p_GENERIC_LOGICAL;
	}

	public void setP_GENERIC_LOGICAL(String p_generic_logical)
	{
		Object temp = this.p_GENERIC_LOGICAL;
		this.p_GENERIC_LOGICAL = p_generic_logical;
		this.fireChangeEvent("p_GENERIC_LOGICAL", temp, this.p_GENERIC_LOGICAL);
	}

	@Override
	public String getP_IO_MASTER_READ_BYTEENABLE()
	{
		return p_IO_MASTER_READ_BYTEENABLE;
	}

	public void setP_IO_MASTER_READ_BYTEENABLE(String p_io_master_read_byteenable)
	{
		Object temp = this.p_IO_MASTER_READ_BYTEENABLE;
		this.p_IO_MASTER_READ_BYTEENABLE = p_io_master_read_byteenable;
		this.fireChangeEvent("p_IO_MASTER_READ_BYTEENABLE", temp, this.p_IO_MASTER_READ_BYTEENABLE);
	}

	public String getP_MIG_TO_HW_TCL()
	{
		return this.p_MIG_TO_HW_TCL;
	}

	public void setP_MIG_TO_HW_TCL(String p_MIG_TO_HW_TCL)
	{
		Object temp = this.p_MIG_TO_HW_TCL;
		this.p_MIG_TO_HW_TCL = p_MIG_TO_HW_TCL;
		this.fireChangeEvent("p_MIG_TO_HW_TCL", temp, this.p_MIG_TO_HW_TCL);
	}

	@Override
	public int getP_data_rate()
	{
		return p_data_rate;
	}

	/**
	 * No range check happens here; validateRates reports out-of-range rates and
	 * calculateRefClkFreqRange rebuilds the reference-clock choices for the new rate.
	 */
	public void setP_data_rate(int p_data_rate)
	{
		Object temp = this.p_data_rate;
		this.p_data_rate = p_data_rate;
		this.fireChangeEvent("p_data_rate", temp, this.p_data_rate);
	}

	@Override
	public String getP_RXBUFRSIZE()
	{
		return p_RXBUFRSIZE;
	}

	public void setP_RXBUFRSIZE(String p_rxbufrsize)
	{
		Object temp = this.p_RXBUFRSIZE;
		this.p_RXBUFRSIZE = p_rxbufrsize;
		this.fireChangeEvent("p_RXBUFRSIZE", temp, this.p_RXBUFRSIZE);
	}

	@Override
	public String getP_TXBUFRSIZE()
	{
		return p_TXBUFRSIZE;
	}

	public void setP_TXBUFRSIZE(String p_txbufrsize)
	{
		Object temp = this.p_TXBUFRSIZE;
		this.p_TXBUFRSIZE = p_txbufrsize;
		this.fireChangeEvent("p_TXBUFRSIZE", temp, this.p_TXBUFRSIZE);
	}

	@Override
	public String getP_ADAT()
	{
		return p_ADAT;
	}

	public void setP_ADAT(String p_adat)
	{
		Object temp = this.p_ADAT;
		this.p_ADAT = p_adat;
		this.fireChangeEvent("p_ADAT", temp, this.p_ADAT);
	}

	@Override
	public String getP_DPA()
	{
		return p_DPA;
	}

	public void setP_DPA(String p_DPA)
	{
		Object temp = this.p_DPA;
		this.p_DPA = p_DPA;
		this.fireChangeEvent("p_DPA", temp, this.p_DPA);
	}

	@Override
	public String getDpa_description()
	{
		return dpa_description;
	}

	public void setDpa_description(String dpa_description)
	{
		Object temp = this.dpa_description;
		this.dpa_description = dpa_description;
		this.fireChangeEvent("dpa_description", temp, this.dpa_description);
	}

	@Override
	public String getAuto_cfg_rx()
	{
		return auto_cfg_rx;
	}

	public void setAuto_cfg_rx(String auto_cfg_rx)
	{
		Object temp = this.auto_cfg_rx;
		this.auto_cfg_rx = auto_cfg_rx;
		this.fireChangeEvent("auto_cfg_rx", temp, this.auto_cfg_rx);
	}

	@Override
	public int getP_rx_threshold_0()
	{
		return p_rx_threshold_0;
	}

	public void setP_rx_threshold_0(int p_rx_threshold_0)
	{
		Object temp = this.p_rx_threshold_0;
		this.p_rx_threshold_0 = p_rx_threshold_0;
		this.fireChangeEvent("p_rx_threshold_0", temp, this.p_rx_threshold_0);
	}

	@Override
	public int getP_rx_threshold_1()
	{
		return p_rx_threshold_1;
	}

	public void setP_rx_threshold_1(int p_rx_threshold_1)
	{
		Object temp = this.p_rx_threshold_1;
		this.p_rx_threshold_1 = p_rx_threshold_1;
		this.fireChangeEvent("p_rx_threshold_1", temp, this.p_rx_threshold_1);
	}

	@Override
	public int getP_rx_threshold_2()
	{
		return p_rx_threshold_2;
	}

	public void setP_rx_threshold_2(int p_rx_threshold_2)
	{
		Object temp = this.p_rx_threshold_2;
		this.p_rx_threshold_2 = p_rx_threshold_2;
		this.fireChangeEvent("p_rx_threshold_2", temp, this.p_rx_threshold_2);
	}

	@Override
	public String getP_TRANSPORT()
	{
		return this.p_TRANSPORT;
	}

	/**
	 * Under SOPCContext, updateTransport saves this value and overrides it with "1" on the next
	 * validation pass.
	 */
	public void setP_TRANSPORT(String p_transport)
	{
		Object temp = this.p_TRANSPORT;
		this.p_TRANSPORT = p_transport;
		this.fireChangeEvent("p_TRANSPORT", temp, this.p_TRANSPORT);
	}

	@Override
	public String getp_PROMISCUOUS()
	{
		return this.p_PROMISCUOUS;
	}

	public void setp_PROMISCUOUS(String p_PROMISCUOUS)
	{
		Object temp = this.p_PROMISCUOUS;
		this.p_PROMISCUOUS = p_PROMISCUOUS;
		this.fireChangeEvent("p_PROMISCUOUS", temp, this.p_PROMISCUOUS);
	}

	@Override
	public String getp_TRANSPORT_LARGE()
	{
		return this.p_TRANSPORT_LARGE;
	}

	public void setp_TRANSPORT_LARGE(String p_transport_large)
	{
		Object temp = this.p_TRANSPORT_LARGE;
		this.p_TRANSPORT_LARGE = p_transport_large;
		this.fireChangeEvent("p_TRANSPORT_LARGE", temp, this.p_TRANSPORT_LARGE);
	}

	@Override
	public String getP_MAINTENANCE()
	{
		return this.p_MAINTENANCE;
	}

	public void setP_MAINTENANCE(String p_maintenance)
	{
		Object temp = this.p_MAINTENANCE;
		this.p_MAINTENANCE = p_maintenance;
		this.fireChangeEvent("p_MAINTENANCE", temp, this.p_MAINTENANCE);
	}

	@Override
	public int getP_MAINTENANCE_WINDOWS()
	{
		return this.p_MAINTENANCE_WINDOWS;
	}

	/**
	 * Allows 1 through 16 windows; updateTransport enables this parameter only for the
	 * AVALONMASTERSLAVE and AVALONSLAVE maintenance interfaces.
	 */
	@BeanElementAnnotation.IntChoice(dflt = 1, choices = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 })
	public void setP_MAINTENANCE_WINDOWS(int p_maintenance_windows)
	{
		Object temp = this.p_MAINTENANCE_WINDOWS;
		this.p_MAINTENANCE_WINDOWS = p_maintenance_windows;
		this.fireChangeEvent("p_MAINTENANCE_WINDOWS", temp, this.p_MAINTENANCE_WINDOWS);
	}

	@Override
	public int getP_MAINTENANCE_PENDING_RW()
	{
		return p_MAINTENANCE_PENDING_RW;
	}

	public void setP_MAINTENANCE_PENDING_RW(int p_MAINTENANCE_PENDING_RW)
	{
		Object temp = this.p_MAINTENANCE_PENDING_RW;
		this.p_MAINTENANCE_PENDING_RW = p_MAINTENANCE_PENDING_RW;
		this.fireChangeEvent("p_MAINTENANCE_PENDING_RW", temp, this.p_MAINTENANCE_PENDING_RW);
	}

	@Override
	public int getP_IO_MASTER_WINDOWS()
	{
		return p_IO_MASTER_WINDOWS;
	}

	@BeanElementAnnotation.IntChoice(dflt = 1, choices = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 })
	public void setP_IO_MASTER_WINDOWS(int p_io_master_windows)
	{
		Object temp = this.p_IO_MASTER_WINDOWS;
		this.p_IO_MASTER_WINDOWS = p_io_master_windows;
		this.fireChangeEvent("p_IO_MASTER_WINDOWS", temp, this.p_IO_MASTER_WINDOWS);
	}

	@Override
	public int getP_IO_MASTER_PENDING_READS()
	{
		return p_IO_MASTER_PENDING_READS;
	}

	public void setP_IO_MASTER_PENDING_READS(int p_io_master_pending_reads)
	{
		Object temp = this.p_IO_MASTER_PENDING_READS;
		this.p_IO_MASTER_PENDING_READS = p_io_master_pending_reads;
		this.fireChangeEvent("p_IO_MASTER_PENDING_READS", temp, this.p_IO_MASTER_PENDING_READS);
	}

	@Override
	public int getP_IO_SLAVE_WINDOWS()
	{
		return p_IO_SLAVE_WINDOWS;
	}

	@BeanElementAnnotation.IntChoice(dflt = 1, choices = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 })
	public void setP_IO_SLAVE_WINDOWS(int p_io_slave_windows)
	{
		Object temp = this.p_IO_SLAVE_WINDOWS;
		this.p_IO_SLAVE_WINDOWS = p_io_slave_windows;
		this.fireChangeEvent("p_IO_SLAVE_WINDOWS", temp, this.p_IO_SLAVE_WINDOWS);
	}

	@Override
	public int getP_IO_SLAVE_OUTSTANDING_NREADS()
	{
		return p_IO_SLAVE_OUTSTANDING_NREADS;
	}

	public void setP_IO_SLAVE_OUTSTANDING_NREADS(int p_io_slave_outstanding_nreads)
	{
		Object temp = this.p_IO_SLAVE_OUTSTANDING_NREADS;
		this.p_IO_SLAVE_OUTSTANDING_NREADS = p_io_slave_outstanding_nreads;
		this.fireChangeEvent("p_IO_SLAVE_OUTSTANDING_NREADS", temp, this.p_IO_SLAVE_OUTSTANDING_NREADS);
	}

	@Override
	public int getP_IO_SLAVE_OUTSTANDING_NWRITE_RS()
	{
		return p_IO_SLAVE_OUTSTANDING_NWRITE_RS;
	}

	public void setP_IO_SLAVE_OUTSTANDING_NWRITE_RS(int p_io_slave_outstanding_nwrite_rs)
	{
		Object temp = this.p_IO_SLAVE_OUTSTANDING_NWRITE_RS;
		this.p_IO_SLAVE_OUTSTANDING_NWRITE_RS = p_io_slave_outstanding_nwrite_rs;
		this.fireChangeEvent("p_IO_SLAVE_OUTSTANDING_NWRITE_RS", temp, this.p_IO_SLAVE_OUTSTANDING_NWRITE_RS);
	}

	@Override
	public String getLogical_layer_setting()
	{
		return this.logical_layer_setting;
	}

	/**
	 * The string must not be null, because equalsIgnoreCase is called on it. A value outside "0"
	 * to "3" changes only this field and leaves rio_p_io_master_slave and the I/O flags as they
	 * were.
	 */
	public void setLogical_layer_setting(String logical_layer_setting)
	{
		Object temp = this.logical_layer_setting;
		this.logical_layer_setting = logical_layer_setting;

		if (this.logical_layer_setting.equalsIgnoreCase("0"))
		{
			// setRio_p_io_master_slave runs adjustIOMasterSlave, which sets p_IO_SLAVE and
			// p_IO_MASTER and writes the same code back into logical_layer_setting, so the round
			// trip leaves "0" unchanged and does not recurse.
			setRio_p_io_master_slave(MaintenanceLLInterface.AVALONMASTERSLAVE);
		}
		else if (this.logical_layer_setting.equalsIgnoreCase("1"))
		{
			setRio_p_io_master_slave(MaintenanceLLInterface.AVALONSLAVE);
		}
		else if (this.logical_layer_setting.equalsIgnoreCase("2"))
		{
			setRio_p_io_master_slave(MaintenanceLLInterface.AVALONMASTER);
		}
		else if (this.logical_layer_setting.equalsIgnoreCase("3"))
		{
			setRio_p_io_master_slave(MaintenanceLLInterface.NONE);
		}

		// This event fires after the rio_p_io_master_slave event raised inside the branch above,
		// so listeners see the enum change first.
		this.fireChangeEvent("logical_layer_setting", temp, this.logical_layer_setting);
	}

	@Override
	public String getP_DEVICE_ID()
	{
		return this.p_DEVICE_ID;
	}

	public void setP_DEVICE_ID(String p_device_id)
	{
		Object temp = this.p_DEVICE_ID;
		this.p_DEVICE_ID = p_device_id;
		this.fireChangeEvent("p_DEVICE_ID", temp, this.p_DEVICE_ID);
	}

	@Override
	public String getP_DEVICE_VENDOR_ID()
	{
		return this.p_DEVICE_VENDOR_ID;
	}

	public void setP_DEVICE_VENDOR_ID(String p_device_vendor_id)
	{
		Object temp = this.p_DEVICE_VENDOR_ID;
		this.p_DEVICE_VENDOR_ID = p_device_vendor_id;
		this.fireChangeEvent("p_DEVICE_VENDOR_ID", temp, this.p_DEVICE_VENDOR_ID);
	}

	@Override
	public String getP_DEVICE_REV()
	{
		return this.p_DEVICE_REV;
	}

	public void setP_DEVICE_REV(String p_device_rev)
	{
		Object temp = this.p_DEVICE_REV;
		this.p_DEVICE_REV = p_device_rev;
		this.fireChangeEvent("p_DEVICE_REV", temp, this.p_DEVICE_REV);
	}

	@Override
	public String getP_ASSEMBLY_ID()
	{
		return this.p_ASSEMBLY_ID;
	}

	public void setP_ASSEMBLY_ID(String p_assembly_id)
	{
		Object temp = this.p_ASSEMBLY_ID;
		this.p_ASSEMBLY_ID = p_assembly_id;
		this.fireChangeEvent("p_ASSEMBLY_ID", temp, this.p_ASSEMBLY_ID);
	}

	@Override
	public String getP_ASSEMBLY_VENDOR_ID()
	{
		return this.p_ASSEMBLY_VENDOR_ID;
	}

	public void setP_ASSEMBLY_VENDOR_ID(String p_assembly_vendor_id)
	{
		Object temp = this.p_ASSEMBLY_VENDOR_ID;
		this.p_ASSEMBLY_VENDOR_ID = p_assembly_vendor_id;
		this.fireChangeEvent("p_ASSEMBLY_VENDOR_ID", temp, this.p_ASSEMBLY_VENDOR_ID);
	}

	@Override
	public String getP_ASSEMBLY_REVISION()
	{
		return this.p_ASSEMBLY_REVISION;
	}

	public void setP_ASSEMBLY_REVISION(String p_assembly_revision)
	{
		Object temp = this.p_ASSEMBLY_REVISION;
		this.p_ASSEMBLY_REVISION = p_assembly_revision;
		this.fireChangeEvent("p_ASSEMBLY_REVISION", temp, this.p_ASSEMBLY_REVISION);
	}

	@Override
	public String getP_FIRST_EF_PTR()
	{
		return this.p_FIRST_EF_PTR;

	}

	public void setP_FIRST_EF_PTR(String p_first_ef_ptr)
	{
		Object temp = this.p_FIRST_EF_PTR;
		this.p_FIRST_EF_PTR = p_first_ef_ptr;
		this.fireChangeEvent("p_FIRST_EF_PTR", temp, this.p_FIRST_EF_PTR);
	}

	@Override
	public String getP_BRIDGE()
	{
		return this.p_BRIDGE;
	}

	public void setP_BRIDGE(String p_bridge)
	{
		Object temp = this.p_BRIDGE;
		this.p_BRIDGE = p_bridge;
		this.fireChangeEvent("p_BRIDGE", temp, this.p_BRIDGE);
	}

	@Override
	public String getP_MEMORY()
	{
		return this.p_MEMORY;
	}

	public void setP_MEMORY(String p_memory)
	{
		Object temp = this.p_MEMORY;
		this.p_MEMORY = p_memory;
		this.fireChangeEvent("p_MEMORY", temp, this.p_MEMORY);
	}

	@Override
	public String getP_PROCESSOR()
	{
		return this.p_PROCESSOR;
	}

	public void setP_PROCESSOR(String p_processor)
	{
		Object temp = this.p_PROCESSOR;
		this.p_PROCESSOR = p_processor;
		this.fireChangeEvent("p_PROCESSOR", temp, this.p_PROCESSOR);
	}

	@Override
	public String getP_SWITCH()
	{
		return p_SWITCH;
	}

	public void setP_SWITCH(String p_switch)
	{
		Object temp = this.p_SWITCH;
		this.p_SWITCH = p_switch;
		this.fireChangeEvent("p_SWITCH", temp, this.p_SWITCH);
	}

	@Override
	public int getP_PORT_TOTAL()
	{
		return p_PORT_TOTAL;
	}

	/**
	 * The bounds come from RIORangeConstants; updateCapability enables the parameter only while
	 * p_SWITCH is not "0" and the transport layer is on.
	 */
	@BeanElementAnnotation.IntRange(dflt = 1, low = RIORangeConstants.NUMBER_OF_PORTS_LOW, high = RIORangeConstants.NUMBER_OF_PORTS_HIGH)
	public void setP_PORT_TOTAL(int p_port_total)
	{
		Object temp = this.p_PORT_TOTAL;
		this.p_PORT_TOTAL = p_port_total;
		this.fireChangeEvent("p_PORT_TOTAL", temp, this.p_PORT_TOTAL);
	}

	@Override
	public String getP_PORT_NUMBER()
	{
		return this.p_PORT_NUMBER;
	}

	public void setP_PORT_NUMBER(String p_port_number)
	{
		Object temp = this.p_PORT_NUMBER;
		this.p_PORT_NUMBER = p_port_number;
		this.fireChangeEvent("p_PORT_NUMBER", temp, this.p_PORT_NUMBER);
	}

	@Override
	public String getGxb_button()
	{
		return this.gxb_button;
	}

	public void setGxb_button(String gxb_button)
	{
		Object temp = this.gxb_button;
		this.gxb_button = gxb_button;
		this.fireChangeEvent("gxb_button", temp, this.gxb_button);
	}

	@Override
	public String getLvds_baud_label()
	{
		return lvds_baud_label;
	}

	public void setLvds_baud_label(String lvds_baud_label)
	{
		Object temp = this.lvds_baud_label;
		this.lvds_baud_label = lvds_baud_label;
		this.fireChangeEvent("lvds_baud_label", temp, this.lvds_baud_label);
	}

	@Override
	public String getParam_rate_unit()
	{
		return this.param_rate_unit;
	}

	public void setParam_rate_unit(String param_rate_unit)
	{
		Object temp = this.param_rate_unit;
		this.param_rate_unit = param_rate_unit;
		this.fireChangeEvent("param_rate_unit", temp, this.param_rate_unit);
	}

	@Override
	public String getParallel_mode_panel()
	{
		return this.parallel_mode_panel;
	}

	public void setParallel_mode_panel(String parallel_mode_panel)
	{
		Object temp = this.parallel_mode_panel;
		this.parallel_mode_panel = parallel_mode_panel;
		this.fireChangeEvent("parallel_mode_panel", temp, this.parallel_mode_panel);
	}

	@Override
	public String getPassthrough_desc()
	{
		return passthrough_desc;
	}

	public void setPassthrough_desc(String passthrough_desc)
	{
		Object temp = this.passthrough_desc;
		this.passthrough_desc = passthrough_desc;
		this.fireChangeEvent("passthrough_desc", temp, this.passthrough_desc);
	}

	@Override
	public String getMaintenance_layer_setting()
	{
		return this.maintenance_layer_setting;
	}

	/**
	 * The same rules as setLogical_layer_setting apply, applied to the maintenance enum: null is
	 * not accepted, and unknown codes change only this field.
	 */
	public void setMaintenance_layer_setting(String maintenance_layer_setting)
	{
		Object temp = this.maintenance_layer_setting;
		this.maintenance_layer_setting = maintenance_layer_setting;

		if (this.maintenance_layer_setting.equalsIgnoreCase("0"))
		{
			// setRio_p_maintenance_master_slave runs adjustMaintenanceMasterSlave, which sets both
			// maintenance flags and writes "0" back into maintenance_layer_setting.
			setRio_p_maintenance_master_slave(MaintenanceLLInterface.AVALONMASTERSLAVE);
		}
		else if (this.maintenance_layer_setting.equalsIgnoreCase("1"))
		{
			setRio_p_maintenance_master_slave(MaintenanceLLInterface.AVALONSLAVE);
		}
		else if (this.maintenance_layer_setting.equalsIgnoreCase("2"))
		{
			setRio_p_maintenance_master_slave(MaintenanceLLInterface.AVALONMASTER);
		}
		else if (this.maintenance_layer_setting.equalsIgnoreCase("3"))
		{
			setRio_p_maintenance_master_slave(MaintenanceLLInterface.NONE);
		}

		this.fireChangeEvent("maintenance_layer_setting", temp, this.maintenance_layer_setting);
	}

	@Override
	public String getP_VOD_CONFIG()
	{
		return this.p_VOD_CONFIG;
	}

	public void setP_VOD_CONFIG(String p_vod_config)
	{
		Object temp = this.p_VOD_CONFIG;
		this.p_VOD_CONFIG = p_vod_config;
		this.fireChangeEvent("p_VOD_CONFIG", temp, this.p_VOD_CONFIG);
	}

	/**
	 * Detects whether the module core's parameters have drifted from the values recorded for the
	 * transceiver block, warns the user if so, and tells the qmegawiz-file generator extension
	 * whether to force a regeneration.
	 */
	private boolean validateALTGX(IMessageLogger messageListener)
	{
		boolean result = true;
		Map<String, String> myMap = this.getP_rio_altgx_keyParameters_used();
		// The loop stops at the first mismatch; an empty map leaves result true, so the generator
		// gets forceUpdate(false).
		for (String key : myMap.keySet())
		{
			// The comparison ignores case; every stored value must be non-null because
			// equalsIgnoreCase is called on it.
			if (!myMap.get(key).equalsIgnoreCase(this.getModuleCore().getValueString(key)))
			{
				result = false;
				break;
			}
		}
		// The generator extension may be absent, so both branches below check for null before
		// calling forceUpdate.
		IMegawizardGenerateQmegawizFiles myGenerateQmegawizFiles = moduleCore.getExtension(IMegawizardGenerateQmegawizFiles.class);
		if (!result)
		{
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Warning);
			m.setProblemDescription("The transceiver block settings have been reset to default values. "
					+ "Please click on \"Configure Transceiver...\" to reconfigure the transceiver block.");
			messageListener.receiveMessage(m);
			if (myGenerateQmegawizFiles != null)
				myGenerateQmegawizFiles.forceUpdate(true);
		}
		else
		{
			if (myGenerateQmegawizFiles != null)
				myGenerateQmegawizFiles.forceUpdate(false);
		}
		return true;

	}

	/**
	 * Performs defined validation over the parameter store.
	 * 
	 * @param messageListener
	 *            A message listener that can handle parameter validation
	 *            messages
	 * @return the combined result of the validation steps
	 */
	public boolean validateSelf(IMessageLogger messageListener)
	{

		// The order of the steps matters because each may rewrite fields read later:
		// validateTransceiver can set p_ADAT to "64" before validateRates computes the clock, and
		// updateTransport settles p_TRANSPORT before updateCapability, updateIO and the transport
		// checks below read it.
		boolean result = true;
		result &= validateALTGX(messageListener);
		result &= validateTransceiver(messageListener);
		// Validate channel number
		result &= validateStartingChannel(messageListener);
		// Validate bandwidth settings
		result &= validateRates(messageListener);
		// Validate threshold settings
		result &= validateThresholds(messageListener);
		// validate legality of selected device family
		result &= validateDeviceFamily(messageListener);
		// Update transport enableness
		result &= updateTransport(messageListener);
		// Update Capability registers enableness
		result &= updateCapability(messageListener);

		IParameterDescriptorInstance param_priority0 = this.getParameterDescriptor("p_rx_threshold_0");
		IParameterDescriptorInstance param_priority1 = this.getParameterDescriptor("p_rx_threshold_1");
		IParameterDescriptorInstance param_priority2 = this.getParameterDescriptor("p_rx_threshold_2");
		// In automatic mode the thresholds are written straight into the fields without change
		// events, and the descriptors are disabled so the user cannot edit them; in manual mode
		// all three become editable again.
		if (this.getAuto_cfg_rx().equalsIgnoreCase("1"))
		{
			param_priority0.setEnabled(false);
			p_rx_threshold_0 = 20;
			param_priority1.setEnabled(false);
			p_rx_threshold_1 = 15;
			param_priority2.setEnabled(false);
			p_rx_threshold_2 = 10;
		}
		else
		{
			param_priority0.setEnabled(true);
			param_priority1.setEnabled(true);
			param_priority2.setEnabled(true);
		}

		// This part fixes PHY dependencies
		updatePhyMode();

		// Check pass-through text
		IParameterDescriptorInstance param_passthrough_desc = this.getParameterDescriptor("passthrough_desc");
		// The pass-through description is editable only while the transport layer is on; this runs
		// after updatePhyMode and before updateIO.
		if (this.getP_TRANSPORT().equalsIgnoreCase("0"))
			param_passthrough_desc.setEnabled(false);
		else
			param_passthrough_desc.setEnabled(true);

		//
		// Check I/O Slave and Master for transport layer
		//
		updateIO();
		// updateIO has just rewritten p_IO_SLAVE from the I/O enum and the transport state, so the
		// width follows the normalized value.
		IParameterDescriptorInstance param_io_slave_width = this.getParameterDescriptor("p_IO_SLAVE_WIDTH");
		if (p_IO_SLAVE.equalsIgnoreCase("1"))
		{
			param_io_slave_width.setEnabled(true);
		}
		else
		{
			param_io_slave_width.setEnabled(false);
		}

		// Read/Write Order
		IParameterDescriptorInstance param_read_write_order = this.getParameterDescriptor("p_READ_WRITE_ORDER");
		// Read/write ordering needs both the I/O slave and the transport layer; otherwise it is
		// reset to "0" without a change event.
		if (p_IO_SLAVE.equalsIgnoreCase("1") && this.isTransportEnabled())
		{
			param_read_write_order.setEnabled(true);
		}
		else
		{
			p_READ_WRITE_ORDER = "0";
			param_read_write_order.setEnabled(false);
		}

		// Reports an error when the transport layer is on but every logical-layer option is off:
		// I/O master and slave, both maintenance flags, both doorbells and the generic logical
		// interface.
		if (this.isTransportEnabled() && p_IO_SLAVE.equalsIgnoreCase("0") && p_IO_MASTER.equalsIgnoreCase("0") && !this.p_MAINTENANCE_SLAVE && !this.p_MAINTENANCE_MASTER && p_DRBELL_TX.equalsIgnoreCase("0")
				&& p_DRBELL_RX.equalsIgnoreCase("0") && this.p_GENERIC_LOGICAL.equalsIgnoreCase("0"))
		{
			String msg = "At least one of the logical layer modules or the pass-through interface must be enabled if the transport layer is enabled.";

			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Error);
			m.setProblemDescription(msg);
			messageListener.receiveMessage(m);
		}
		IDeviceFamily family = moduleCore.getDeviceFamily();
		// Reports an error for an XGMII PHY on the STRATIX family in 1x or 4x mode; 2x and
		// parallel modes do not trigger this message.
		if (this.isXGMII() && family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIX) && (this.is1x() || this.is4x()))
		{
			String msg = "Cannot generate a Serial Variation with Stratix device family and external Transceiver (XGMII)";

			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Error);
			m.setProblemDescription(msg);
			messageListener.receiveMessage(m);
		}

		// An XGMII PHY is rejected outright for ARRIAII, ARRIAIIGZ, STINGRAY and STRATIXV,
		// whatever the mode.
		if (this.isXGMII()
				&& (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAII) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAIIGZ) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STINGRAY) || family
						.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXV)))
		{
			String msg = "" + ((AlteraRio) this.getModuleCore()).getDeviceFamily() + "" + " device family does not support external Transceiver (XGMII)";

			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Error);
			m.setProblemDescription(msg);
			messageListener.receiveMessage(m);
		}

		// For STRATIXIV the message is informational only and is sent on every pass; HARDCOPYIV
		// below gets the same text with its own family name.
		if (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIV))
		{
			String msg = "For " + ((AlteraRio) this.getModuleCore()).getDeviceFamily() + "" + " GX/GT devices, "
					+ "the Transceiver Selection must be set to " + "" + ((AlteraRio) this.getModuleCore()).getDeviceFamily() + "" + " GX PHY.\n" + "For " + "" + ((AlteraRio) this.getModuleCore()).getDeviceFamily() + "" + " E devices, "
					+ "the Transceiver Selection must be set to External Transceiver.";

			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Info);
			m.setProblemDescription(msg);
			messageListener.receiveMessage(m);
		}

		if (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.HARDCOPYIV))
		{
			String msg = "For " + ((AlteraRio) this.getModuleCore()).getDeviceFamily() + "" + " GX devices, " + "the Transceiver Selection must be set to " + ""
					+ ((AlteraRio) this.getModuleCore()).getDeviceFamily() + "" + " GX PHY.\n" + "For " + "" + ((AlteraRio) this.getModuleCore()).getDeviceFamily() + "" + " E devices, "
					+ "the Transceiver Selection must be set to External Transceiver.";

			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Info);
			m.setProblemDescription(msg);
			messageListener.receiveMessage(m);
		}

		boolean xcvr_use_phy = false;
		// These four families take their transceiver through the PHY path; the same set enables
		// use_phy in updatePhyMode and support2xMode.
		xcvr_use_phy = family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXV) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAVGZ) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAV)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.CYCLONEV);
		if (xcvr_use_phy)
		{
			if (this.p_UNDER_SOPC.equals("0"))
			{
				String msg = "Analog options for " + ((AlteraRio) this.getModuleCore()).getDeviceFamily() + " PHY IP are set using .qsf assignments";
				Message m = Message.create(EMessageID.ValidationRelated);
				m.setLevel(EMessageLevel.Info);
				m.setProblemDescription(msg);
				messageListener.receiveMessage(m);

				// check baudrate for cyclone V series to be set out of 5G
				int m_rate = this.getP_data_rate();
				// The 5000 Mbaud note for CYCLONEV is Info level and is sent only when
				// p_UNDER_SOPC is "0".
				if (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.CYCLONEV) && m_rate >= 5000)
				{
					String msg_5g = "Operation at 5.0 GBaud is only supported in Cyclone V GT FPGA.";
					Message m_5g = Message.create(EMessageID.ValidationRelated);
					m_5g.setLevel(EMessageLevel.Info);
					m_5g.setProblemDescription(msg_5g);
					messageListener.receiveMessage(m_5g);
				}
			}
			else
			{
				// With p_UNDER_SOPC not "0", these four families get an Error-level message
				// instead.
				String msg = "RapidIO MegaCore supports variations targeting " + ((AlteraRio) this.getModuleCore()).getDeviceFamily() + " device family in Qsys only";
				Message m = Message.create(EMessageID.ValidationRelated);
				m.setLevel(EMessageLevel.Error);
				m.setProblemDescription(msg);
				messageListener.receiveMessage(m);
			}
		}

		if (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAIIGZ))
		{
			// ARRIAIIGZ is an error only when p_UNDER_SOPC is exactly "1".
			if (this.p_UNDER_SOPC.equals("1"))
			{
				String msg = "RapidIO MegaCore supports variations targeting Arria II GZ device family in Qsys only";
				Message m = Message.create(EMessageID.ValidationRelated);
				m.setLevel(EMessageLevel.Error);
				m.setProblemDescription(msg);
				messageListener.receiveMessage(m);
			}
		}

		// p_xgmii becomes "1" only for a serial mode with the xgmii PHY; parallel mode or any
		// other PHY writes "0".
		if (this.isXgmiiLegal() && this.isXGMII())
		{
			p_xgmii = "1";
		}
		else
		{
			p_xgmii = "0";
		}

		//
		// Check Maintenance Master for transport layer
		//
		if (this.isTransportEnabled() == false)
		{
			// Re-applies the rule from updateTransport after the later steps: the maintenance
			// master cannot stay on while the transport layer is off. The field is written
			// directly, so the maintenance enum is not updated here.
			this.p_MAINTENANCE_MASTER = false;
		}

		//
		// Check program interface
		//
		IParameterDescriptorInstance param_tx_port_enable = this.getParameterDescriptor("p_TX_PORT_WRITE");
		IParameterDescriptorInstance param_rx_port_enable = this.getParameterDescriptor("p_RX_PORT_WRITE");
		// Port-write options depend on the maintenance slave; when it is off both values are reset
		// to "0" and disabled, overriding the enabling done by updateIO.
		if (this.p_MAINTENANCE_SLAVE == false)
		{
			p_TX_PORT_WRITE = "0";
			p_RX_PORT_WRITE = "0";
			param_rx_port_enable.setEnabled(false);
			param_tx_port_enable.setEnabled(false);
		}
		else
		{
			param_rx_port_enable.setEnabled(true);
			param_tx_port_enable.setEnabled(true);
		}

		return result;
	}

	/**
	 * Rebuilds the legal reconfiguration start channels from the PHY selection and pulls the
	 * current value back to "0" when it falls outside them.
	 */
	private boolean validateStartingChannel(IMessageLogger messageListener)
	{
		IParameterDescriptorInstance param_starting_channel_num = this.getParameterDescriptor("p_RECONFIG_START_CHANNEL");
		// For stratixgx and stratixiigxlite only channel 0 is legal and the parameter is disabled,
		// so the value is forced to "0" through the setter, which fires a change event.
		if (this.getPhy_selection() != null && (this.getPhy_selection().toString().equals(PhySelection.stratixgx.toString()) || this.getPhy_selection().toString().equals(PhySelection.stratixiigxlite.toString())))
		{
			List<IParameterDescriptor.Range> rangeChannelNumber = new Vector<IParameterDescriptor.Range>();
			rangeChannelNumber.add(new ParameterDescriptor.Range("0", "0"));
			param_starting_channel_num.setLegalRanges(rangeChannelNumber);
			this.setP_RECONFIG_START_CHANNEL("0");
			param_starting_channel_num.setEnabled(false);
		}
		else if (this.getPhy_selection().toString().equals(PhySelection.stratixiigx.toString()))
		{
			param_starting_channel_num.setEnabled(true);
			List<IParameterDescriptor.Range> rangeChannelNumber = new Vector<IParameterDescriptor.Range>();
			// Builds 40 single-value ranges: 0, 4, 8 up to 156.
			for (int count = 0; count < 160; count += 4)
			{
				rangeChannelNumber.add(new ParameterDescriptor.Range(Integer.toString(count), Integer.toString(count)));
			}
			// Add range
			param_starting_channel_num.setLegalRanges(rangeChannelNumber);
			// Check validity
			if (!isInRange(p_RECONFIG_START_CHANNEL, param_starting_channel_num))
				this.setP_RECONFIG_START_CHANNEL("0");
		}
		else if (this.getPhy_selection().toString().equals(PhySelection.stratixivgx.toString()) || this.getPhy_selection().toString().equals(PhySelection.arriaiigx.toString()) || this.getPhy_selection().toString().equals(PhySelection.hardcopyivgx.toString())
				|| this.getPhy_selection().toString().equals(PhySelection.arriaiigz.toString()))
		{
			param_starting_channel_num.setEnabled(true);
			List<IParameterDescriptor.Range> rangeChannelNumber = new Vector<IParameterDescriptor.Range>();
			// Builds 96 single-value ranges: 0, 4, 8 up to 380. Any PHY not listed in these three
			// branches leaves the ranges and value unchanged.
			for (int count = 0; count < 384; count += 4)
			{
				rangeChannelNumber.add(new ParameterDescriptor.Range(Integer.toString(count), Integer.toString(count)));
			}
			// Add range
			param_starting_channel_num.setLegalRanges(rangeChannelNumber);

			// Check validity
			if (!isInRange(p_RECONFIG_START_CHANNEL, param_starting_channel_num))
				this.setP_RECONFIG_START_CHANNEL("0");
		}
		return true;
	}

	/**
	 * Enables or disables the I/O, doorbell and port-write parameters from the transport state,
	 * then sets p_IO_MASTER and p_IO_SLAVE directly from rio_p_io_master_slave without firing
	 * events or calling adjustIOInterfaceValue.
	 */
	private void updateIO()
	{

		IParameterDescriptorInstance param_iolayers = this.getParameterDescriptor("rio_p_io_master_slave");
		IParameterDescriptorInstance param_drbell_tx_enable = this.getParameterDescriptor("p_DRBELL_TX");
		IParameterDescriptorInstance param_drbell_rx_enable = this.getParameterDescriptor("p_DRBELL_RX");
		IParameterDescriptorInstance param_drbell_write_order = this.getParameterDescriptor("p_DRBELL_WRITE_ORDER");
		IParameterDescriptorInstance param_tx_port_enable = this.getParameterDescriptor("p_TX_PORT_WRITE");
		IParameterDescriptorInstance param_rx_port_enable = this.getParameterDescriptor("p_RX_PORT_WRITE");
		// With the transport layer off, port writes are reset to "0" and every doorbell and I/O
		// control is disabled.
		if (!this.isTransportEnabled())
		{
			param_iolayers.setEnabled(false);
			param_drbell_tx_enable.setEnabled(false);
			param_drbell_rx_enable.setEnabled(false);
			param_drbell_write_order.setEnabled(false);
			this.p_TX_PORT_WRITE = "0";
			param_tx_port_enable.setEnabled(false);
			this.p_RX_PORT_WRITE = "0";
			param_rx_port_enable.setEnabled(false);
		}
		else
		{
			param_iolayers.setEnabled(true);
			param_drbell_tx_enable.setEnabled(true);
			param_drbell_rx_enable.setEnabled(true);
			param_drbell_write_order.setEnabled(true);
			param_tx_port_enable.setEnabled(true);
			param_rx_port_enable.setEnabled(true);
		}

		IParameterDescriptorInstance param_iomaster = this.getParameterDescriptor("p_IO_MASTER");
		IParameterDescriptorInstance param_iomaster_windows = this.getParameterDescriptor("p_IO_MASTER_WINDOWS");
		IParameterDescriptorInstance param_iomaster_pending_reads = this.getParameterDescriptor("p_IO_MASTER_PENDING_READS");

		IParameterDescriptorInstance param_ioslave = this.getParameterDescriptor("p_IO_SLAVE");
		IParameterDescriptorInstance param_ioslave_nreads = this.getParameterDescriptor("p_IO_SLAVE_OUTSTANDING_NREADS");
		IParameterDescriptorInstance param_ioslave_windows = this.getParameterDescriptor("p_IO_SLAVE_WINDOWS");
		IParameterDescriptorInstance param_ioslave_nwrites = this.getParameterDescriptor("p_IO_SLAVE_OUTSTANDING_NWRITE_RS");

		// The enum decides the flags only while the transport layer is on; otherwise the else
		// branch clears both flags whatever the enum says.
		if (!rio_p_io_master_slave.equals(MaintenanceLLInterface.NONE) && isTransportEnabled())
		{
			if (rio_p_io_master_slave.equals(MaintenanceLLInterface.AVALONMASTERSLAVE))
			{
				param_iomaster.setEnabled(true);
				param_ioslave.setEnabled(true);
				param_iomaster_windows.setEnabled(true);
				// Pending reads stay disabled in every branch of this method.
				param_iomaster_pending_reads.setEnabled(false);
				p_IO_MASTER = "1";
				p_IO_SLAVE = "1";
				param_ioslave_windows.setEnabled(true);
				param_ioslave_nreads.setEnabled(true);
				param_ioslave_nwrites.setEnabled(true);
			}
			else if (rio_p_io_master_slave.equals(MaintenanceLLInterface.AVALONMASTER))
			{
				param_iomaster.setEnabled(true);
				param_iomaster_windows.setEnabled(true);
				param_iomaster_pending_reads.setEnabled(false);
				p_IO_MASTER = "1";
				p_IO_SLAVE = "0";
				param_ioslave.setEnabled(false);
				param_ioslave_windows.setEnabled(false);
				param_ioslave_nreads.setEnabled(false);
				param_ioslave_nwrites.setEnabled(false);
			}
			else if (rio_p_io_master_slave.equals(MaintenanceLLInterface.AVALONSLAVE))
			{
				param_iomaster.setEnabled(false);
				param_iomaster_windows.setEnabled(false);
				param_iomaster_pending_reads.setEnabled(false);
				p_IO_MASTER = "0";
				p_IO_SLAVE = "1";
				param_ioslave.setEnabled(true);
				param_ioslave_windows.setEnabled(true);
				param_ioslave_nreads.setEnabled(true);
				param_ioslave_nwrites.setEnabled(true);
			}
		}
		else
		{
			param_iomaster.setEnabled(false);
			param_iomaster_windows.setEnabled(false);
			param_iomaster_pending_reads.setEnabled(false);
			p_IO_MASTER = "0";
			p_IO_SLAVE = "0";
			param_ioslave.setEnabled(false);
			param_ioslave_windows.setEnabled(false);
			param_ioslave_nreads.setEnabled(false);
			param_ioslave_nwrites.setEnabled(false);
		}

		// Doorbell write ordering is offered only when the I/O slave is on and doorbell TX is on;
		// otherwise it is reset to "0".
		if (!this.p_IO_SLAVE.equals("0") && !p_DRBELL_TX.equals("0"))
		{
			param_drbell_write_order.setEnabled(true);
		}
		else
		{
			p_DRBELL_WRITE_ORDER = "0";
			param_drbell_write_order.setEnabled(false);
		}

	}

	/**
	 * Sets the enable state of the PHY controls, the rate labels, DPA, buffer-size ranges, the
	 * serial mode flags and the VCCH choices from the device family, mode and PHY selection.
	 */
	private boolean updatePhyMode()
	{
		IDeviceFamily family = moduleCore.getDeviceFamily();
		boolean use_phy = false;
		IParameterDescriptorInstance param_gxb_button = this.getParameterDescriptor("gxb_button");
		IParameterDescriptorInstance param_phy_selection = this.getParameterDescriptor("phy_selection");
		if (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXV) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAV) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAVGZ)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.CYCLONEV))
		{
			use_phy = true;
		}

		// Families with a 3G or 6G transceiver block outside the PHY path keep the gxb button and
		// PHY selector in serial mode. PHY-path families keep only the selector, and only when
		// p_UNDER_SOPC is "0".
		if ((family.supportsFeature(IDeviceFamily.EDeviceFeature.TRANSCEIVER_3G_BLOCK) || family.supportsFeature(IDeviceFamily.EDeviceFeature.TRANSCEIVER_6G_BLOCK)) && !use_phy && !isParallel())
		{
			param_gxb_button.setEnabled(true);
			param_phy_selection.setEnabled(true);
		}
		else if (use_phy && p_UNDER_SOPC.equals("0") && !isParallel())
		{
			param_gxb_button.setEnabled(false);
			param_phy_selection.setEnabled(true);
		}
		else
		{
			param_gxb_button.setEnabled(false);
			param_phy_selection.setEnabled(false);
		}

		//
		// Set constraints for parallel mode
		//
		IParameterDescriptorInstance param_parallel_mode_panel = this.getParameterDescriptor("parallel_mode_panel");
		IParameterDescriptorInstance param_p_DPA = this.getParameterDescriptor("p_DPA");
		IParameterDescriptorInstance param_dpa_description = this.getParameterDescriptor("dpa_description");
		// Parallel mode overrides the enabling above by disabling the PHY selector.
		if (isParallel())
		{
			param_phy_selection.setEnabled(false);
			this.lvds_baud_label = "Data rate:";
			this.param_rate_unit = "Mbps";
			param_parallel_mode_panel.setEnabled(true);
			// hasDpa covers the same families as isParallelCompatible, so on any family where
			// parallel mode is allowed the DPA controls are offered.
			if (this.hasDpa())
			{
				param_p_DPA.setEnabled(true);
				param_dpa_description.setEnabled(true);
				param_parallel_mode_panel.setEnabled(true);
			}
			else
			{
				param_p_DPA.setEnabled(false);
				param_dpa_description.setEnabled(false);
				param_parallel_mode_panel.setEnabled(false);
				p_DPA = "0";
			}
			p_serial = "0";

			// Adjust legal ranges for atlantic buffers in parallel mode
			List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
			IParameterDescriptorInstance param_rxbuffer = this.getParameterDescriptor("p_RXBUFRSIZE");
			ranges = new Vector<IParameterDescriptor.Range>();
			ranges.add(new ParameterDescriptor.Range("4", "4"));
			ranges.add(new ParameterDescriptor.Range("8", "8"));
			ranges.add(new ParameterDescriptor.Range("16", "16"));
			param_rxbuffer.setLegalRanges(ranges);
			IParameterDescriptorInstance p_txbufrsize = this.getParameterDescriptor("p_TXBUFRSIZE");
			ranges = new Vector<IParameterDescriptor.Range>();
			ranges.add(new ParameterDescriptor.Range("4", "4"));
			ranges.add(new ParameterDescriptor.Range("8", "8"));
			ranges.add(new ParameterDescriptor.Range("16", "16"));
			p_txbufrsize.setLegalRanges(ranges);

		}
		else
		{
			// In serial mode, STRATIXGX re-enables the PHY selector regardless of the branch taken
			// earlier.
			if (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXGX))
			{
				param_phy_selection.setEnabled(true);
			}
			lvds_baud_label = "Baud rate:";
			param_rate_unit = "Mbaud";
			param_parallel_mode_panel.setEnabled(false);

			// DPA is forced off in serial mode, and its controls are disabled.
			if (this.getP_DPA().equalsIgnoreCase("1"))
				p_DPA = "0";
			param_p_DPA.setEnabled(false);
			param_dpa_description.setEnabled(false);

			// Adjust legal ranges for atlantic buffers in serial mode
			List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
			IParameterDescriptorInstance param_rxbuffer = this.getParameterDescriptor("p_RXBUFRSIZE");
			ranges = new Vector<IParameterDescriptor.Range>();
			ranges.add(new ParameterDescriptor.Range("4", "4"));
			ranges.add(new ParameterDescriptor.Range("8", "8"));
			ranges.add(new ParameterDescriptor.Range("16", "16"));
			ranges.add(new ParameterDescriptor.Range("32", "32"));
			param_rxbuffer.setLegalRanges(ranges);
			IParameterDescriptorInstance p_txbufrsize = this.getParameterDescriptor("p_TXBUFRSIZE");

			ranges = new Vector<IParameterDescriptor.Range>();
			ranges.add(new ParameterDescriptor.Range("4", "4"));
			ranges.add(new ParameterDescriptor.Range("8", "8"));
			ranges.add(new ParameterDescriptor.Range("16", "16"));
			ranges.add(new ParameterDescriptor.Range("32", "32"));
			p_txbufrsize.setLegalRanges(ranges);

			p_serial = "1";
			// The mode enum is translated into the two string flags, so at most one of p_x4_mode
			// and p_x2_mode is "1"; SERIAL_1X clears both.
			if (this.getMode_selection().equals(ModeSelection.SERIAL_4X))
			{
				p_x4_mode = "1";
			}
			else
			{
				p_x4_mode = "0";
			}

			if (this.getMode_selection().equals(ModeSelection.SERIAL_2X))
			{
				p_x2_mode = "1";
			}
			else
			{
				p_x2_mode = "0";
			}

			// The arria10 PHY sets p_MIG_TO_HW_TCL and disables the gxb button; any other PHY
			// clears the flag.
			if (this.getPhy_selection().equals(PhySelection.arria10))
			{
				this.p_MIG_TO_HW_TCL = "1";
				param_gxb_button.setEnabled(false);
			}
			else
			{
				this.p_MIG_TO_HW_TCL = "0";
			}
		}

		// Parallel, XGMII or a non-GX family disables the gxb button and resets VCCH to "1.5" with
		// a choice of "1.2" or "1.5".
		if (isParallel() || this.isXGMII() || !this.isGxFamily())
		{
			param_gxb_button.setEnabled(false);
			IParameterDescriptorInstance p_vcch = this.getParameterDescriptor("p_VCCH");
			List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
			ranges.add(new ParameterDescriptor.Range("1.2", "1.2"));
			ranges.add(new ParameterDescriptor.Range("1.5", "1.5"));
			p_vcch.setLegalRanges(ranges);
			p_VCCH = "1.5";
		}
		else
		{
			// For GX families outside the PHY path, the gxb button and the VOD, pre-emphasis and
			// equalization controls become editable.
			if (!use_phy)
			{
				param_gxb_button.setEnabled(true);
				IParameterDescriptorInstance p_vod = this.getParameterDescriptor("p_VOD");
				IParameterDescriptorInstance p_preemph = this.getParameterDescriptor("p_TX_PREEMPH");
				IParameterDescriptorInstance p_rxeq = this.getParameterDescriptor("p_RXEQ");
				p_vod.setEnabled(true);
				p_preemph.setEnabled(true);
				p_rxeq.setEnabled(true);
			}
			// stratixgx locks VCCH to "N/A", stratixivgx and hardcopyivgx to "1.4", and arriaiigx
			// to "1.5"; each of these disables the control.
			if (this.getPhy_selection().equals(PhySelection.stratixgx))
			{
				IParameterDescriptorInstance p_vcch = this.getParameterDescriptor("p_VCCH");
				List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
				ranges.add(new ParameterDescriptor.Range("N/A", "N/A"));
				p_vcch.setLegalRanges(ranges);
				p_VCCH = "N/A";
				p_vcch.setEnabled(false);
			}
			else if (this.getPhy_selection().equals(PhySelection.stratixivgx) || this.getPhy_selection().equals(PhySelection.hardcopyivgx))
			{
				IParameterDescriptorInstance p_vcch = this.getParameterDescriptor("p_VCCH");
				List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
				ranges.add(new ParameterDescriptor.Range("1.4", "1.4"));
				p_vcch.setLegalRanges(ranges);
				p_VCCH = "1.4";
				p_vcch.setEnabled(false);
			}
			else if (this.getPhy_selection().equals(PhySelection.arriaiigx))
			{
				IParameterDescriptorInstance p_vcch = this.getParameterDescriptor("p_VCCH");
				List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
				ranges.add(new ParameterDescriptor.Range("1.5", "1.5"));
				p_vcch.setLegalRanges(ranges);
				p_VCCH = "1.5";
				p_vcch.setEnabled(false);
			}
			else
			{
				IParameterDescriptorInstance p_vcch = this.getParameterDescriptor("p_VCCH");
				List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
				ranges.add(new ParameterDescriptor.Range("1.2", "1.2"));
				ranges.add(new ParameterDescriptor.Range("1.5", "1.5"));
				p_vcch.setLegalRanges(ranges);
				// For other PHYs the user's VCCH is kept if it is "1.2" or "1.5", and otherwise
				// falls back to "1.5".
				if (!isInRange(p_VCCH, p_vcch))
					p_VCCH = "1.5";
				p_vcch.setEnabled(true);
			}
		}
		return true;
	}

	/**
	 * Lists the families that accept DPA; the list matches the one in isParallelCompatible.
	 */
	private boolean hasDpa()
	{
		IDeviceFamily family = moduleCore.getDeviceFamily();
		return family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXGX) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIIGX) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIV)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXV) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAIIGZ) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STINGRAY)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.HARDCOPYIV) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAII) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXII);
	}

	/**
	 * Enables the capability register parameters only while the transport layer is on, and clears
	 * the two data-message flags unless the generic logical interface is also on.
	 */
	private boolean updateCapability(IMessageLogger messageListener)
	{

		IParameterDescriptorInstance param_device_id = this.getParameterDescriptor("p_DEVICE_ID");
		IParameterDescriptorInstance param_device_vendor_id = this.getParameterDescriptor("p_DEVICE_VENDOR_ID");
		IParameterDescriptorInstance param_device_rev_id = this.getParameterDescriptor("p_DEVICE_REV");
		IParameterDescriptorInstance param_assembly_id = this.getParameterDescriptor("p_ASSEMBLY_ID");
		IParameterDescriptorInstance param_assembly_vendor_id = this.getParameterDescriptor("p_ASSEMBLY_VENDOR_ID");
		IParameterDescriptorInstance param_assembly_revision_id = this.getParameterDescriptor("p_ASSEMBLY_REVISION");
		IParameterDescriptorInstance param_ass_ext_features_ptr = this.getParameterDescriptor("p_FIRST_EF_PTR");
		IParameterDescriptorInstance param_bridge = this.getParameterDescriptor("p_BRIDGE");
		IParameterDescriptorInstance param_memory_access = this.getParameterDescriptor("p_MEMORY");
		IParameterDescriptorInstance param_processor_protect = this.getParameterDescriptor("p_PROCESSOR");
		IParameterDescriptorInstance param_switch_support = this.getParameterDescriptor("p_SWITCH");
		IParameterDescriptorInstance param_num_of_ports = this.getParameterDescriptor("p_PORT_TOTAL");
		IParameterDescriptorInstance param_port_number = this.getParameterDescriptor("p_PORT_NUMBER");

		if (this.isTransportEnabled())
		{
			param_device_id.setEnabled(true);
			param_device_vendor_id.setEnabled(true);
			param_device_rev_id.setEnabled(true);
			param_assembly_id.setEnabled(true);
			param_assembly_vendor_id.setEnabled(true);
			param_assembly_revision_id.setEnabled(true);
			param_ass_ext_features_ptr.setEnabled(true);
			param_bridge.setEnabled(true);
			param_memory_access.setEnabled(true);
			param_processor_protect.setEnabled(true);
			param_switch_support.setEnabled(true);
			// Port count and port number are editable only when switch support is not "0".
			if (this.getP_SWITCH().equalsIgnoreCase("0"))
			{
				param_num_of_ports.setEnabled(false);
				param_port_number.setEnabled(false);
			}
			else
			{
				param_num_of_ports.setEnabled(true);
				param_port_number.setEnabled(true);
			}
		}
		else
		{
			param_device_id.setEnabled(false);
			param_device_vendor_id.setEnabled(false);
			param_device_rev_id.setEnabled(false);
			param_assembly_id.setEnabled(false);
			param_assembly_vendor_id.setEnabled(false);
			param_assembly_revision_id.setEnabled(false);
			param_ass_ext_features_ptr.setEnabled(false);
			param_bridge.setEnabled(false);
			param_memory_access.setEnabled(false);
			param_processor_protect.setEnabled(false);
			param_switch_support.setEnabled(false);
			param_num_of_ports.setEnabled(false);
			param_port_number.setEnabled(false);
		}

		// Complete Messages Field
		IParameterDescriptorInstance param_source_operation_data_message = this.getParameterDescriptor("p_SOURCE_OPERATION_DATA_MESSAGE");
		IParameterDescriptorInstance param_dest_operation_data_message = this.getParameterDescriptor("p_DESTINATION_OPERATION_DATA_MESSAGE");
		// The data-message options need both the transport layer and p_GENERIC_LOGICAL set to "1";
		// otherwise both are reset to "0" without change events.
		if (this.isTransportEnabled() && this.getP_GENERIC_LOGICAL().equalsIgnoreCase("1"))
		{
			param_source_operation_data_message.setEnabled(true);
			param_dest_operation_data_message.setEnabled(true);
		}
		else
		{
			this.p_SOURCE_OPERATION_DATA_MESSAGE = "0";
			this.p_DESTINATION_OPERATION_DATA_MESSAGE = "0";
			param_source_operation_data_message.setEnabled(false);
			param_dest_operation_data_message.setEnabled(false);
		}
		return true;
	}

	/**
	 * Sets the transport, pass-through and maintenance controls from the context, the maintenance
	 * enum and the transport value, and clears the transport sub-options when the layer is off.
	 */
	private boolean updateTransport(IMessageLogger messageListener)
	{
		boolean result = true;

		IParameterDescriptorInstance param_maintenance_master = this.getParameterDescriptor("p_MAINTENANCE_MASTER");
		IParameterDescriptorInstance param_rio_maintenance_master_slave = this.getParameterDescriptor("rio_p_maintenance_master_slave");
		IParameterDescriptorInstance param_maintenance_slave = this.getParameterDescriptor("p_MAINTENANCE_SLAVE");
		IParameterDescriptorInstance param_maintenance_windows = this.getParameterDescriptor("p_MAINTENANCE_WINDOWS");
		IParameterDescriptorInstance param_master_pending_reads = this.getParameterDescriptor("p_IO_MASTER_PENDING_READS");
		IParameterDescriptorInstance param_maintenance_layer_reads = this.getParameterDescriptor("maintenance_layer_setting");
		IParameterDescriptorInstance param_maintenance = this.getParameterDescriptor("p_MAINTENANCE");
		IParameterDescriptorInstance param_atlantic_pass = this.getParameterDescriptor("p_GENERIC_LOGICAL");
		IParameterDescriptorInstance param_pass_through_text = this.getParameterDescriptor("p_PASS_THROUGH_TEXT");
		IParameterDescriptorInstance param_transport_large = this.getParameterDescriptor("p_TRANSPORT_LARGE");
		IParameterDescriptorInstance param_promiscuous = this.getParameterDescriptor("p_PROMISCUOUS");
		IParameterDescriptorInstance param_transport = this.getParameterDescriptor("p_TRANSPORT");

		// Without the IContext extension this block is skipped and p_TRANSPORT keeps whatever
		// value it had.
		if (moduleCore.hasExtension(IContext.class))
		{
			IContext myContext = moduleCore.getExtension(IContext.class);
			if (myContext.getContext().equals(IContext.eCONTEXT.SOPCContext))
			{
				// The user's value is saved only on the first pass under SOPCContext, so later
				// passes do not overwrite it with the forced "1".
				if (temp_init_p_TRANSPORT == null)
				{
					temp_init_p_TRANSPORT = this.getP_TRANSPORT();
				}
				p_TRANSPORT = "1";
				// Transport can't be changed when under SOPC
				param_transport.setEnabled(false);
				// AVL pass through is enabled
				param_atlantic_pass.setEnabled(true);
			}
			else
			{
				param_transport.setEnabled(true);
				// Leaving SOPCContext restores the saved value once and clears the save slot.
				if (temp_init_p_TRANSPORT != null)
				{
					p_TRANSPORT = temp_init_p_TRANSPORT;
					temp_init_p_TRANSPORT = null;
				}
				if (p_TRANSPORT.equalsIgnoreCase("1"))
					param_atlantic_pass.setEnabled(true);
				else
					param_atlantic_pass.setEnabled(false);
			}
		}
		// The maintenance flags are written from the enum here. AVALONSLAVE also disables
		// p_IO_MASTER_PENDING_READS, which updateIO keeps disabled anyway.
		if (rio_p_maintenance_master_slave.equals(MaintenanceLLInterface.AVALONMASTERSLAVE))
		{
			param_maintenance_master.setEnabled(true);
			p_MAINTENANCE_MASTER = true;
			param_maintenance_slave.setEnabled(true);
			p_MAINTENANCE_SLAVE = true;
			param_maintenance_windows.setEnabled(true);
		}
		else if (rio_p_maintenance_master_slave.equals(MaintenanceLLInterface.AVALONMASTER))
		{
			param_maintenance_master.setEnabled(true);
			p_MAINTENANCE_MASTER = true;
			param_maintenance_slave.setEnabled(false);
			p_MAINTENANCE_SLAVE = false;
			param_maintenance_windows.setEnabled(false);
		}
		else if (rio_p_maintenance_master_slave.equals(MaintenanceLLInterface.AVALONSLAVE))
		{
			param_maintenance_master.setEnabled(false);
			p_MAINTENANCE_MASTER = false;
			param_maintenance_slave.setEnabled(true);
			p_MAINTENANCE_SLAVE = true;
			param_master_pending_reads.setEnabled(false);
			param_maintenance_windows.setEnabled(true);
		}
		else if (rio_p_maintenance_master_slave.equals(MaintenanceLLInterface.NONE))
		{
			param_maintenance_master.setEnabled(false);
			p_MAINTENANCE_MASTER = false;
			param_maintenance_slave.setEnabled(false);
			p_MAINTENANCE_SLAVE = false;
			param_maintenance_windows.setEnabled(false);
		}

		// With the transport off, the generic logical, large transport and promiscuous options are
		// forced to "0" and an Info message explains the disabled sections.
		if (isTransportEnabled() == false)
		{
			p_TRANSPORT = "0";
			param_maintenance_layer_reads.setEnabled(false);
			param_rio_maintenance_master_slave.setEnabled(false);
			param_maintenance.setEnabled(false);
			param_maintenance_windows.setEnabled(false);
			param_atlantic_pass.setEnabled(false);
			p_GENERIC_LOGICAL = "0";
			param_pass_through_text.setEnabled(false);
			param_transport_large.setEnabled(false);
			p_TRANSPORT_LARGE = "0";
			param_promiscuous.setEnabled(false);
			p_PROMISCUOUS = "0";
			String msg = "Maintenance layer, Input/Output layer, "
					+ "and Capability registers are disabled because Transport layer is disabled";
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Info);
			m.setProblemDescription(msg);
			messageListener.receiveMessage(m);
			result = true;
		}
		else
		{
			// Any non-"0" transport value is normalized to "1" here.
			p_TRANSPORT = "1";
			param_maintenance_layer_reads.setEnabled(true);
			param_rio_maintenance_master_slave.setEnabled(true);
			param_maintenance.setEnabled(true);
			param_pass_through_text.setEnabled(true);
			if (moduleCore.hasExtension(IContext.class))
			{
				IContext myContext = moduleCore.getExtension(IContext.class);
				if (myContext.getContext().equals(IContext.eCONTEXT.SOPCContext))
				{
					param_atlantic_pass.setEnabled(true);
				}
				else
				{
					param_atlantic_pass.setEnabled(true);
				}
			}
			param_transport_large.setEnabled(true);
			param_promiscuous.setEnabled(true);
		}
		return result;
	}

	/**
	 * Anything other than the exact string "0" counts as enabled; the value must not be null.
	 */
	private boolean isTransportEnabled()
	{
		return !this.getP_TRANSPORT().equals("0");

	}

	/**
	 * Sends Warning-level messages only, one for serial mode on a family without serial support
	 * and one for parallel mode on a family without parallel support.
	 */
	private boolean validateDeviceFamily(IMessageLogger messageListener)
	{
		boolean result = true;

		IDeviceFamily family = moduleCore.getDeviceFamily();

		if (!isParallel() && !isSerialCompatible())
		{
			String msg = "Serial mode is not supported in the " + family.getDisplayName() + " device family";
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Warning);
			m.setProblemDescription(msg);
			messageListener.receiveMessage(m);
		}
		else if (isParallel() && !isParallelCompatible())
		{
			String msg = "Parallel mode is not supported in the " + family.getDisplayName() + " device family";
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Warning);
			m.setProblemDescription(msg);
			messageListener.receiveMessage(m);
		}

		return result;
	}

	/**
	 * Parallel mode is accepted for STRATIXGX, STRATIXII, STRATIXIIGX, STRATIXIV, STRATIXV,
	 * ARRIAIIGZ, STINGRAY, HARDCOPYIV, ARRIAII and STRATIXIIGXLITE.
	 */
	private boolean isParallelCompatible()
	{
		IDeviceFamily family = moduleCore.getDeviceFamily();
		if (!family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXGX) && !family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXII) && !family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIIGX)
				&& !family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIV) && !family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXV) && !family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAIIGZ)
				&& !family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STINGRAY) && !family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.HARDCOPYIV) && !family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAII)
				&& !family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE) && !family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXII))
		{
			return false;
		}
		else
		{
			return true;
		}

	}

	/**
	 * Serial mode is possible on a family with built-in transceivers, or on any family through the
	 * XGMII PHY.
	 */
	private boolean isSerialCompatible()
	{
		return isGxFamily() || isXGMII();
	}

	/**
	 * Lists the families with built-in transceivers; STRATIXII is absent here although it is
	 * accepted for parallel mode.
	 */
	private boolean isGxFamily()
	{
		IDeviceFamily family = moduleCore.getDeviceFamily();
		return family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXGX) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIIGX) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIV)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXV) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAV) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAVGZ)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.CYCLONEV) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAIIGZ) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STINGRAY)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.HARDCOPYIV) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAII) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE);

	}

	/**
	 * Checks the three RX priority thresholds against an upper limit derived from the RX buffer
	 * size, and against each other with a gap of at least 4 between neighbours.
	 */
	private boolean validateThresholds(IMessageLogger logger)
	{
		boolean result = true;
		// Retrieve entry and compute threshold and errors if out of suggested
		// range
		String m_rxBuffVal = this.getP_RXBUFRSIZE();
		// The buffer-size string selects an address width from RIORangeConstants.m_rxBufWidthMap;
		// that map must contain the current p_RXBUFRSIZE, because a missing key would make
		// toString fail.
		double m_rxBuffAddrWidth = Double.parseDouble(RIORangeConstants.m_rxBufWidthMap.get(m_rxBuffVal).toString());
		// The upper limit is 2 to the power of the width; for a width of 6 it is 64, which gives
		// bounds of 64, 59 and 54 for the three priorities.
		int priority_upper_limit = (int) Math.pow(2, m_rxBuffAddrWidth);

		// check +4 requirement
		int priority0 = this.getP_rx_threshold_0();
		int priority1 = this.getP_rx_threshold_1();
		int priority2 = this.getP_rx_threshold_2();
		int priority1_plus_4 = priority1 + 4;
		int priority2_plus_4 = priority2 + 4;

		// Example with limit 64: priority0 18 and priority1 15 give 15 + 4 = 19, so 18 <= 19
		// triggers the check and the message asks for a value greater than 19.
		if (priority0 >= priority_upper_limit || priority0 <= priority1_plus_4 || priority0 <= 17)
		{
			String msg = null;
			if (priority0 >= priority_upper_limit)
			{
				msg = "Priority 0 must be less than " + priority_upper_limit + ".";
			}
			else if ((priority0 <= 17 && priority1_plus_4 < (priority_upper_limit - 1) && priority1_plus_4 > 17) || (priority0 <= priority1_plus_4 && priority1_plus_4 < (priority_upper_limit - 1)))
			{
				msg = "Priority 0 must be less than " + priority_upper_limit + " and " + "greater than " + priority1_plus_4 + " (Priority 1 plus 4)";
			}
			else if (priority1_plus_4 < 17)
			{
				msg = "Priority 0 must be less than " + priority_upper_limit + " and " + "greater than 17.";
			}

			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Error);
			m.setProblemDescription(msg);
			// If none of the sub-cases above matched, msg stays null and nothing is sent.
			if (msg != null)
				logger.receiveMessage(m);
			result = true;
		}
		// Priority 1 must stay below the limit minus 5, above priority 2 plus 4 and above 13;
		// example with limit 64 and priority2 10: priority1 14 fails because 14 <= 14.
		if (priority1 >= priority_upper_limit - 5 || priority1 <= priority2_plus_4 || priority1 <= 13)
		{
			String msg = null;
			if (priority1 >= priority_upper_limit - 5)
			{
				msg = "Priority 1 must be less than " + Integer.toString(priority_upper_limit - 5) + ".";
			}
			else if ((priority1 <= 13 && priority2_plus_4 < (priority_upper_limit - 5) && priority2_plus_4 > 13) || (priority1 <= priority2_plus_4 && priority2_plus_4 < (priority_upper_limit - 5)))
			{
				msg = "Priority 1 must be less than " + Integer.toString(priority_upper_limit - 5) + " and " + "greater than " + priority2_plus_4 + " (Priority 2 plus 4)";
			}
			else if (priority2_plus_4 < 13)
			{
				msg = "Priority 1 must be less than " + Integer.toString(priority_upper_limit - 5) + " and " + "greater than 13.";
			}

			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Error);
			m.setProblemDescription(msg);
			if (msg != null)
				logger.receiveMessage(m);
			result = true;
		}
		// Priority 2 has only fixed bounds: below the limit minus 10 and above 9, so 10 is the
		// lowest accepted value.
		if (priority2 >= priority_upper_limit - 10 || priority2 <= 9)
		{
			String msg = null;
			msg = "Priority 2 must be less than " + Integer.toString(priority_upper_limit - 10) + " and greater than 9.";
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Error);
			m.setProblemDescription(msg);
			logger.receiveMessage(m);
			result = true;
		}
		return result;
	}

	/**
	 * Fixes the data-path width from the mode, reports the internal clock, checks the baud rate
	 * against family and PHY rules, and finally rebuilds the reference-clock choices for the rate.
	 */
	private boolean validateRates(IMessageLogger logger)
	{
		int m_rate = this.getP_data_rate();

		IParameterDescriptorInstance param_internalDataPath = this.getParameterDescriptor("p_ADAT");
		param_internalDataPath.setEnabled(true);

		param_internalDataPath.setEnabled(false);
		String msg;
		Message m;

		// 1x forces a 32-bit path and 4x or 2x a 64-bit path; parallel mode keeps the current
		// p_ADAT.
		if (is1x())
		{
			m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Info);
			m.setProblemDescription("The data path is 32 bits wide.");
			logger.receiveMessage(m);
			this.p_ADAT = "32";
		}
		else if (is4x() || is2x())
		{
			m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Info);
			m.setProblemDescription("The data path is 64 bits wide.");
			logger.receiveMessage(m);
			this.p_ADAT = "64";
		}

		// Update Internal Frequency
		msg = "Internal clock frequency is " + Float.toString(calculateInternalFreq()) + " MHz";
		// The clock in this message comes from calculateInternalFreq, which reads the p_ADAT value
		// set just above.
		m = Message.create(EMessageID.ValidationRelated);
		m.setLevel(EMessageLevel.Info);
		m.setProblemDescription(msg);
		logger.receiveMessage(m);

		IDeviceFamily family = moduleCore.getDeviceFamily();
		if (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIIGX) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIV) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXV)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAV) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAVGZ) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAIIGZ)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.HARDCOPYIV) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAII) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE))
		{
			if (!isParallel() && m_rate != 3125 && !isXGMII())
			{
			}

			// For ARRIAIIGZ, 4x mode is limited to 3125 Mbaud.
			if (is4x() && family.getDeviceFamily().toString().equals(IDeviceFamily.EDeviceFamily.ARRIAIIGZ.toString()) && m_rate > 3125)
			{
				m = Message.create(EMessageID.ValidationRelated);
				m.setLevel(EMessageLevel.Error);
				m.setProblemDescription("RapidIO 4x does not support baud rates above 3125 Mbaud for Arria II GZ device family");
				logger.receiveMessage(m);
			}
		}
		else
		{
			// Families outside the list above get per-mode limits: STINGRAY 1x up to 3125, and in
			// 4x CYCLONEII and CYCLONEIII up to 1250, STINGRAY up to 2500, ARRIAV up to 3125 and
			// CYCLONEV up to 2500.
			if (is1x())
			{
				if (family.getDeviceFamily().toString().equals(IDeviceFamily.EDeviceFamily.STINGRAY.toString()) && m_rate > 3125)
				{
					m = Message.create(EMessageID.ValidationRelated);
					m.setLevel(EMessageLevel.Error);
					m.setProblemDescription("RapidIO 1x does not support baud rates above 3125 Mbaud for Cyclone IV GX device family");
					logger.receiveMessage(m);
				}
				p_ADAT = "32";
				param_internalDataPath.setEnabled(false);
			}
			else if (is4x())
			{
				if (family.getDeviceFamily().toString().equals(IDeviceFamily.EDeviceFamily.CYCLONEII.toString()) || family.getDeviceFamily().toString().equals(IDeviceFamily.EDeviceFamily.CYCLONEIII.toString()))
				{
					if (m_rate > 1250)
					{
						m = Message.create(EMessageID.ValidationRelated);
						m.setLevel(EMessageLevel.Error);
						m.setProblemDescription("RapidIO 4x does not support baud rates above 1250 Mbaud for Cyclone II and Cyclone III device families.");
						logger.receiveMessage(m);
					}
				}
				else if (family.getDeviceFamily().toString().equals(IDeviceFamily.EDeviceFamily.STINGRAY.toString()))
				{

					if (m_rate > 2500)
					{
						m = Message.create(EMessageID.ValidationRelated);
						m.setLevel(EMessageLevel.Error);
						m.setProblemDescription("RapidIO 4x does not support baud rates above 2500 Mbaud for Cyclone IV GX device family");
						logger.receiveMessage(m);
					}
				}
				else if (family.getDeviceFamily().toString().equals(IDeviceFamily.EDeviceFamily.ARRIAV.toString()))
				{
					if (m_rate > 3125)
					{
						m = Message.create(EMessageID.ValidationRelated);
						m.setLevel(EMessageLevel.Error);
						m.setProblemDescription("RapidIO does not support x4 for baud rates above 3125 Mbaud for Arria V device family.");
						logger.receiveMessage(m);
					}
				}
				else if (family.getDeviceFamily().toString().equals(IDeviceFamily.EDeviceFamily.CYCLONEV.toString()))
				{
					if (m_rate > 2500)
					{
						m = Message.create(EMessageID.ValidationRelated);
						m.setLevel(EMessageLevel.Error);
						m.setProblemDescription("RapidIO does not support x4 lanes for baud rates above 2500 Mbaud in Cyclone V device family.");
						logger.receiveMessage(m);
					}
				}
			}
			else if (isParallel())
			{
			}
		}
		// The PHY-based checks below run for every family. stratixiigxlite accepts exact rates
		// only: 1250, 2500 or 3125 in 1x, and 1250 or 2500 in 4x.
		if (getPhy_selection().toString().equals(PhySelection.stratixiigxlite.toString()))
		{
			if (is1x())
			{
				if (m_rate != 1250 && m_rate != 2500 && m_rate != 3125)
				{
					this.getParameterDescriptor("p_data_rate").setRelatedToError(true);
					m = Message.create(EMessageID.ValidationRelated);
					m.setLevel(EMessageLevel.Error);
					m.setProblemDescription(ARRIAGXx1ERROR);
					logger.receiveMessage(m);
				}
			}
			else if (is4x() && m_rate != 1250 && m_rate != 2500)
			{
				this.getParameterDescriptor("p_data_rate").setRelatedToError(true);
				m = Message.create(EMessageID.ValidationRelated);
				m.setLevel(EMessageLevel.Error);
				m.setProblemDescription(ARRIAGXx4ERROR);
				logger.receiveMessage(m);
			}
		}
		else if (getPhy_selection().toString().equals(PhySelection.stratixivgx.toString()) || getPhy_selection().toString().equals(PhySelection.arriaiigz.toString()) || getPhy_selection().toString().equals(PhySelection.stratixvgx.toString())
				|| getPhy_selection().toString().equals(PhySelection.arriav.toString()) || getPhy_selection().toString().equals(PhySelection.arriavgz.toString()) || getPhy_selection().toString().equals(PhySelection.cyclonev.toString()))
		{
			// Rates outside RIORangeConstants' lowest and S4GX highest bounds are errors and mark
			// p_data_rate as error-related; rates inside the bounds other than 1250, 2500, 3125 or
			// 5000 only get a warning.
			if (m_rate < RIORangeConstants.BAUD_RATE_LOWEST || m_rate > RIORangeConstants.S4GX_BAUD_RATE_HIGHEST)
			{
				this.getParameterDescriptor("p_data_rate").setRelatedToError(true);
				m = Message.create(EMessageID.ValidationRelated);
				m.setLevel(EMessageLevel.Error);
				m.setProblemDescription(S4GX_BAUDRATEERROR);
				logger.receiveMessage(m);
			}
			else if (m_rate != 1250 && m_rate != 2500 && m_rate != 3125 && m_rate != 5000)
			{
				m = Message.create(EMessageID.ValidationRelated);
				m.setLevel(EMessageLevel.Warning);
				m.setProblemDescription(S4GX_BAUDRATEWARNING);
				logger.receiveMessage(m);
			}
		}
		else if (!isXGMII()
				|| (!family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIV) && !family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAII) && !family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAIIGZ)
						&& !family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STINGRAY) && !family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXV)))
		{
			// Uses the narrower BAUD_RATE_HIGHEST bound, and its warning lists only 1250, 2500 and
			// 3125 as the standard rates.
			if (m_rate < RIORangeConstants.BAUD_RATE_LOWEST || m_rate > RIORangeConstants.BAUD_RATE_HIGHEST)
			{
				this.getParameterDescriptor("p_data_rate").setRelatedToError(true);
				m = Message.create(EMessageID.ValidationRelated);
				m.setLevel(EMessageLevel.Error);
				m.setProblemDescription(BAUDRATEERROR);
				logger.receiveMessage(m);
			}
			else if (m_rate != 1250 && m_rate != 2500 && m_rate != 3125)
			{
				m = Message.create(EMessageID.ValidationRelated);
				m.setLevel(EMessageLevel.Warning);
				m.setProblemDescription(BAUDRATEWARNING);
				logger.receiveMessage(m);
			}
		}

		// Update Reference Clock Frequency if required
		calculateRefClkFreqRange();

		return true;
	}

	/**
	 * Derives the internal clock in MHz from the rate, mode and data-path width using float
	 * division. Examples at 2500: 1x with 32 bits gives 62.5, 4x with 64 bits 125, 2x with 64 bits
	 * 62.5, and 1x with 64 bits 31.25.
	 */
	private float calculateInternalFreq()
	{
		int m_rate_int = this.getP_data_rate();
		float m_rate = m_rate_int;
		int adat = Integer.parseInt(this.getP_ADAT());
		float clkFreq;

		// Parallel mode divides the rate by 8 for a 64-bit path and by 4 otherwise; for example
		// 1000 Mbps at 32 bits gives 250 MHz.
		if (this.isParallel())
		{
			if (adat == 64)
			{
				clkFreq = m_rate / 8;
			}
			else
			{
				clkFreq = m_rate / 4;
			}
		}
		else
		{
			if (adat == 64)
			{
				if (this.is4x())
					clkFreq = m_rate / 20;
				else if (this.is2x())
					clkFreq = m_rate / 40;
				else
					clkFreq = m_rate / 80;
			}
			else
			{
				if (this.is4x())
					clkFreq = m_rate / 10;
				else
					clkFreq = m_rate / 40;
			}
		}
		// For the XGMII PHY the result is replaced: 4x gives rate / 20 and every other mode rate /
		// 40, whatever the data-path width.
		if (this.isXGMII())
		{
			// XGMII overrides the frequency computed above
			if (this.is4x())
				clkFreq = m_rate / 20;
			else
				clkFreq = m_rate / 40;
		}
		return clkFreq;
	}

	/**
	 * In 4x mode any rate above 1250 requires the 64-bit path; for example 2500 in 4x with p_ADAT
	 * "32" returns false, while 1250 passes with either width.
	 */
	protected boolean isBaudWidthLegal()
	{
		int m_rate_int = this.getP_data_rate();
		boolean result = true;
		if (m_rate_int > 1250 && is4x())
		{
			if (!is64bitAtlantic())
			{
				result = false;
			}
		}
		return result;
	}

	/**
	 * Warns when the PHY does not match the device family, adds a note for arria10, and forces the
	 * 64-bit path for XGMII in 4x mode.
	 */
	private boolean validateTransceiver(IMessageLogger logger)
	{
		if (!this.isTranceiverLegal())
		{
			String fam = moduleCore.getDeviceFamily().getDisplayName();
			String msg = "Transceiver selection " + "\"" + this.getPhy_selection().toString() + "\"" + " is incompatible with " + "the " + fam + " device family ";

			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Warning);
			m.setProblemDescription(msg);
			logger.receiveMessage(m);

			if (getPhy_selection().toString().equals(PhySelection.arria10.toString()))
			{
				msg = "Arria 10 family is not supported in the Megawizard GUI. Click finish to migrate over to Qsys hw TCL flow.";
				m = Message.create(EMessageID.ValidationRelated);
				m.setLevel(EMessageLevel.Info);
				m.setProblemDescription(msg);
				logger.receiveMessage(m);
			}
		}

		// When the XGMII 4x rule fails, p_ADAT is set to "64" directly, so validateRates and
		// calculateInternalFreq later in validateSelf see the wider path.
		if (!this.isXgmiiWidthLegal())
		{
			// Change internal data path to 64 for serial 4x mode
			String msg = "Internal data path width has been set to 64 bits for compatibility with external transceiver in serial 4x mode";

			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Info);
			m.setProblemDescription(msg);
			logger.receiveMessage(m);
			this.p_ADAT = "64";
		}

		return true;
	}

	/**
	 * Only XGMII in 4x mode constrains the width; every other combination passes.
	 */
	private boolean isXgmiiWidthLegal()
	{
		if (this.isXGMII())
		{
			if (this.is4x())
			{
				if (!this.is64bitAtlantic())
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Throws NumberFormatException if p_ADAT is not numeric; any value other than 64 counts as
	 * 32-bit.
	 */
	private boolean is64bitAtlantic()
	{
		int adat = Integer.parseInt(this.getP_ADAT());
		if (adat == 64)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * is1x, is2x, is4x and isParallel each test one value of the single mode_selection enum, so at
	 * most one of them is true.
	 */
	private boolean is4x()
	{
		if (this.getMode_selection().equals(ModeSelection.SERIAL_4X))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private boolean is2x()
	{
		if (this.getMode_selection().equals(ModeSelection.SERIAL_2X))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private boolean is1x()
	{
		if (this.getMode_selection().equals(ModeSelection.SERIAL_1X))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Compares enum identity with PhySelection.xgmii.
	 */
	private boolean isXGMII()
	{
		if (this.getPhy_selection().equals(PhySelection.xgmii))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * XGMII is allowed in every serial mode and refused only in parallel mode.
	 */
	private boolean isXgmiiLegal()
	{
		if (this.isParallel())
		{
			return false;
		}
		return true;
	}

	private boolean isParallel()
	{
		if (this.getMode_selection().equals(ModeSelection.PARALLEL))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * A PHY is legal when it is the one paired with the current family, for example stratixivgx
	 * with STRATIXIV or cycloneivgx with STINGRAY; xgmii is legal for any family. Names are
	 * compared case-insensitively through toString.
	 */
	private boolean isTranceiverLegal()
	{
		IDeviceFamily family = moduleCore.getDeviceFamily();
		String tcvr = this.getPhy_selection().toString();
		return tcvr != null
				&& ((family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXGX) && tcvr.equalsIgnoreCase(PhySelection.stratixgx.toString()))
						|| (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIIGX) && tcvr.equalsIgnoreCase(PhySelection.stratixiigx.toString()))
						|| (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIV) && tcvr.equalsIgnoreCase(PhySelection.stratixivgx.toString()))
						|| (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXV) && tcvr.equalsIgnoreCase(PhySelection.stratixvgx.toString()))
						|| (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAVGZ) && tcvr.equalsIgnoreCase(PhySelection.arriavgz.toString()))
						|| (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAV) && tcvr.equalsIgnoreCase(PhySelection.arriav.toString()))
						|| (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.CYCLONEV) && tcvr.equalsIgnoreCase(PhySelection.cyclonev.toString()))
						|| (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAIIGZ) && tcvr.equalsIgnoreCase(PhySelection.arriaiigz.toString()))
						|| (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STINGRAY) && tcvr.equalsIgnoreCase(PhySelection.cycloneivgx.toString()))
						|| (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.HARDCOPYIV) && tcvr.equalsIgnoreCase(PhySelection.hardcopyivgx.toString()))
						|| (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAII) && tcvr.equalsIgnoreCase(PhySelection.arriaiigx.toString()))
						|| (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE) && tcvr.equalsIgnoreCase(PhySelection.stratixiigxlite.toString())) || tcvr.equalsIgnoreCase(PhySelection.xgmii.toString()));

	}

	public void customizeParameterDescriptors(Map<String, ParameterDescriptor> parameterDescriptorMap)
	{
	}

	/**
	 * Returns true when the core info lists a family whose name equals the module's current family
	 * name, or when no core info is available. Otherwise it logs an unsupported-family message and
	 * returns false; a null family list leads to that message.
	 */
	public boolean validateSupportedFamily(IMessageLogger logger)
	{
		IElementClassCoreInfo coreInfo = getModuleCore().getElementClass().getExtension(IElementClassCoreInfo.class);
		if (coreInfo != null)
		{
			Collection<IElementClassCoreInfo.DeviceSupportInfo> supportedDeviceFamily = coreInfo.getSupportedDeviceFamilies();
			if (supportedDeviceFamily != null)
			{
				for (IElementClassCoreInfo.DeviceSupportInfo deviceSupport : supportedDeviceFamily)
				{
					if (deviceSupport.getDeviceFamily().getName().equals(((AlteraRio) this.getModuleCore()).getDeviceFamily().getName()))
					{
						return true;
					}
				}
			}
			Message msgUnsupported = Message.create(EMessageID.ValidationRelated);
			msgUnsupported.setObject(getModuleCore());
			msgUnsupported.setProblemDescription("Selected device family \""
					+ ((AlteraRio) this.getModuleCore()).getDeviceFamily() + "\"" + "  is not supported by Rapid IO");
			logger.receiveMessage(msgUnsupported);
			return false;
		}
		return true;
	}

	/**
	 * Returns the customizer from the current context, or null when the module has no IContext
	 * extension.
	 */
	private com.torrazo.megacore.rio.model.parametercustomizers.IParameterDescriptorCustomizer getParameterDescriptorCustomizer()
	{
		IContext context = getContext();
		if (context != null)
		{
			return context.getParameterDescriptorCustomizer();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns null when there is no module core or it lacks the IContext extension, so callers
	 * must check the result.
	 */
	@Override
	public IContext getContext()
	{
		if (getModuleCore() != null
				&& getModuleCore().hasExtension(IContext.class))
		{
			return getModuleCore().getExtension(IContext.class);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Rebuilds the reference-clock choices from p_data_rate and the PHY, and replaces the current
	 * value with rate / 20 when it is no longer in the list. Rates from 622 to 3125 compute the
	 * choices, 5000 uses a fixed list for newer PHYs, and any other rate leaves the parameter
	 * untouched.
	 */
	public void calculateRefClkFreqRange()
	{

		IParameterDescriptorInstance p_ref_clk_freq = this.getParameterDescriptor("p_ref_clk_freq");
		if (p_data_rate >= 622 && p_data_rate <= 3125)
		{
			if (this.getPhy_selection().toString() != null && (this.getPhy_selection().toString().equals(PhySelection.stratixiigx.toString()) || this.getPhy_selection().toString().equals(PhySelection.stratixiigxlite.toString())
					|| this.getPhy_selection().toString().equals(PhySelection.stratixivgx.toString()) || this.getPhy_selection().toString().equals(PhySelection.stratixvgx.toString()) || this.getPhy_selection().toString().equals(PhySelection.arriav.toString())
					|| this.getPhy_selection().toString().equals(PhySelection.arriavgz.toString()) || this.getPhy_selection().toString().equals(PhySelection.cyclonev.toString()) || this.getPhy_selection().toString().equals(PhySelection.arriaiigz.toString())
					|| this.getPhy_selection().toString().equals(PhySelection.hardcopyivgx.toString()) || this.getPhy_selection().toString().equals(PhySelection.arriaiigx.toString())
					|| this.getPhy_selection().toString().equals(PhySelection.cycloneivgx.toString())))
			{
				p_ref_clk_freq.setEnabled(true);

				List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
				TreeSet<Double> set = new TreeSet<Double>();
				Double frequency = 0.0;
				List<Integer> mValues = new Vector<Integer>();
				// Candidates are p * rate / (2 * m) for p of 2 and 1 and m in {4, 5, 8, 10, 16,
				// 20, 25}, kept if at least 50 * p and at most 622. At 2500 the sorted set is 50,
				// 62.5, 78.125, 100, 125, 156.25, 250, 312.5 and 500; 625 is dropped for exceeding
				// 622.
				for (int p = 2; p >= 1; p--)
				{
					mValues.clear();
					mValues.add(4);
					mValues.add(5);
					mValues.add(8);
					mValues.add(10);
					mValues.add(16);
					mValues.add(20);
					mValues.add(25);
					for (Integer integer : mValues)
					{
						double m = integer;
						// p * p_data_rate is int arithmetic, and dividing by the double 2 * m
						// keeps fractions such as 312.5.
						frequency = new Double((p * p_data_rate) / (2 * m));
						if (frequency >= 50 * p && frequency <= 622)
						{
							// only allow for valid m's
							set.add(new Double(frequency.toString()));
						}
					}
				}
				// The TreeSet removes duplicates, such as 250 from both p values at 2500, and
				// yields the choices in ascending order.
				Iterator itr = set.iterator();
				while (itr.hasNext())
				{
					// The cycloneivgx PHY skips values above 156.25, so at 2500 its list ends at
					// 156.25.
					Double value = (Double) itr.next();
					// Cyclone IV GX does not allow a reference clock above 156.25
					if (value > 156.25 && this.getPhy_selection().toString().equals(PhySelection.cycloneivgx.toString()))
						continue;
					// Controls display of frequency so that decimal point not shown
					// for integer values.
					String str = value.toString().substring(value.toString().indexOf(".") + 1);
					// Double.toString gives "125.0", so the text after the dot is "0" and the
					// range is stored as "125"; "78.125" keeps its fraction because "125" parses
					// to a non-zero number.
					if (Integer.parseInt(str) == 0)
					{
						ranges.add(new ParameterDescriptor.Range(value.toString().substring(0, value.toString().indexOf(".")), value.toString().substring(0, value.toString().indexOf("."))));
					}
					else
					{
						ranges.add(new ParameterDescriptor.Range(value.toString(), value.toString()));
					}
				}

				p_ref_clk_freq.setLegalRanges(ranges);
				// previous value in range?
				if (!isInRange(this.p_ref_clk_freq, p_ref_clk_freq))
				{
					// The fallback is rate / 20, for example 2500 / 20 = 125.0, stored as "125";
					// it is written to the field directly, without a change event.
					Double value = new Double(p_data_rate) / 20;
					String str = value.toString().substring(value.toString().indexOf(".") + 1);
					if (Integer.parseInt(str) == 0)
						this.p_ref_clk_freq = value.toString().substring(0, value.toString().indexOf("."));
					else
						this.p_ref_clk_freq = value.toString();
				}
			}
			else if (this.getPhy_selection().toString() != null && this.getPhy_selection().toString().equals(PhySelection.stratixgx.toString()))
			{
				// With STRATIXGX:
				List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
				// stratixgx allows exactly rate / 20 and disables the control; the value goes
				// through setP_ref_clk_freq, so this path fires a change event.
				p_ref_clk_freq.setEnabled(false);
				Double value = new Double(p_data_rate) / 20;
				String str = value.toString().substring(value.toString().indexOf(".") + 1);
				if (Integer.parseInt(str) == 0)
				{

					ranges.add(new ParameterDescriptor.Range(value.toString().substring(0, value.toString().indexOf(".")), value.toString().substring(0, value.toString().indexOf("."))));
					p_ref_clk_freq.setLegalRanges(ranges);
					setP_ref_clk_freq(value.toString().substring(0, value.toString().indexOf(".")));
				}
				else
				{
					ranges.add(new ParameterDescriptor.Range(value.toString(), value.toString()));
					p_ref_clk_freq.setLegalRanges(ranges);
					setP_ref_clk_freq(value.toString());
				}
			}
			else
			{
				p_ref_clk_freq.setEnabled(false);
			}

		}
		else if (p_data_rate == 5000
				&& (this.getPhy_selection().toString().equals(PhySelection.stratixivgx.toString()) || this.getPhy_selection().toString().equals(PhySelection.arriaiigz.toString()) || this.getPhy_selection().toString().equals(PhySelection.stratixvgx.toString())
						|| this.getPhy_selection().toString().equals(PhySelection.arriav.toString()) || this.getPhy_selection().toString().equals(PhySelection.arriavgz.toString()) || this.getPhy_selection().toString().equals(PhySelection.cyclonev.toString())))
		{
			// At 5000 the choices are a fixed list of eight; the fallback 5000 / 20 = 250 is one
			// of them.
			List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
			ranges.add(new ParameterDescriptor.Range("100", "100"));
			ranges.add(new ParameterDescriptor.Range("125", "125"));
			ranges.add(new ParameterDescriptor.Range("156.25", "156.25"));
			ranges.add(new ParameterDescriptor.Range("200", "200"));
			ranges.add(new ParameterDescriptor.Range("250", "250"));
			ranges.add(new ParameterDescriptor.Range("312.5", "312.5"));
			ranges.add(new ParameterDescriptor.Range("400", "400"));
			ranges.add(new ParameterDescriptor.Range("500", "500"));

			p_ref_clk_freq.setLegalRanges(ranges);
			p_ref_clk_freq.setEnabled(true);

			if (!isInRange(this.p_ref_clk_freq, p_ref_clk_freq))
			{
				Double value = new Double(p_data_rate) / 20;
				String str = value.toString().substring(value.toString().indexOf(".") + 1);
				if (Integer.parseInt(str) == 0)
					this.p_ref_clk_freq = value.toString().substring(0, value.toString().indexOf("."));
				else
					this.p_ref_clk_freq = value.toString();
			}

		}

	}

	/**
	 * Compares the text case-insensitively against each item listed by MWParameterDescriptorHelper
	 * for the descriptor's legal ranges; a null currentValue would fail at equalsIgnoreCase.
	 */
	private boolean isInRange(String currentValue, IParameterDescriptor pd)
	{
		java.util.Vector rangeItems = MWParameterDescriptorHelper.enumuraterangetItems(pd);
		Iterator itr1 = rangeItems.iterator();
		while (itr1.hasNext())
		{
			if (currentValue.equalsIgnoreCase(itr1.next().toString()))
			{
				return true;
			}
		}
		return false;
	}

	public void handleHiddenDeviceFamilyPHYs(Collection<IDeviceFamily> deviceFamilies)
	{
		// PhySelection constants are enum singletons, so these hidden flags are global: they
		// affect every RioParameters instance and every later dialog, not just this one. These
		// five are always hidden; arriaiigx is hidden or shown again on every call.
		PhySelection.stratixgx.setHidden(true);
		PhySelection.stratixiigx.setHidden(true);
		PhySelection.stratixiigxlite.setHidden(true);
		PhySelection.hardcopyivgx.setHidden(true);
		PhySelection.xgmii.setHidden(true);
		boolean bHidden = true;

		// arriaiigx stays visible only when ARRIAII appears among the given families; an empty
		// collection hides it.
		for (IDeviceFamily mydeviceFamily : deviceFamilies)
		{
			if (mydeviceFamily.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAII))
				bHidden = false;
		}
		PhySelection.arriaiigx.setHidden(bHidden);
		// When arriaiigx is hidden, a PHY selection whose toString is null is replaced by
		// stratixivgx, and the legal ranges are rebuilt from the enum's constants, leaving out any
		// whose toString is null.
		if (bHidden)
		{
			if (getPhy_selection().toString() == null)
			{
				phy_selection = PhySelection.stratixivgx;
			}
			IParameterDescriptorInstance param_phy_selection = this.getParameterDescriptor("phy_selection");
			ArrayList<IParameterDescriptor.Range> ranges = new ArrayList<IParameterDescriptor.Range>();
			Object[] enumValues = (Object[]) param_phy_selection.getType().getEnumConstants();

			for (Object myenum : enumValues)
			{
				if (myenum.toString() != null)
					ranges.add(new ParameterDescriptor.Range(myenum.toString(), myenum.toString()));
			}
			param_phy_selection.setLegalRanges(ranges);
		}
	}

	/**
	 * Initializes ranges for parameters that support an enumeration of
	 * values.
	 */
	public void init()
	{
		// Sets the ranges that do not depend on later validation: data path 32 or 64, serial
		// buffer sizes 4 to 32, pre-emphasis and VOD 0 to 5, and RX equalization 0 to 4.
		IParameterDescriptorInstance param_internalDataPath = this.getParameterDescriptor("p_ADAT");
		List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
		ranges.add(new ParameterDescriptor.Range("32", "32"));
		ranges.add(new ParameterDescriptor.Range("64", "64"));
		param_internalDataPath.setLegalRanges(ranges);
		// Adjust legal ranges for atlantic buffers in serial mode because of
		// reinitialize
		IParameterDescriptorInstance param_rxbuffer = this.getParameterDescriptor("p_RXBUFRSIZE");
		ranges = new Vector<IParameterDescriptor.Range>();
		ranges.add(new ParameterDescriptor.Range("4", "4"));
		ranges.add(new ParameterDescriptor.Range("8", "8"));
		ranges.add(new ParameterDescriptor.Range("16", "16"));
		ranges.add(new ParameterDescriptor.Range("32", "32"));
		param_rxbuffer.setLegalRanges(ranges);
		IParameterDescriptorInstance p_txbufrsize = this.getParameterDescriptor("p_TXBUFRSIZE");

		ranges = new Vector<IParameterDescriptor.Range>();
		ranges.add(new ParameterDescriptor.Range("4", "4"));
		ranges.add(new ParameterDescriptor.Range("8", "8"));
		ranges.add(new ParameterDescriptor.Range("16", "16"));
		ranges.add(new ParameterDescriptor.Range("32", "32"));
		p_txbufrsize.setLegalRanges(ranges);

		IParameterDescriptorInstance p_tx_preemph = this.getParameterDescriptor("p_TX_PREEMPH");
		ranges = new Vector<IParameterDescriptor.Range>();
		ranges.add(new ParameterDescriptor.Range("0", "0"));
		ranges.add(new ParameterDescriptor.Range("1", "1"));
		ranges.add(new ParameterDescriptor.Range("2", "2"));
		ranges.add(new ParameterDescriptor.Range("3", "3"));
		ranges.add(new ParameterDescriptor.Range("4", "4"));
		ranges.add(new ParameterDescriptor.Range("5", "5"));
		p_tx_preemph.setLegalRanges(ranges);

		IParameterDescriptorInstance p_vod = this.getParameterDescriptor("p_VOD");
		ranges = new Vector<IParameterDescriptor.Range>();
		ranges.add(new ParameterDescriptor.Range("0", "0"));
		ranges.add(new ParameterDescriptor.Range("1", "1"));
		ranges.add(new ParameterDescriptor.Range("2", "2"));
		ranges.add(new ParameterDescriptor.Range("3", "3"));
		ranges.add(new ParameterDescriptor.Range("4", "4"));
		ranges.add(new ParameterDescriptor.Range("5", "5"));
		p_vod.setLegalRanges(ranges);

		IParameterDescriptorInstance p_rxeq = this.getParameterDescriptor("p_RXEQ");
		ranges = new Vector<IParameterDescriptor.Range>();
		ranges.add(new ParameterDescriptor.Range("0", "0"));
		ranges.add(new ParameterDescriptor.Range("1", "1"));
		ranges.add(new ParameterDescriptor.Range("2", "2"));
		ranges.add(new ParameterDescriptor.Range("3", "3"));
		ranges.add(new ParameterDescriptor.Range("4", "4"));
		p_rxeq.setLegalRanges(ranges);

		this.getParameterDescriptor("p_ref_clk_freq");
		// Builds the reference-clock ranges for the default 2500 rate and PHY before any
		// validation pass, so the descriptor has legal values from the start.
		calculateRefClkFreqRange();

		IParameterDescriptorInstance param_mode_selection = this.getParameterDescriptor("mode_selection");
		IParameterDescriptorInstance param_transport = this.getParameterDescriptor("p_TRANSPORT");
		this.getParameterDescriptor("p_GENERIC_LOGICAL");
		// Without the IContext extension the mode choices keep their declared ranges.
		if (moduleCore.hasExtension(IContext.class))
		{

			IContext myContext = moduleCore.getExtension(IContext.class);
			if (myContext != null && myContext.getContext().equals(IContext.eCONTEXT.SOPCContext))
			{
				// Under SOPCContext only 1x and 4x are offered, a saved parallel mode falls back
				// to 1x, and the transport layer is forced on and locked.
				ranges = new Vector<IParameterDescriptor.Range>();
				ranges.add(new ParameterDescriptor.Range(ModeSelection.SERIAL_1X, ModeSelection.SERIAL_1X));
				ranges.add(new ParameterDescriptor.Range(ModeSelection.SERIAL_4X, ModeSelection.SERIAL_4X));
				param_mode_selection.setLegalRanges(ranges);
				if (mode_selection.equals(ModeSelection.PARALLEL))
				{
					mode_selection = ModeSelection.SERIAL_1X;
				}
				p_TRANSPORT = "1";
				param_transport.setEnabled(false);
			}
			else if (myContext != null && myContext.getContext().equals(IContext.eCONTEXT.NativeContext))
			{
				// In the native context the choices are narrowed only when the wizard list file
				// under the core installation path reports parallel mode as "0"; 2x is added for
				// the families in support2xMode.
				if (RioView.isParallelModeEnabled(new File(RioView.getCoreInstallationPath(), "/rapidio_wizard.lst")).equalsIgnoreCase("0"))
				{
					ranges = new Vector<IParameterDescriptor.Range>();
					ranges.add(new ParameterDescriptor.Range(ModeSelection.SERIAL_1X, ModeSelection.SERIAL_1X));
					if (support2xMode())
						ranges.add(new ParameterDescriptor.Range(ModeSelection.SERIAL_2X, ModeSelection.SERIAL_2X));
					ranges.add(new ParameterDescriptor.Range(ModeSelection.SERIAL_4X, ModeSelection.SERIAL_4X));
					param_mode_selection.setLegalRanges(ranges);
					if (mode_selection.equals(ModeSelection.PARALLEL))
					{
						mode_selection = ModeSelection.SERIAL_1X;
					}
					param_transport.setEnabled(true);
				}
			}
		}

	}

	@Override
	public IModule getModuleCore()
	{
		return this.moduleCore;
	}

	@Override
	public boolean isP_MAINTENANCE_SLAVE()
	{
		return p_MAINTENANCE_SLAVE;
	}

	/**
	 * No change event fires under this flag's name; the only notification comes from
	 * setRio_p_maintenance_master_slave, reached through adjustMaintenanceLLInterfaceValue.
	 */
	public void setP_MAINTENANCE_SLAVE(boolean p_maintenance_slave)
	{
		Object temp = p_MAINTENANCE_SLAVE;
		p_MAINTENANCE_SLAVE = p_maintenance_slave;
		adjustMaintenanceLLInterfaceValue();
	}

	@Override
	public boolean isP_MAINTENANCE_MASTER()
	{
		return p_MAINTENANCE_MASTER;
	}

	public void setP_MAINTENANCE_MASTER(boolean p_maintenance_master)
	{
		Object temp = p_MAINTENANCE_MASTER;
		p_MAINTENANCE_MASTER = p_maintenance_master;
		adjustMaintenanceLLInterfaceValue();
	}

	/**
	 * Maps the two flags to the enum: both on gives AVALONMASTERSLAVE, slave only AVALONSLAVE,
	 * master only AVALONMASTER, and neither NONE.
	 */
	private void adjustMaintenanceLLInterfaceValue()
	{
		if (p_MAINTENANCE_SLAVE && p_MAINTENANCE_MASTER)
		{
			setRio_p_maintenance_master_slave(MaintenanceLLInterface.AVALONMASTERSLAVE);
		}
		else if (p_MAINTENANCE_SLAVE && (p_MAINTENANCE_MASTER == false))
		{
			setRio_p_maintenance_master_slave(MaintenanceLLInterface.AVALONSLAVE);
		}
		else if ((p_MAINTENANCE_SLAVE == false) && p_MAINTENANCE_MASTER)
		{
			setRio_p_maintenance_master_slave(MaintenanceLLInterface.AVALONMASTER);
		}
		else
		{
			setRio_p_maintenance_master_slave(MaintenanceLLInterface.NONE);
		}
	}

	public MaintenanceLLInterface getRio_p_maintenance_master_slave()
	{
		return rio_p_maintenance_master_slave;
	}

	/**
	 * adjustMaintenanceMasterSlave runs before the event, so listeners already see the flags and
	 * maintenance_layer_setting consistent with the new enum.
	 */
	public void setRio_p_maintenance_master_slave(MaintenanceLLInterface rio_p_maintenance_master_slave)
	{
		Object temp = this.rio_p_maintenance_master_slave;
		this.rio_p_maintenance_master_slave = rio_p_maintenance_master_slave;
		adjustMaintenanceMasterSlave();
		this.fireChangeEvent("rio_p_maintenance_master_slave", temp, this.rio_p_maintenance_master_slave);
	}

	/**
	 * Writes the flags and setting code straight to the fields, which avoids calling back into
	 * adjustMaintenanceLLInterfaceValue; the codes match setMaintenance_layer_setting: "0", "2",
	 * "1" and "3".
	 */
	private void adjustMaintenanceMasterSlave()
	{

		if (rio_p_maintenance_master_slave.equals(MaintenanceLLInterface.AVALONMASTERSLAVE))
		{
			p_MAINTENANCE_SLAVE = true;
			p_MAINTENANCE_MASTER = true;
			maintenance_layer_setting = "0";
		}
		else if (rio_p_maintenance_master_slave.equals(MaintenanceLLInterface.AVALONMASTER))
		{
			p_MAINTENANCE_SLAVE = false;
			p_MAINTENANCE_MASTER = true;
			maintenance_layer_setting = "2";
		}
		else if (rio_p_maintenance_master_slave.equals(MaintenanceLLInterface.AVALONSLAVE))
		{
			p_MAINTENANCE_SLAVE = true;
			p_MAINTENANCE_MASTER = false;
			maintenance_layer_setting = "1";
		}
		else
		{
			p_MAINTENANCE_SLAVE = false;
			p_MAINTENANCE_MASTER = false;
			maintenance_layer_setting = "3";
		}
	}

	public MaintenanceLLInterface getRio_p_io_master_slave()
	{
		return rio_p_io_master_slave;
	}

	/**
	 * adjustIOMasterSlave runs before the event, so p_IO_SLAVE, p_IO_MASTER and
	 * logical_layer_setting already match the new enum.
	 */
	public void setRio_p_io_master_slave(MaintenanceLLInterface rio_p_io_master_slave)
	{
		Object temp = this.rio_p_io_master_slave;
		this.rio_p_io_master_slave = rio_p_io_master_slave;
		adjustIOMasterSlave();
		this.fireChangeEvent("rio_p_io_master_slave", temp, this.rio_p_io_master_slave);
	}

	@Override
	public String getP_IO_SLAVE()
	{
		return p_IO_SLAVE;
	}

	/**
	 * The value reaches listeners only through the rio_p_io_master_slave event raised by
	 * adjustIOInterfaceValue.
	 */
	public void setP_IO_SLAVE(String p_io_slave)
	{
		Object temp = this.p_IO_SLAVE;
		this.p_IO_SLAVE = p_io_slave;
		adjustIOInterfaceValue();
	}

	@Override
	public String getP_IO_MASTER()
	{
		return p_IO_MASTER;
	}

	public void setP_IO_MASTER(String p_io_master)
	{
		Object temp = this.p_IO_MASTER;
		this.p_IO_MASTER = p_io_master;
		adjustIOInterfaceValue();
	}

	/**
	 * Only the exact strings "1" and "0" are recognized, ignoring case; any other combination,
	 * such as "1" with "2", maps to NONE, which then rewrites both flags to "0".
	 */
	private void adjustIOInterfaceValue()
	{
		if (p_IO_SLAVE.equalsIgnoreCase("1") && p_IO_MASTER.equalsIgnoreCase("1"))
		{
			setRio_p_io_master_slave(MaintenanceLLInterface.AVALONMASTERSLAVE);
		}
		else if (p_IO_SLAVE.equalsIgnoreCase("1") && p_IO_MASTER.equalsIgnoreCase("0"))
		{
			setRio_p_io_master_slave(MaintenanceLLInterface.AVALONSLAVE);
		}
		else if (p_IO_SLAVE.equalsIgnoreCase("0") && p_IO_MASTER.equalsIgnoreCase("1"))
		{
			setRio_p_io_master_slave(MaintenanceLLInterface.AVALONMASTER);
		}
		else
		{
			setRio_p_io_master_slave(MaintenanceLLInterface.NONE);
		}
	}

	/**
	 * Uses the same "0" to "3" coding as setLogical_layer_setting and writes the fields directly,
	 * so setting the enum never loops back through adjustIOInterfaceValue.
	 */
	private void adjustIOMasterSlave()
	{
		if (rio_p_io_master_slave.equals(MaintenanceLLInterface.AVALONMASTERSLAVE))
		{
			p_IO_SLAVE = "1";
			p_IO_MASTER = "1";
			logical_layer_setting = "0";
		}
		else if (rio_p_io_master_slave.equals(MaintenanceLLInterface.AVALONMASTER))
		{
			p_IO_SLAVE = "0";
			p_IO_MASTER = "1";
			logical_layer_setting = "2";
		}
		else if (rio_p_io_master_slave.equals(MaintenanceLLInterface.AVALONSLAVE))
		{
			p_IO_SLAVE = "1";
			p_IO_MASTER = "0";
			logical_layer_setting = "1";
		}
		else
		{
			p_IO_SLAVE = "0";
			p_IO_MASTER = "0";
			logical_layer_setting = "3";
		}
	}

	@Override
	public String getP_DRBELL_TX()
	{
		return p_DRBELL_TX;
	}

	public void setP_DRBELL_TX(String p_drbell_tx)
	{
		Object temp = this.p_DRBELL_TX;
		this.p_DRBELL_TX = p_drbell_tx;
		this.fireChangeEvent("p_DRBELL_TX", temp, this.p_DRBELL_TX);
	}

	@Override
	public String getP_DRBELL_RX()
	{
		return p_DRBELL_RX;
	}

	public void setP_DRBELL_RX(String p_drbell_rx)
	{
		Object temp = this.p_DRBELL_RX;
		this.p_DRBELL_RX = p_drbell_rx;
		this.fireChangeEvent("p_DRBELL_RX", temp, this.p_DRBELL_RX);
	}

	@Override
	public String getP_DRBELL_WRITE_ORDER()
	{
		return p_DRBELL_WRITE_ORDER;
	}

	public void setP_DRBELL_WRITE_ORDER(String p_drbell_write_order)
	{
		Object temp = this.p_DRBELL_WRITE_ORDER;
		this.p_DRBELL_WRITE_ORDER = p_drbell_write_order;
		this.fireChangeEvent("p_DRBELL_WRITE_ORDER", temp, this.p_DRBELL_WRITE_ORDER);
	}

	@Override
	public int getP_IO_SLAVE_WIDTH()
	{
		return p_IO_SLAVE_WIDTH;
	}

	/**
	 * Allows 20 through 32, defaulting to 30; validateSelf enables the parameter only while the
	 * I/O slave is on.
	 */
	@BeanElementAnnotation.IntChoice(dflt = 30, choices = { 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32 })
	public void setP_IO_SLAVE_WIDTH(int p_io_slave_width)
	{
		Object temp = this.p_IO_SLAVE_WIDTH;
		this.p_IO_SLAVE_WIDTH = p_io_slave_width;
		this.fireChangeEvent("p_IO_SLAVE_WIDTH", temp, this.p_IO_SLAVE_WIDTH);
	}

	public String getP_TX_PORT_WRITE()
	{
		return p_TX_PORT_WRITE;
	}

	public void setP_TX_PORT_WRITE(String p_tx_port_write)
	{
		Object temp = this.p_TX_PORT_WRITE;
		this.p_TX_PORT_WRITE = p_tx_port_write;
		this.fireChangeEvent("p_TX_PORT_WRITE", temp, this.p_TX_PORT_WRITE);
	}

	public String getP_RX_PORT_WRITE()
	{
		return p_RX_PORT_WRITE;
	}

	public void setP_RX_PORT_WRITE(String p_rx_port_write)
	{
		Object temp = this.p_RX_PORT_WRITE;
		this.p_RX_PORT_WRITE = p_rx_port_write;
		this.fireChangeEvent("p_RX_PORT_WRITE", temp, this.p_RX_PORT_WRITE);
	}

	public String getP_UNDER_SOPC()
	{
		return this.p_UNDER_SOPC;
	}

	/**
	 * This setter fires no change event; validateSelf and updatePhyMode read the new value on
	 * their next run.
	 */
	public void setP_UNDER_SOPC(String p_under_sopc)
	{
		Object temp = this.p_UNDER_SOPC;
		this.p_UNDER_SOPC = p_under_sopc;
	}

	public String getP_READ_WRITE_ORDER()
	{
		return p_READ_WRITE_ORDER;
	}

	/**
	 * No change event fires, and validateSelf resets the value to "0" whenever the I/O slave or
	 * the transport layer is off.
	 */
	public void setP_READ_WRITE_ORDER(String p_r_w_order)
	{
		Object temp = this.p_READ_WRITE_ORDER;
		this.p_READ_WRITE_ORDER = p_r_w_order;
	}

	/**
	 * clockSource starts as "N/A", is set without a change event, and is not used by any
	 * validation step.
	 */
	private String clockSource = "N/A";

	public void setClockSource(String clockSourceName)
	{
		clockSource = clockSourceName;
	}

	@Override
	public String getClockSource()
	{
		return clockSource;
	}

	@Override
	public String getP_MAINTENANCE_MASTER_LOOPBACK()
	{
		return p_MAINTENANCE_MASTER_LOOPBACK;
	}

	/**
	 * The loopback and slave-base setters below store the value without a change event.
	 */
	public void setP_MAINTENANCE_MASTER_LOOPBACK(String p_maintenance_master_loopback)
	{
		Object temp = this.p_MAINTENANCE_MASTER_LOOPBACK;
		this.p_MAINTENANCE_MASTER_LOOPBACK = p_maintenance_master_loopback;
	}

	@Override
	public String getP_SYS_MNT_SLAVE_BASE()
	{
		return this.p_SYS_MNT_SLAVE_BASE;
	}

	public void setP_SYS_MNT_SLAVE_BASE(String p_sys_mnt_slave_base)
	{
		Object temp = this.p_SYS_MNT_SLAVE_BASE;
		this.p_SYS_MNT_SLAVE_BASE = p_sys_mnt_slave_base;
	}

	@Override
	public String getP_SOURCE_OPERATION_DATA_MESSAGE()
	{
		return p_SOURCE_OPERATION_DATA_MESSAGE;
	}

	/**
	 * The event is fired under the lowercase name "p_source_operation_data_message", not the
	 * field's spelling; updateCapability may later reset the value to "0".
	 */
	public void setP_SOURCE_OPERATION_DATA_MESSAGE(String p_source_operation_data_message)
	{
		Object temp = this.p_SOURCE_OPERATION_DATA_MESSAGE;
		this.p_SOURCE_OPERATION_DATA_MESSAGE = p_source_operation_data_message;
		this.fireChangeEvent("p_source_operation_data_message", temp, this.p_SOURCE_OPERATION_DATA_MESSAGE);
	}

	@Override
	public String getP_DESTINATION_OPERATION_DATA_MESSAGE()
	{
		return p_DESTINATION_OPERATION_DATA_MESSAGE;
	}

	/**
	 * Fired under the lowercase name "p_destination_operation_data_message"; updateCapability
	 * resets it to "0" unless transport and generic logical are both on.
	 */
	public void setP_DESTINATION_OPERATION_DATA_MESSAGE(String p_destination_operation_data_message)
	{
		Object temp = this.p_DESTINATION_OPERATION_DATA_MESSAGE;
		this.p_DESTINATION_OPERATION_DATA_MESSAGE = p_destination_operation_data_message;
		this.fireChangeEvent("p_destination_operation_data_message", temp, this.p_DESTINATION_OPERATION_DATA_MESSAGE);
	}

	public String getIntended_family()
	{
		return intended_family;
	}

	/**
	 * Stores the value without a change event.
	 */
	public void setIntended_family(String intended_family)
	{
		Object temp = this.intended_family;
		this.intended_family = intended_family;
	}

	public String getP_ref_clk_freq()
	{
		return p_ref_clk_freq;
	}

	/**
	 * calculateRefClkFreqRange calls this setter only on the stratixgx path; its other paths write
	 * the field directly.
	 */
	public void setP_ref_clk_freq(String p_ref_clk_freq)
	{
		Object temp = this.p_ref_clk_freq;
		this.p_ref_clk_freq = p_ref_clk_freq;
		this.fireChangeEvent("p_ref_clk_freq", temp, this.p_ref_clk_freq);
	}

	public String getP_VCCH()
	{
		return p_VCCH;
	}

	/**
	 * The event name is "p_vcch" in lowercase; updatePhyMode may overwrite the value directly on
	 * the next pass.
	 */
	public void setP_VCCH(String p_vcch)
	{
		Object temp = this.p_VCCH;
		this.p_VCCH = p_vcch;
		this.fireChangeEvent("p_vcch", temp, this.p_VCCH);
	}

	public String getP_PASS_THROUGH_TEXT()
	{
		return p_PASS_THROUGH_TEXT;
	}

	public void setP_PASS_THROUGH_TEXT(String p_pass_through_text)
	{
		Object temp = this.p_PASS_THROUGH_TEXT;
		this.p_PASS_THROUGH_TEXT = p_pass_through_text;
		this.fireChangeEvent("p_pass_through_text", temp, this.p_PASS_THROUGH_TEXT);
	}

	public boolean isGui_under_test()
	{
		return gui_under_test;
	}

	public void setGui_under_test(boolean gui_under_test)
	{
		Object temp = this.gui_under_test;
		this.gui_under_test = gui_under_test;
		this.fireChangeEvent("gui_under_test", temp, this.gui_under_test);
	}

	public String getP_RECONFIG_START_CHANNEL()
	{
		return this.p_RECONFIG_START_CHANNEL;
	}

	/**
	 * Fired as "p_reconfig_start_channel"; validateStartingChannel calls this setter when it
	 * resets the channel to "0".
	 */
	public void setP_RECONFIG_START_CHANNEL(String p_reconfig_start_channel)
	{
		Object temp = this.p_RECONFIG_START_CHANNEL;
		this.p_RECONFIG_START_CHANNEL = p_reconfig_start_channel;
		this.fireChangeEvent("p_reconfig_start_channel", temp, this.p_RECONFIG_START_CHANNEL);
	}

	public String getAltgx_generated()
	{
		return altgx_generated;
	}

	/**
	 * Stores the flag without a change event.
	 */
	public void setAltgx_generated(String altgx_generated)
	{
		this.altgx_generated = altgx_generated;
	}

	/**
	 * 2x mode is offered only for STRATIXV, ARRIAV, CYCLONEV and ARRIAVGZ; init uses this when it
	 * builds the native-context mode list.
	 */
	private boolean support2xMode()
	{
		boolean support2x = false;
		IDeviceFamily family = moduleCore.getDeviceFamily();
		if (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXV) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAV) || family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.CYCLONEV)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAVGZ))
			support2x = true;
		return support2x;
	}
}
