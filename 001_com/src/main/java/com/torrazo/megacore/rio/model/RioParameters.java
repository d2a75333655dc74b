/*
 * Holds the full configuration of a link core as a bean element: each setter reports its change
 * through fireChangeEvent under a property name, and validateSelf rebuilds the derived state in a
 * fixed order. That pass checks transceiver, channel, rate, threshold and family rules and sends
 * info, warning and error messages to the supplied IMessageLogger. It then writes fields directly
 * and sets the enabled flags and legal ranges of the matching parameter descriptors. Linked groups
 * of fields are kept consistent by enum-valued setters: the maintenance booleans, the I/O master
 * and slave flags, and their numeric setting strings. The module core's device family and IContext
 * extension drive most choices, so moduleCore must be set before init() runs.
 */
package com.torrazo.megacore.rio.model;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.elementclassext.IElementClassCoreInfo;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megacore.rio.AlteraRio;
import com.torrazo.megacore.rio.context.IContext;
import com.torrazo.megacore.rio.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.rio.ui.RioView;
import com.torrazo.megawizard2.utilities.MWParameterDescriptorHelper;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.util.Message;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

public class RioParameters extends BeanElement implements IRioCoreParameter {
	/**
	 * Field initializers, including moduleCore = null, run after super() returns and before the
	 * assignment below. moduleCore must therefore be stored before init() is called, because
	 * init() reads its IContext extension and, through calculateRefClkFreqRange and the
	 * descriptors, the current defaults. Swapping these two lines would make init() dereference a
	 * null core.
	 */
	public RioParameters(BeanElementClass elementClass,AlteraRio moduleCore) {
		super(elementClass);
		this.moduleCore = moduleCore;
		init();
	}

	private String alt_top = "out_sister_rio";

	@Override
	public String getAlt_top() {
		return alt_top;
	}

	/**
	 * Every setter of this shape copies the old value into temp, stores the new one, and then
	 * calls fireChangeEvent with both. Because the field is updated first, a listener that reads
	 * the getter during the event already sees the new value.
	 */
	public void setAlt_top(String alt_top) {
		Object temp = this.alt_top;
		this.alt_top = alt_top;
		fireChangeEvent("alt_top", temp, this.alt_top);
	}

	private String does = "nothing";

	@Override
	public String getDoes() {
		return does;
	}

	public void setDoes(String does) {
		Object temp = this.does;
		this.does = does;
		fireChangeEvent("does", temp, this.does);
	}

	private String p_iptb_top = "out";

	@Override
	public String getP_iptb_top() {
		return p_iptb_top;
	}

	public void setP_iptb_top(String p_iptb_top) {
		Object temp = this.p_iptb_top;
		this.p_iptb_top = p_iptb_top;
		fireChangeEvent("p_iptb_top", temp, this.p_iptb_top);
	}

	private String p_family_id = "df_stratixGX";

	@Override
	public String getP_family_id() {
		return p_family_id;
	}

	public void setP_family_id(String p_family_id) {
		Object temp = this.p_family_id;
		this.p_family_id = p_family_id;
		fireChangeEvent("p_family_id", temp, this.p_family_id);
	}

	/**
	 * Drive-level setting kept as text. init() limits its descriptor to the single values 0
	 * through 5, and updatePhyMode enables the descriptor only for a serial, non-XGMII setup on a
	 * family that isGxFamily accepts.
	 */
	private String p_VOD = "3";

	@Override
	public String getP_VOD() {
		return p_VOD;
	}

	public void setP_VOD(String p_vod) {
		Object temp = this.p_VOD;
		this.p_VOD = p_vod;
		fireChangeEvent("p_VOD", temp, this.p_VOD);
	}

	/**
	 * Kept as text with legal values 0 through 5, set in init(). Its descriptor is enabled under
	 * the same serial, non-XGMII, transceiver-family condition as p_VOD.
	 */
	private String p_TX_PREEMPH = "0";

	@Override
	public String getP_TX_PREEMPH() {
		return p_TX_PREEMPH;
	}

	public void setP_TX_PREEMPH(String p_tx_preemph) {
		Object temp = this.p_TX_PREEMPH;
		this.p_TX_PREEMPH = p_tx_preemph;
		fireChangeEvent("p_TX_PREEMPH", temp, this.p_TX_PREEMPH);
	}

	private String p_PREEMP_CONFIG = "CONTROL";

	@Override
	public String getP_PREEMP_CONFIG() {
		return p_PREEMP_CONFIG;
	}

	public void setP_PREEMP_CONFIG(String p_preemp_config) {
		Object temp = this.p_PREEMP_CONFIG;
		this.p_PREEMP_CONFIG = p_preemp_config;
		fireChangeEvent("p_PREEMP_CONFIG", temp, this.p_PREEMP_CONFIG);
	}

	/**
	 * Kept as text with legal values 0 through 4, one fewer than p_VOD and p_TX_PREEMPH, as built
	 * in init().
	 */
	private String p_RXEQ = "0";

	@Override
	public String getP_RXEQ() {
		return p_RXEQ;
	}

	public void setP_RXEQ(String p_rxeq) {
		Object temp = this.p_RXEQ;
		this.p_RXEQ = p_rxeq;
		fireChangeEvent("p_RXEQ", temp, this.p_RXEQ);
	}

	private String p_RXEX_CONFIG = "CONTROL";

	@Override
	public String getP_RXEX_CONFIG() {
		return p_RXEX_CONFIG;
	}

	public void setP_RXEX_CONFIG(String p_rxex_config) {
		Object temp = this.p_RXEX_CONFIG;
		this.p_RXEX_CONFIG = p_rxex_config;
		fireChangeEvent("p_RXEX_CONFIG", temp, this.p_RXEX_CONFIG);
	}

	private TXBandWidthMap p_TX_PLL_BW = TXBandWidthMap.LOW;

	@Override
	public TXBandWidthMap getP_TX_PLL_BW() {
		return p_TX_PLL_BW;
	}

	public void setP_TX_PLL_BW(TXBandWidthMap p_tx_pll_bw) {
		Object temp = this.p_TX_PLL_BW;
		this.p_TX_PLL_BW = p_tx_pll_bw;
		fireChangeEvent("p_TX_PLL_BW", temp, this.p_TX_PLL_BW);
	}

	private RXBandWidthMap p_RX_PLL_BW = RXBandWidthMap.NEW_LOW;

	@Override
	public RXBandWidthMap getP_RX_PLL_BW() {
		return p_RX_PLL_BW;
	}

	public void setP_RX_PLL_BW(RXBandWidthMap p_rx_pll_bw) {
		Object temp = this.p_RX_PLL_BW;
		this.p_RX_PLL_BW = p_rx_pll_bw;
		fireChangeEvent("p_RX_PLL_BW", temp, this.p_RX_PLL_BW);
	}

	/**
	 * Drives most branching in the validation pass: is1x, is4x and isParallel each compare this
	 * value with one ModeSelection constant. init() replaces PARALLEL with SERIAL_1X when the
	 * context forbids parallel mode.
	 */
	private ModeSelection mode_selection = ModeSelection.SERIAL_1X;

	@Override
	public ModeSelection getMode_selection() {
		return mode_selection;
	}

	public void setMode_selection(ModeSelection mode_selection) {
		Object temp = this.mode_selection;
		this.mode_selection = mode_selection;
		fireChangeEvent("mode_selection", temp, this.mode_selection);
	}

	/**
	 * The selected transceiver. Its toString() form is compared with the PhySelection constants in
	 * several places. XGMII is accepted by isTranceiverLegal for every family, while every other
	 * choice must match its own family.
	 */
	private PhySelection phy_selection = PhySelection.stratixgx;

	@Override
	public PhySelection getPhy_selection() {
		return phy_selection;
	}

	public void setPhy_selection(PhySelection phy_selection) {
		Object temp = this.phy_selection;
		this.phy_selection = phy_selection;
		fireChangeEvent("phy_selection", temp, this.phy_selection);
	}

	/**
	 * Stored without firing a change event, and nothing else in this class reads it.
	 */
	private String intended_family = null;

	public String getIntended_family() {
		return intended_family;
	}

	public void setIntended_family(String intended_family) {
		Object temp = this.intended_family;
		this.intended_family = intended_family;
	}

	/**
	 * Rewritten by validateSelf on every pass. It becomes "1" only when the mode is not parallel
	 * and XGMII is the selected transceiver; in every other case it becomes "0".
	 */
	private String p_xgmii = "1";

	@Override
	public String getP_xgmii() {
		return p_xgmii;
	}

	public void setP_xgmii(String p_xgmii) {
		Object temp = this.p_xgmii;
		this.p_xgmii = p_xgmii;
		fireChangeEvent("p_xgmii", temp, this.p_xgmii);
	}

	/**
	 * Rewritten by updatePhyMode: "0" in parallel mode and "1" otherwise. p_x4_mode is likewise
	 * "1" only for SERIAL_4X in a non-parallel mode.
	 */
	private String p_serial = "1";

	@Override
	public String getP_serial() {
		return p_serial;
	}

	public void setP_serial(String p_serial) {
		Object temp = this.p_serial;
		this.p_serial = p_serial;
		fireChangeEvent("p_serial", temp, this.p_serial);
	}

	private String p_x4_mode = "0";

	@Override
	public String getP_x4_mode() {
		return p_x4_mode;
	}

	public void setP_x4_mode(String p_x4_mode) {
		Object temp = this.p_x4_mode;
		this.p_x4_mode = p_x4_mode;
		fireChangeEvent("p_x4_mode", temp, this.p_x4_mode);
	}

	/**
	 * Counts as one of the enabled logical modules in validateSelf's final check. updateTransport
	 * forces it to "0" whenever transport is off, and updateCapability enables the data-message
	 * descriptors only when it is "1" and transport is on.
	 */
	private String p_GENERIC_LOGICAL = "0";

	@Override
	public String getP_GENERIC_LOGICAL() {
		return p_GENERIC_LOGICAL;
	}

	public void setP_GENERIC_LOGICAL(String p_generic_logical) {
		Object temp = this.p_GENERIC_LOGICAL;
		this.p_GENERIC_LOGICAL = p_generic_logical;
		fireChangeEvent("p_GENERIC_LOGICAL", temp, this.p_GENERIC_LOGICAL);
	}

	/**
	 * Rate in the unit shown by param_rate_unit. The default 2500 is one of the three rates
	 * validateRates accepts without a warning. In 1x serial mode with a 32-bit path,
	 * calculateInternalFreq turns it into 2500 / 40 = 62.5.
	 */
	private int p_data_rate = 2500;

	@Override
	public int getP_data_rate() {
		return p_data_rate;
	}

	public void setP_data_rate(int p_data_rate) {
		Object temp = this.p_data_rate;
		this.p_data_rate = p_data_rate;
		fireChangeEvent("p_data_rate", temp, this.p_data_rate);
	}

	/**
	 * Kept as text because validateThresholds uses it as the key into
	 * RIORangeConstants.m_rxBufWidthMap. It must be one of that map's keys, otherwise get returns
	 * null and the toString() call there throws NullPointerException.
	 */
	private String p_RXBUFRSIZE = "4";

	@Override
	public String getP_RXBUFRSIZE() {
		return p_RXBUFRSIZE;
	}

	public void setP_RXBUFRSIZE(String p_rxbufrsize) {
		Object temp = this.p_RXBUFRSIZE;
		this.p_RXBUFRSIZE = p_rxbufrsize;
		fireChangeEvent("p_RXBUFRSIZE", temp, this.p_RXBUFRSIZE);
	}

	private String p_TXBUFRSIZE = "8";

	@Override
	public String getP_TXBUFRSIZE() {
		return p_TXBUFRSIZE;
	}

	public void setP_TXBUFRSIZE(String p_txbufrsize) {
		Object temp = this.p_TXBUFRSIZE;
		this.p_TXBUFRSIZE = p_txbufrsize;
		fireChangeEvent("p_TXBUFRSIZE", temp, this.p_TXBUFRSIZE);
	}

	/**
	 * Internal path width as text; init() allows only "32" and "64". validateTransceiver and
	 * validateRates overwrite it directly, and calculateInternalFreq and is64bitAtlantic parse it
	 * with Integer.parseInt, so a non-numeric value throws NumberFormatException.
	 */
	private String p_ADAT = "32";

	@Override
	public String getP_ADAT() {
		return p_ADAT;
	}

	public void setP_ADAT(String p_adat) {
		Object temp = this.p_ADAT;
		this.p_ADAT = p_adat;
		fireChangeEvent("p_ADAT", temp, this.p_ADAT);
	}

	private String p_DPA = "0";

	@Override
	public String getP_DPA() {
		return p_DPA;
	}

	public void setP_DPA(String p_DPA) {
		Object temp = this.p_DPA;
		this.p_DPA = p_DPA;
		fireChangeEvent("p_DPA", temp, this.p_DPA);
	}

	private String dpa_description = "na";

	@Override
	public String getDpa_description() {
		return dpa_description;
	}

	public void setDpa_description(String dpa_description) {
		Object temp = this.dpa_description;
		this.dpa_description = dpa_description;
		fireChangeEvent("dpa_description", temp, this.dpa_description);
	}

	/**
	 * When this is "1" (case-insensitive), validateSelf resets the three thresholds below to 20,
	 * 15 and 10 and disables their descriptors. Any other value leaves them editable.
	 */
	private String auto_cfg_rx = "1";

	@Override
	public String getAuto_cfg_rx() {
		return auto_cfg_rx;
	}

	public void setAuto_cfg_rx(String auto_cfg_rx) {
		Object temp = this.auto_cfg_rx;
		this.auto_cfg_rx = auto_cfg_rx;
		fireChangeEvent("auto_cfg_rx", temp, this.auto_cfg_rx);
	}

	/**
	 * The defaults 20, 15 and 10 keep each threshold more than 4 above the next one and above the
	 * fixed floors of 17, 13 and 9 that validateThresholds enforces.
	 */
	private int p_rx_threshold_0 = 20;

	@Override
	public int getP_rx_threshold_0() {
		return p_rx_threshold_0;
	}

	public void setP_rx_threshold_0(int p_rx_threshold_0) {
		Object temp = this.p_rx_threshold_0;
		this.p_rx_threshold_0 = p_rx_threshold_0;
		fireChangeEvent("p_rx_threshold_0", temp, this.p_rx_threshold_0);
	}

	private int p_rx_threshold_1 = 15;

	@Override
	public int getP_rx_threshold_1() {
		return p_rx_threshold_1;
	}

	public void setP_rx_threshold_1(int p_rx_threshold_1) {
		Object temp = this.p_rx_threshold_1;
		this.p_rx_threshold_1 = p_rx_threshold_1;
		fireChangeEvent("p_rx_threshold_1", temp, this.p_rx_threshold_1);
	}

	private int p_rx_threshold_2 = 10;

	@Override
	public int getP_rx_threshold_2() {
		return p_rx_threshold_2;
	}

	public void setP_rx_threshold_2(int p_rx_threshold_2) {
		Object temp = this.p_rx_threshold_2;
		this.p_rx_threshold_2 = p_rx_threshold_2;
		fireChangeEvent("p_rx_threshold_2", temp, this.p_rx_threshold_2);
	}

	/**
	 * isTransportEnabled treats any value other than "0" as enabled. updateTransport then
	 * normalises the field to exactly "0" or "1". In the transport-locking context, init() and
	 * updateTransport force it to "1".
	 */
	private String p_TRANSPORT = "1";

	@Override
	public String getP_TRANSPORT() {
		return p_TRANSPORT;
	}

	public void setP_TRANSPORT(String p_transport) {
		Object temp = this.p_TRANSPORT;
		this.p_TRANSPORT = p_transport;
		fireChangeEvent("p_TRANSPORT", temp, this.p_TRANSPORT);
	}

	private String p_PROMISCUOUS = "0";

	@Override
	public String getp_PROMISCUOUS() {
		return p_PROMISCUOUS;
	}

	public void setp_PROMISCUOUS(String p_PROMISCUOUS) {
		Object temp = this.p_PROMISCUOUS;
		this.p_PROMISCUOUS = p_PROMISCUOUS;
		fireChangeEvent("p_PROMISCUOUS", temp, this.p_PROMISCUOUS);
	}
	
	private String p_TRANSPORT_LARGE = "0";

	@Override
	public String getp_TRANSPORT_LARGE() {
		return p_TRANSPORT_LARGE;
	}

	public void setp_TRANSPORT_LARGE(String p_transport_large) {
		Object temp = this.p_TRANSPORT_LARGE;
		this.p_TRANSPORT_LARGE = p_transport_large;
		fireChangeEvent("p_TRANSPORT_LARGE", temp, this.p_TRANSPORT_LARGE);
	}

	private String p_MAINTENANCE = "0";

	@Override
	public String getP_MAINTENANCE() {
		return p_MAINTENANCE;
	}

	public void setP_MAINTENANCE(String p_maintenance) {
		Object temp = this.p_MAINTENANCE;
		this.p_MAINTENANCE = p_maintenance;
		fireChangeEvent("p_MAINTENANCE", temp, this.p_MAINTENANCE);
	}

	private int p_MAINTENANCE_WINDOWS = 1;

	@Override
	public int getP_MAINTENANCE_WINDOWS() {
		return p_MAINTENANCE_WINDOWS;
	}

	/**
	 * The annotation offers the choices 1 through 16 with default 1. The setter body itself stores
	 * whatever int it receives.
	 */
	@BeanElementAnnotation.IntChoice(dflt = 1, choices = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
			14, 15, 16 })
	public void setP_MAINTENANCE_WINDOWS(int p_maintenance_windows) {
		Object temp = this.p_MAINTENANCE_WINDOWS;
		this.p_MAINTENANCE_WINDOWS = p_maintenance_windows;
		fireChangeEvent("p_MAINTENANCE_WINDOWS", temp,
				this.p_MAINTENANCE_WINDOWS);
	}

	private int p_MAINTENANCE_PENDING_RW = 64;

	@Override
	public int getP_MAINTENANCE_PENDING_RW() {
		return p_MAINTENANCE_PENDING_RW;
	}

	public void setP_MAINTENANCE_PENDING_RW(int p_MAINTENANCE_PENDING_RW) {
		Object temp = this.p_MAINTENANCE_PENDING_RW;
		this.p_MAINTENANCE_PENDING_RW = p_MAINTENANCE_PENDING_RW;
		fireChangeEvent("p_MAINTENANCE_PENDING_RW", temp,
				this.p_MAINTENANCE_PENDING_RW);
	}

	private int p_IO_MASTER_WINDOWS = 1;

	@Override
	public int getP_IO_MASTER_WINDOWS() {
		return p_IO_MASTER_WINDOWS;
	}

	@BeanElementAnnotation.IntChoice(dflt = 1, choices = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
			14, 15, 16 })
	public void setP_IO_MASTER_WINDOWS(int p_io_master_windows) {
		Object temp = this.p_IO_MASTER_WINDOWS;
		this.p_IO_MASTER_WINDOWS = p_io_master_windows;
		fireChangeEvent("p_IO_MASTER_WINDOWS", temp, this.p_IO_MASTER_WINDOWS);
	}

	private int p_IO_MASTER_PENDING_READS = 8;

	@Override
	public int getP_IO_MASTER_PENDING_READS() {
		return p_IO_MASTER_PENDING_READS;
	}

	public void setP_IO_MASTER_PENDING_READS(int p_io_master_pending_reads) {
		Object temp = this.p_IO_MASTER_PENDING_READS;
		this.p_IO_MASTER_PENDING_READS = p_io_master_pending_reads;
		fireChangeEvent("p_IO_MASTER_PENDING_READS", temp,
				this.p_IO_MASTER_PENDING_READS);
	}

	private int p_IO_SLAVE_WINDOWS = 1;

	@Override
	public int getP_IO_SLAVE_WINDOWS() {
		return p_IO_SLAVE_WINDOWS;
	}

	@BeanElementAnnotation.IntChoice(dflt = 1, choices = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
			14, 15, 16 })
	public void setP_IO_SLAVE_WINDOWS(int p_io_slave_windows) {
		Object temp = this.p_IO_SLAVE_WINDOWS;
		this.p_IO_SLAVE_WINDOWS = p_io_slave_windows;
		fireChangeEvent("p_IO_SLAVE_WINDOWS", temp, this.p_IO_SLAVE_WINDOWS);
	}

	private int p_IO_SLAVE_OUTSTANDING_NREADS = 16;

	@Override
	public int getP_IO_SLAVE_OUTSTANDING_NREADS() {
		return p_IO_SLAVE_OUTSTANDING_NREADS;
	}

	public void setP_IO_SLAVE_OUTSTANDING_NREADS(int p_io_slave_outstanding_nreads) {
		Object temp = this.p_IO_SLAVE_OUTSTANDING_NREADS;
		this.p_IO_SLAVE_OUTSTANDING_NREADS = p_io_slave_outstanding_nreads;
		fireChangeEvent("p_IO_SLAVE_OUTSTANDING_NREADS", temp,
				this.p_IO_SLAVE_OUTSTANDING_NREADS);
	}

	private int p_IO_SLAVE_OUTSTANDING_NWRITE_RS = 8;

	@Override
	public int getP_IO_SLAVE_OUTSTANDING_NWRITE_RS() {
		return p_IO_SLAVE_OUTSTANDING_NWRITE_RS;
	}

	public void setP_IO_SLAVE_OUTSTANDING_NWRITE_RS(int p_io_slave_outstanding_nwrite_rs) {
		Object temp = this.p_IO_SLAVE_OUTSTANDING_NWRITE_RS;
		this.p_IO_SLAVE_OUTSTANDING_NWRITE_RS = p_io_slave_outstanding_nwrite_rs;
		fireChangeEvent("p_IO_SLAVE_OUTSTANDING_NWRITE_RS", temp,
				this.p_IO_SLAVE_OUTSTANDING_NWRITE_RS);
	}

	/**
	 * Numeric code for the I/O interface: "0" master and slave, "1" slave only, "2" master only,
	 * "3" none. The default "0" agrees with the master-and-slave default of rio_p_io_master_slave.
	 */
	private String logical_layer_setting = "0";

	@Override
	public String getLogical_layer_setting() {
		return logical_layer_setting;
	}

	/**
	 * Maps the code to an interface value through setRio_p_io_master_slave, whose
	 * adjustIOMasterSlave writes the same code back into this field. The rio_p_io_master_slave
	 * event therefore fires before this one. A code outside "0" to "3" leaves the interface
	 * unchanged, and a null value throws NullPointerException at the first equalsIgnoreCase.
	 */
	public void setLogical_layer_setting(String logical_layer_setting) {
		Object temp = this.logical_layer_setting;
		this.logical_layer_setting = logical_layer_setting;
		if (this.logical_layer_setting.equalsIgnoreCase("0")) {
			setRio_p_io_master_slave(MaintenanceLLInterface.AVALONMASTERSLAVE);
		} else if (this.logical_layer_setting.equalsIgnoreCase("1")) {
			setRio_p_io_master_slave(MaintenanceLLInterface.AVALONSLAVE);
		} else if (this.logical_layer_setting.equalsIgnoreCase("2")) {
			setRio_p_io_master_slave(MaintenanceLLInterface.AVALONMASTER);
		} else if (this.logical_layer_setting.equalsIgnoreCase("3")) {
			setRio_p_io_master_slave(MaintenanceLLInterface.NONE);
		}
		fireChangeEvent("logical_layer_setting", temp,
				this.logical_layer_setting);
	}

	/**
	 * The identification and revision fields below are kept as hexadecimal text. This class only
	 * stores and reports them; updateCapability enables their descriptors while transport is on.
	 */
	private String p_DEVICE_ID = "0x0000";

	@Override
	public String getP_DEVICE_ID() {
		return p_DEVICE_ID;
	}

	public void setP_DEVICE_ID(String p_device_id) {
		Object temp = this.p_DEVICE_ID;
		this.p_DEVICE_ID = p_device_id;
		fireChangeEvent("p_DEVICE_ID", temp, this.p_DEVICE_ID);
	}

	private String p_DEVICE_VENDOR_ID = "0x0000";

	@Override
	public String getP_DEVICE_VENDOR_ID() {
		return p_DEVICE_VENDOR_ID;
	}

	public void setP_DEVICE_VENDOR_ID(String p_device_vendor_id) {
		Object temp = this.p_DEVICE_VENDOR_ID;
		this.p_DEVICE_VENDOR_ID = p_device_vendor_id;
		fireChangeEvent("p_DEVICE_VENDOR_ID", temp, this.p_DEVICE_VENDOR_ID);
	}

	private String p_DEVICE_REV = "0x00000000";

	@Override
	public String getP_DEVICE_REV() {
		return p_DEVICE_REV;
	}

	public void setP_DEVICE_REV(String p_device_rev) {
		Object temp = this.p_DEVICE_REV;
		this.p_DEVICE_REV = p_device_rev;
		fireChangeEvent("p_DEVICE_REV", temp, this.p_DEVICE_REV);
	}

	private String p_ASSEMBLY_ID = "0x0000";

	@Override
	public String getP_ASSEMBLY_ID() {
		return p_ASSEMBLY_ID;
	}

	public void setP_ASSEMBLY_ID(String p_assembly_id) {
		Object temp = this.p_ASSEMBLY_ID;
		this.p_ASSEMBLY_ID = p_assembly_id;
		fireChangeEvent("p_ASSEMBLY_ID", temp, this.p_ASSEMBLY_ID);
	}

	private String p_ASSEMBLY_VENDOR_ID = "0x0000";

	@Override
	public String getP_ASSEMBLY_VENDOR_ID() {
		return p_ASSEMBLY_VENDOR_ID;
	}

	public void setP_ASSEMBLY_VENDOR_ID(String p_assembly_vendor_id) {
		Object temp = this.p_ASSEMBLY_VENDOR_ID;
		this.p_ASSEMBLY_VENDOR_ID = p_assembly_vendor_id;
		fireChangeEvent("p_ASSEMBLY_VENDOR_ID", temp, this.p_ASSEMBLY_VENDOR_ID);
	}

	private String p_ASSEMBLY_REVISION = "0x0000";

	@Override
	public String getP_ASSEMBLY_REVISION() {
		return p_ASSEMBLY_REVISION;
	}

	public void setP_ASSEMBLY_REVISION(String p_assembly_revision) {
		Object temp = this.p_ASSEMBLY_REVISION;
		this.p_ASSEMBLY_REVISION = p_assembly_revision;
		fireChangeEvent("p_ASSEMBLY_REVISION", temp, this.p_ASSEMBLY_REVISION);
	}

	private String p_FIRST_EF_PTR = "0x0100";

	@Override
	public String getP_FIRST_EF_PTR() {
		return p_FIRST_EF_PTR;
	}

	public void setP_FIRST_EF_PTR(String p_first_ef_ptr) {
		Object temp = this.p_FIRST_EF_PTR;
		this.p_FIRST_EF_PTR = p_first_ef_ptr;
		fireChangeEvent("p_FIRST_EF_PTR", temp, this.p_FIRST_EF_PTR);
	}

	private String p_BRIDGE = "0";

	@Override
	public String getP_BRIDGE() {
		return p_BRIDGE;
	}

	public void setP_BRIDGE(String p_bridge) {
		Object temp = this.p_BRIDGE;
		this.p_BRIDGE = p_bridge;
		fireChangeEvent("p_BRIDGE", temp, this.p_BRIDGE);
	}

	private String p_MEMORY = "0";

	@Override
	public String getP_MEMORY() {
		return p_MEMORY;
	}

	public void setP_MEMORY(String p_memory) {
		Object temp = this.p_MEMORY;
		this.p_MEMORY = p_memory;
		fireChangeEvent("p_MEMORY", temp, this.p_MEMORY);
	}

	private String p_PROCESSOR = "0";

	@Override
	public String getP_PROCESSOR() {
		return p_PROCESSOR;
	}

	public void setP_PROCESSOR(String p_processor) {
		Object temp = this.p_PROCESSOR;
		this.p_PROCESSOR = p_processor;
		fireChangeEvent("p_PROCESSOR", temp, this.p_PROCESSOR);
	}

	private String p_SWITCH = "0";

	@Override
	public String getP_SWITCH() {
		return p_SWITCH;
	}

	public void setP_SWITCH(String p_switch) {
		Object temp = this.p_SWITCH;
		this.p_SWITCH = p_switch;
		fireChangeEvent("p_SWITCH", temp, this.p_SWITCH);
	}

	/**
	 * The range annotation takes its bounds from RIORangeConstants. updateCapability enables this
	 * descriptor only while transport is on and p_SWITCH is not "0".
	 */
	private int p_PORT_TOTAL = 1;

	@Override
	public int getP_PORT_TOTAL() {
		return p_PORT_TOTAL;
	}

	@BeanElementAnnotation.IntRange(dflt = 1, low = RIORangeConstants.NUMBER_OF_PORTS_LOW, high = RIORangeConstants.NUMBER_OF_PORTS_HIGH)
	public void setP_PORT_TOTAL(int p_port_total) {
		Object temp = this.p_PORT_TOTAL;
		this.p_PORT_TOTAL = p_port_total;
		fireChangeEvent("p_PORT_TOTAL", temp, this.p_PORT_TOTAL);
	}

	private String p_PORT_NUMBER = "0x00";

	@Override
	public String getP_PORT_NUMBER() {
		return p_PORT_NUMBER;
	}

	public void setP_PORT_NUMBER(String p_port_number) {
		Object temp = this.p_PORT_NUMBER;
		this.p_PORT_NUMBER = p_port_number;
		fireChangeEvent("p_PORT_NUMBER", temp, this.p_PORT_NUMBER);
	}

	/**
	 * Text shown on a button, not a setting. updatePhyMode enables its descriptor for a serial,
	 * non-XGMII setup on a family that isGxFamily accepts.
	 */
	private String gxb_button = "Configure Transceiver...";

	@Override
	public String getGxb_button() {
		return gxb_button;
	}

	public void setGxb_button(String gxb_button) {
		Object temp = this.gxb_button;
		this.gxb_button = gxb_button;
		fireChangeEvent("gxb_button", temp, this.gxb_button);
	}

	/**
	 * updatePhyMode swaps this label and param_rate_unit together: "Data rate:" and "Mbps" in
	 * parallel mode, "Baud rate:" and "Mbaud" otherwise. It writes the fields directly, so no
	 * change event fires for either.
	 */
	private String lvds_baud_label = "Baud rate:";

	@Override
	public String getLvds_baud_label() {
		return lvds_baud_label;
	}

	public void setLvds_baud_label(String lvds_baud_label) {
		Object temp = this.lvds_baud_label;
		this.lvds_baud_label = lvds_baud_label;
		fireChangeEvent("lvds_baud_label", temp, this.lvds_baud_label);
	}

	private String param_rate_unit = "Mbaud";

	@Override
	public String getParam_rate_unit() {
		return param_rate_unit;
	}

	public void setParam_rate_unit(String param_rate_unit) {
		Object temp = this.param_rate_unit;
		this.param_rate_unit = param_rate_unit;
		fireChangeEvent("param_rate_unit", temp, this.param_rate_unit);
	}

	private String parallel_mode_panel = "na";

	@Override
	public String getParallel_mode_panel() {
		return parallel_mode_panel;
	}

	public void setParallel_mode_panel(String parallel_mode_panel) {
		Object temp = this.parallel_mode_panel;
		this.parallel_mode_panel = parallel_mode_panel;
		fireChangeEvent("parallel_mode_panel", temp, this.parallel_mode_panel);
	}

	private String passthrough_desc = "na";

	@Override
	public String getPassthrough_desc() {
		return passthrough_desc;
	}

	public void setPassthrough_desc(String passthrough_desc) {
		Object temp = this.passthrough_desc;
		this.passthrough_desc = passthrough_desc;
		fireChangeEvent("passthrough_desc", temp, this.passthrough_desc);
	}

	/**
	 * Numeric code for the maintenance interface, using the same "0" to "3" scheme as
	 * logical_layer_setting. adjustMaintenanceMasterSlave rewrites it whenever
	 * rio_p_maintenance_master_slave changes.
	 */
	private String maintenance_layer_setting = "3";

	@Override
	public String getMaintenance_layer_setting() {
		return maintenance_layer_setting;
	}

	/**
	 * Translates the code into a maintenance interface value. That setter's
	 * adjustMaintenanceMasterSlave sets both maintenance booleans and writes the code back here.
	 * Unknown codes change nothing else, and null throws NullPointerException.
	 */
	public void setMaintenance_layer_setting(String maintenance_layer_setting) {
		Object temp = this.maintenance_layer_setting;
		this.maintenance_layer_setting = maintenance_layer_setting;
		if (this.maintenance_layer_setting.equalsIgnoreCase("0")) {
			setRio_p_maintenance_master_slave(MaintenanceLLInterface.AVALONMASTERSLAVE);
		} else if (this.maintenance_layer_setting.equalsIgnoreCase("1")) {
			setRio_p_maintenance_master_slave(MaintenanceLLInterface.AVALONSLAVE);
		} else if (this.maintenance_layer_setting.equalsIgnoreCase("2")) {
			setRio_p_maintenance_master_slave(MaintenanceLLInterface.AVALONMASTER);
		} else if (this.maintenance_layer_setting.equalsIgnoreCase("3")) {
			setRio_p_maintenance_master_slave(MaintenanceLLInterface.NONE);
		}
		fireChangeEvent("maintenance_layer_setting", temp,
				this.maintenance_layer_setting);
	}

	private String p_VOD_CONFIG = "CONTROL";

	@Override
	public String getP_VOD_CONFIG() {
		return p_VOD_CONFIG;
	}

	public void setP_VOD_CONFIG(String p_vod_config) {
		Object temp = this.p_VOD_CONFIG;
		this.p_VOD_CONFIG = p_vod_config;
		fireChangeEvent("p_VOD_CONFIG", temp, this.p_VOD_CONFIG);
	}

	/**
	 * Entry point of the validation pass. The order matters because later steps read fields that
	 * earlier steps rewrite, and the steps both log messages and change descriptor and field
	 * state.
	 */
	public boolean validateSelf(IMessageLogger messageListener) {
		// result is combined with each helper, but every helper called here reaches only a return
		// true. The method therefore always returns true, and callers learn about problems only
		// from the messages sent to messageListener.
		boolean result = true;
		// validateTransceiver can force p_ADAT to "64" for XGMII in 4x mode before validateRates
		// reads and reports the width.
		result &= validateTransceiver(messageListener);
		result &= validateStartingChannel(messageListener);
		result &= validateRates(messageListener);
		result &= validateThresholds(messageListener);
		result &= validateDeviceFamily(messageListener);
		// updateTransport runs before updateCapability and the steps below. It normalises
		// p_TRANSPORT to "0" or "1" and sets the maintenance master and slave flags that those
		// later checks test.
		result &= updateTransport(messageListener);
		result &= updateCapability(messageListener);
		// update parameter descriptors
		ParameterDescriptor param_priority0 = getParameterDescriptor("p_rx_threshold_0");
		ParameterDescriptor param_priority1 = getParameterDescriptor("p_rx_threshold_1");
		ParameterDescriptor param_priority2 = getParameterDescriptor("p_rx_threshold_2");
		// The thresholds are written to the fields, not through their setters, so no change events
		// fire for these resets.
		if (getAuto_cfg_rx().equalsIgnoreCase("1")) {
			param_priority0.setEnabled(false);
			p_rx_threshold_0 = 20;
			param_priority1.setEnabled(false);
			p_rx_threshold_1 = 15;
			param_priority2.setEnabled(false);
			p_rx_threshold_2 = 10;
		} else {
			param_priority0.setEnabled(true);
			param_priority1.setEnabled(true);
			param_priority2.setEnabled(true);
		}
		// updatePhyMode runs after the rate and transceiver checks. It sets p_serial, p_x4_mode,
		// the rate labels, the buffer-size ranges and the VCCH choice from the current mode and
		// family.
		updatePhyMode();
		ParameterDescriptor param_passthrough_desc = getParameterDescriptor("passthrough_desc");
		// Comparing with "0" here is the same test as !isTransportEnabled(), which updateTransport
		// has just normalised.
		if (getP_TRANSPORT().equalsIgnoreCase("0")) {
			param_passthrough_desc.setEnabled(false);
		} else {
			param_passthrough_desc.setEnabled(true);
		}
		// updateIO rewrites p_IO_SLAVE and p_IO_MASTER from rio_p_io_master_slave and the
		// transport flag. It must run before the slave-width check below, which reads p_IO_SLAVE.
		updateIO();
		ParameterDescriptor param_io_slave_width = getParameterDescriptor("p_IO_SLAVE_WIDTH");
		if (p_IO_SLAVE.equalsIgnoreCase("1")) {
			param_io_slave_width.setEnabled(true);
		} else {
			param_io_slave_width.setEnabled(false);
		}
		// Reports an error when transport is on but nothing can consume packets. For example, with
		// p_TRANSPORT "1", both interfaces set to NONE, both doorbells "0" and p_GENERIC_LOGICAL
		// "0", every term is true and the message is sent.
		if (isTransportEnabled()
				&& p_IO_SLAVE.equalsIgnoreCase("0")
				&& p_IO_MASTER.equalsIgnoreCase("0")
				&& p_MAINTENANCE_SLAVE == false
				&& p_MAINTENANCE_MASTER == false
				&& p_DRBELL_TX.equalsIgnoreCase("0")
				&& p_DRBELL_RX.equalsIgnoreCase("0")
				&& p_GENERIC_LOGICAL.equalsIgnoreCase("0")) {

			String msg = "At least one of the logical layer modules or the pass-through interface must be enabled if the transport layer is enabled.";
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Error);
			m.setProblemDescription(msg);
			messageListener.receiveMessage(m);
		}
		// The device family is read again from the core on each pass, so a family change takes
		// effect at the next validation.
		IDeviceFamily family = moduleCore.getDeviceFamily();
		// The error applies to XGMII with the family tested here in either serial mode. Parallel
		// mode does not trigger it.
		if (isXGMII() == true
				&& family.getDeviceFamily().equals(
						IDeviceFamily.EDeviceFamily.STRATIX)
				&& (is1x() || is4x())) {
			String msg = "Cannot generate a Serial Variation with Stratix device family and external Transceiver (XGMII)";
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Error);
			m.setProblemDescription(msg);
			messageListener.receiveMessage(m);
		}

		// Example: SERIAL_4X with XGMII gives "1"; PARALLEL with XGMII gives "0", because
		// isXgmiiLegal is just !isParallel().
		if (isXgmiiLegal() == true && isXGMII()) {
			p_xgmii = "1";
		} else {
			p_xgmii = "0";
		}

		// Written directly, so adjustMaintenanceLLInterfaceValue is not run and no event fires for
		// this change.
		if (isTransportEnabled() == false) {
			p_MAINTENANCE_MASTER = false;
		}

		ParameterDescriptor param_tx_port_enable = getParameterDescriptor("p_TX_PORT_WRITE");
		ParameterDescriptor param_rx_port_enable = getParameterDescriptor("p_RX_PORT_WRITE");
		// Port-write options exist only with a maintenance slave. Without one, both values become
		// "0" and both descriptors are locked; with one, both descriptors are unlocked.
		if (p_MAINTENANCE_SLAVE == false) {
			p_TX_PORT_WRITE = "0";
			p_RX_PORT_WRITE = "0";
			param_rx_port_enable.setEnabled(false);
			param_tx_port_enable.setEnabled(false);
		} else {
			param_rx_port_enable.setEnabled(true);
			param_tx_port_enable.setEnabled(true);
		}
		
		return result;
	}

	/**
	 * Sets the legal starting channels from the selected transceiver and pulls an out-of-range
	 * value back to "0" through the setter, which fires an event. For a transceiver none of the
	 * branches names, the descriptor is left as it was.
	 */
	private boolean validateStartingChannel(IMessageLogger messageListener) {
		ParameterDescriptor param_starting_channel_num = getParameterDescriptor("p_RECONFIG_START_CHANNEL");

		// The choices are compared through toString(), so the branch depends on the string each
		// enum constant reports.
		if (getPhy_selection().toString().equals(
				IRioCoreParameter.PhySelection.stratixgx.toString())
				|| getPhy_selection()
						.toString()
						.equals(IRioCoreParameter.PhySelection.stratixiigxlite
								.toString())) {
			// These two transceivers allow only channel 0, so the value is forced to "0" and the
			// field is locked.
			List<IParameterDescriptor.Range<String>> rangeChannelNumber = new Vector<IParameterDescriptor.Range<String>>();
			rangeChannelNumber.add(new ParameterDescriptor.Range("0", "0"));
			param_starting_channel_num.setLegalRanges(rangeChannelNumber);

			setP_RECONFIG_START_CHANNEL("0");
			param_starting_channel_num.setEnabled(false);
		} else if (getPhy_selection().toString().equals(
				IRioCoreParameter.PhySelection.stratixiigx.toString())) {
			param_starting_channel_num.setEnabled(true);

			List<IParameterDescriptor.Range<String>> rangeChannelNumber = new Vector<IParameterDescriptor.Range<String>>();
			// Multiples of 4 from 0 to 156 give 40 single-value ranges. For example, "8" is legal
			// and "6" is not.
			for (int count = 0; count < 160; count += 4) {
				rangeChannelNumber.add(new ParameterDescriptor.Range(Integer
						.toString(count), Integer.toString(count)));

			}
			param_starting_channel_num.setLegalRanges(rangeChannelNumber);

			// isInRange compares without regard to case against each legal item. A value such as
			// "6" fails and is replaced by "0".
			if (isInRange(p_RECONFIG_START_CHANNEL,
					param_starting_channel_num) == false) {
				setP_RECONFIG_START_CHANNEL("0");
			}
		} else if ((getPhy_selection()
				.toString()
				.equals(IRioCoreParameter.PhySelection.stratixivgx.toString()))
				|| (getPhy_selection()
						.toString()
						.equals(IRioCoreParameter.PhySelection.arriaiigx
								.toString()))) {
			param_starting_channel_num.setEnabled(true);

			List<IParameterDescriptor.Range<String>> rangeChannelNumber = new Vector<IParameterDescriptor.Range<String>>();
			// Multiples of 4 from 0 to 380 give 96 single-value ranges for the two transceivers
			// tested here.
			for (int count = 0; count < 384; count += 4) {
				rangeChannelNumber.add(new ParameterDescriptor.Range(Integer
						.toString(count), Integer.toString(count)));

			}
			param_starting_channel_num.setLegalRanges(rangeChannelNumber);

			if (isInRange(p_RECONFIG_START_CHANNEL,
					param_starting_channel_num) == false) {
				setP_RECONFIG_START_CHANNEL("0");
			}
		}

		return true;
	}

	/**
	 * Works in two stages. First it locks or unlocks the I/O, doorbell and port-write descriptors
	 * on the transport flag alone. Then it sets the master and slave flags and their descriptors
	 * from rio_p_io_master_slave. The pending-reads descriptor ends up disabled in every branch.
	 */
	private void updateIO() {
		ParameterDescriptor param_iolayers = getParameterDescriptor("rio_p_io_master_slave");
		ParameterDescriptor param_drbell_tx_enable = getParameterDescriptor("p_DRBELL_TX");
		ParameterDescriptor param_drbell_rx_enable = getParameterDescriptor("p_DRBELL_RX");
		ParameterDescriptor param_tx_port_enable = getParameterDescriptor("p_TX_PORT_WRITE");
		ParameterDescriptor param_rx_port_enable = getParameterDescriptor("p_RX_PORT_WRITE");
		// With transport off, the port-write values are cleared directly; with it on, they keep
		// their values and only their descriptors are unlocked.
		if (isTransportEnabled() == false) {
			param_iolayers.setEnabled(false);
			param_drbell_tx_enable.setEnabled(false);
			param_drbell_rx_enable.setEnabled(false);
			p_TX_PORT_WRITE = "0";
			param_tx_port_enable.setEnabled(false);
			p_RX_PORT_WRITE = "0";
			param_rx_port_enable.setEnabled(false);
		} else {
			param_iolayers.setEnabled(true);
			param_drbell_tx_enable.setEnabled(true);
			param_drbell_rx_enable.setEnabled(true);
			param_tx_port_enable.setEnabled(true);
			param_rx_port_enable.setEnabled(true);
		}

		ParameterDescriptor param_iomaster = getParameterDescriptor("p_IO_MASTER");
		ParameterDescriptor param_iomaster_windows = getParameterDescriptor("p_IO_MASTER_WINDOWS");
		ParameterDescriptor param_iomaster_pending_reads = getParameterDescriptor("p_IO_MASTER_PENDING_READS");
		ParameterDescriptor param_ioslave = getParameterDescriptor("p_IO_SLAVE");
		ParameterDescriptor param_ioslave_nreads = getParameterDescriptor("p_IO_SLAVE_OUTSTANDING_NREADS");
		ParameterDescriptor param_ioslave_windows = getParameterDescriptor("p_IO_SLAVE_WINDOWS");
		ParameterDescriptor param_ioslave_nwrites = getParameterDescriptor("p_IO_SLAVE_OUTSTANDING_NWRITE_RS");

		// Either condition turns off both master and slave. The flags are written to the fields,
		// so rio_p_io_master_slave and logical_layer_setting keep their values and no event fires.
		if (rio_p_io_master_slave.equals(MaintenanceLLInterface.NONE)
				|| isTransportEnabled() == false) {
			param_iomaster.setEnabled(false);
			param_iomaster_windows.setEnabled(false);
			param_iomaster_pending_reads.setEnabled(false);
			p_IO_MASTER = "0";
			p_IO_SLAVE = "0";
			param_ioslave.setEnabled(false);
			param_ioslave_windows.setEnabled(false);
			param_ioslave_nreads.setEnabled(false);
			param_ioslave_nwrites.setEnabled(false);
		} else {

			// Master and slave: both flags become "1" and every window and outstanding-request
			// descriptor is unlocked.
			if (rio_p_io_master_slave.equals(MaintenanceLLInterface.AVALONMASTERSLAVE)) {
				param_iomaster.setEnabled(true);
				param_ioslave.setEnabled(true);
				param_iomaster_windows.setEnabled(true);
				param_iomaster_pending_reads.setEnabled(false);
				p_IO_MASTER = "1";
				p_IO_SLAVE = "1";
				param_ioslave_windows.setEnabled(true);
				param_ioslave_nreads.setEnabled(true);
				param_ioslave_nwrites.setEnabled(true);
			} else if (rio_p_io_master_slave
					.equals(MaintenanceLLInterface.AVALONMASTER)) {
				param_iomaster.setEnabled(true);
				param_iomaster_windows.setEnabled(true);
				param_iomaster_pending_reads.setEnabled(false);
				p_IO_MASTER = "1";
				p_IO_SLAVE = "0";
				param_ioslave.setEnabled(false);
				param_ioslave_windows.setEnabled(false);
				param_ioslave_nreads.setEnabled(false);
				param_ioslave_nwrites.setEnabled(false);
			} else if (rio_p_io_master_slave
					.equals(MaintenanceLLInterface.AVALONSLAVE)) {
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

	}

	/**
	 * Sets the transceiver-related descriptors, labels, buffer ranges and serial flags from the
	 * mode, the family and the selected transceiver. It always returns true, which validateSelf
	 * ignores.
	 */
	private boolean updatePhyMode() {
		IDeviceFamily family = moduleCore.getDeviceFamily();
		ParameterDescriptor param_gxb_button = getParameterDescriptor("gxb_button");
		ParameterDescriptor param_phy_selection = getParameterDescriptor("phy_selection");
		// The button and transceiver choice start unlocked only when the family reports one of the
		// two transceiver-block features and the mode is not parallel. The block further down sets
		// the button again in both of its branches, so its final state comes from there.
		if ((family.supportsFeature(IDeviceFamily.EDeviceFeature.TRANSCEIVER_3G_BLOCK) || family
				.supportsFeature(IDeviceFamily.EDeviceFeature.TRANSCEIVER_6G_BLOCK))
				&& isParallel() == false) {

			param_gxb_button.setEnabled(true);
			param_phy_selection.setEnabled(true);
		} else {
			param_gxb_button.setEnabled(false);
			param_phy_selection.setEnabled(false);
		}

		ParameterDescriptor param_parallel_mode_panel = getParameterDescriptor("parallel_mode_panel");
		ParameterDescriptor param_p_DPA = getParameterDescriptor("p_DPA");
		ParameterDescriptor param_dpa_description = getParameterDescriptor("dpa_description");
		// Parallel mode: the transceiver choice is locked, labels switch to the data-rate form,
		// and buffer sizes are limited to 4, 8 and 16.
		if (isParallel() == true) {
			param_phy_selection.setEnabled(false);
			lvds_baud_label = "Data rate:";
			param_rate_unit = "Mbps";
			param_parallel_mode_panel.setEnabled(true);
			// Families that hasDpa accepts keep the DPA controls and the parallel panel unlocked.
			// Otherwise all three are locked and p_DPA is cleared to "0".
			if (hasDpa() == true) {
				param_p_DPA.setEnabled(true);
				param_dpa_description.setEnabled(true);
				param_parallel_mode_panel.setEnabled(true);
			} else {
				param_p_DPA.setEnabled(false);
				param_dpa_description.setEnabled(false);
				param_parallel_mode_panel.setEnabled(false);
				p_DPA = "0";
			}
			p_serial = "0";
			List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
			ParameterDescriptor param_rxbuffer = getParameterDescriptor("p_RXBUFRSIZE");
			ranges = new Vector<IParameterDescriptor.Range>();
			ranges.add(new ParameterDescriptor.Range("4", "4"));
			ranges.add(new ParameterDescriptor.Range("8", "8"));
			ranges.add(new ParameterDescriptor.Range("16", "16"));
			param_rxbuffer.setLegalRanges(ranges);
			ParameterDescriptor p_txbufrsize = getParameterDescriptor("p_TXBUFRSIZE");
			ranges = new Vector<IParameterDescriptor.Range>();
			ranges.add(new ParameterDescriptor.Range("4", "4"));
			ranges.add(new ParameterDescriptor.Range("8", "8"));
			ranges.add(new ParameterDescriptor.Range("16", "16"));
			p_txbufrsize.setLegalRanges(ranges);
		} else {
			// In serial mode only the family tested here unlocks the transceiver choice again. For
			// other families it keeps the state set at the top of this method.
			if (family.getDeviceFamily().equals(
					IDeviceFamily.EDeviceFamily.STRATIXGX)) {
				param_phy_selection.setEnabled(true);
			}
			lvds_baud_label = "Baud rate:";
			param_rate_unit = "Mbaud";
			param_parallel_mode_panel.setEnabled(false);
			// DPA is a parallel-only option, so a "1" left over from parallel mode is cleared on
			// switching to serial.
			if (getP_DPA().equalsIgnoreCase("1")) {
				p_DPA = "0";
			}
			param_p_DPA.setEnabled(false);
			param_dpa_description.setEnabled(false);
			// Serial mode allows a fourth buffer size, 32, for both receive and transmit.
			List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
			ParameterDescriptor param_rxbuffer = getParameterDescriptor("p_RXBUFRSIZE");
			ranges = new Vector<IParameterDescriptor.Range>();
			ranges.add(new ParameterDescriptor.Range("4", "4"));
			ranges.add(new ParameterDescriptor.Range("8", "8"));
			ranges.add(new ParameterDescriptor.Range("16", "16"));
			ranges.add(new ParameterDescriptor.Range("32", "32"));
			param_rxbuffer.setLegalRanges(ranges);
			ParameterDescriptor p_txbufrsize = getParameterDescriptor("p_TXBUFRSIZE");
			ranges = new Vector<IParameterDescriptor.Range>();
			ranges.add(new ParameterDescriptor.Range("4", "4"));
			ranges.add(new ParameterDescriptor.Range("8", "8"));
			ranges.add(new ParameterDescriptor.Range("16", "16"));
			ranges.add(new ParameterDescriptor.Range("32", "32"));
			p_txbufrsize.setLegalRanges(ranges);

			p_serial = "1";
			if (getMode_selection().equals(ModeSelection.SERIAL_4X)) {
				p_x4_mode = "1";
			} else { // 1x mode
				p_x4_mode = "0";
			}
		}

		// Transceiver tuning applies only to a serial setup on a transceiver family without XGMII.
		// The three named transceivers each fix VCCH at one locked value ("N/A", "1.4" or "1.5").
		// Any other transceiver offers 1.2 or 1.5 and keeps the current value if it is one of
		// them.
		if (isParallel() == false && isXGMII() == false && isGxFamily()) {
			param_gxb_button.setEnabled(true);
			ParameterDescriptor p_vod = getParameterDescriptor("p_VOD");
			ParameterDescriptor p_preemph = getParameterDescriptor("p_TX_PREEMPH");
			ParameterDescriptor p_rxeq = getParameterDescriptor("p_RXEQ");
			p_vod.setEnabled(true);
			p_preemph.setEnabled(true);
			p_rxeq.setEnabled(true);
			if (getPhy_selection().equals(PhySelection.stratixgx)) {
				ParameterDescriptor p_vcch = getParameterDescriptor("p_VCCH");
				List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
				ranges.add(new ParameterDescriptor.Range("N/A", "N/A"));
				p_vcch.setLegalRanges(ranges);
				p_VCCH = "N/A";
				p_vcch.setEnabled(false);
			}
			else if (getPhy_selection().equals(PhySelection.stratixivgx)) {
				ParameterDescriptor p_vcch = getParameterDescriptor("p_VCCH");
				List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
				ranges.add(new ParameterDescriptor.Range("1.4", "1.4"));
				p_vcch.setLegalRanges(ranges);
				p_VCCH = "1.4";
				p_vcch.setEnabled(false);
			}
			else if (getPhy_selection().equals(PhySelection.arriaiigx)) {
				ParameterDescriptor p_vcch = getParameterDescriptor("p_VCCH");
				List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
				ranges.add(new ParameterDescriptor.Range("1.5", "1.5"));
				p_vcch.setLegalRanges(ranges);
				p_VCCH = "1.5";
				p_vcch.setEnabled(false);
			}
			else {
				ParameterDescriptor p_vcch = getParameterDescriptor("p_VCCH");
				List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
				ranges.add(new ParameterDescriptor.Range("1.2", "1.2"));
				ranges.add(new ParameterDescriptor.Range("1.5", "1.5"));
				p_vcch.setLegalRanges(ranges);
				
				// For example, a stored "1.2" survives, while "N/A" left from the first branch
				// becomes "1.5".
				if (isInRange(p_VCCH, p_vcch) == false) {
					p_VCCH = "1.5";
				}
				p_vcch.setEnabled(true);
			}
		} else {
			// Parallel, XGMII or non-transceiver families reset VCCH to "1.5" directly with the
			// 1.2 and 1.5 choices. The enabled state of the VCCH descriptor is not changed here.
			param_gxb_button.setEnabled(false);
			{
				ParameterDescriptor p_vcch = getParameterDescriptor("p_VCCH");
				List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
				ranges.add(new ParameterDescriptor.Range("1.2", "1.2"));
				ranges.add(new ParameterDescriptor.Range("1.5", "1.5"));
				p_vcch.setLegalRanges(ranges);
				p_VCCH = "1.5";
			}
		}
		return true;
	}

	/**
	 * The same family set as isParallelCompatible: DPA controls are offered for exactly the
	 * families that accept parallel mode.
	 */
	private boolean hasDpa() {
		IDeviceFamily family = moduleCore.getDeviceFamily();
		return family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXGX)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIIGX)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIV)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAII)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXII);
	}

	/**
	 * Locks or unlocks the capability-register descriptors on the transport flag. The port-count
	 * and port-number pair is unlocked only when p_SWITCH is not "0". The two data-message options
	 * are cleared to "0" unless transport is on and p_GENERIC_LOGICAL is "1".
	 */
	private boolean updateCapability(IMessageLogger messageListener) {
		ParameterDescriptor param_device_id = getParameterDescriptor("p_DEVICE_ID");
		ParameterDescriptor param_device_vendor_id = getParameterDescriptor("p_DEVICE_VENDOR_ID");
		ParameterDescriptor param_device_rev_id = getParameterDescriptor("p_DEVICE_REV");
		ParameterDescriptor param_assembly_id = getParameterDescriptor("p_ASSEMBLY_ID");
		ParameterDescriptor param_assembly_vendor_id = getParameterDescriptor("p_ASSEMBLY_VENDOR_ID");
		ParameterDescriptor param_assembly_revision_id = getParameterDescriptor("p_ASSEMBLY_REVISION");
		ParameterDescriptor param_ass_ext_features_ptr = getParameterDescriptor("p_FIRST_EF_PTR");
		ParameterDescriptor param_bridge = getParameterDescriptor("p_BRIDGE");
		ParameterDescriptor param_memory_access = getParameterDescriptor("p_MEMORY");
		ParameterDescriptor param_processor_protect = getParameterDescriptor("p_PROCESSOR");
		ParameterDescriptor param_switch_support = getParameterDescriptor("p_SWITCH");
		ParameterDescriptor param_num_of_ports = getParameterDescriptor("p_PORT_TOTAL");
		ParameterDescriptor param_port_number = getParameterDescriptor("p_PORT_NUMBER");

		if (isTransportEnabled()) {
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
			if (getP_SWITCH().equalsIgnoreCase("0")) {
				param_num_of_ports.setEnabled(false);
				param_port_number.setEnabled(false);
			} else {
				param_num_of_ports.setEnabled(true);
				param_port_number.setEnabled(true);
			}
		} else {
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
		
		ParameterDescriptor param_source_operation_data_message = getParameterDescriptor("p_SOURCE_OPERATION_DATA_MESSAGE");
		ParameterDescriptor param_dest_operation_data_message = getParameterDescriptor("p_DESTINATION_OPERATION_DATA_MESSAGE");
		if (isTransportEnabled()
				&& getP_GENERIC_LOGICAL().equalsIgnoreCase("1")) {
			param_source_operation_data_message.setEnabled(true);
			param_dest_operation_data_message.setEnabled(true);
		} else {
			p_SOURCE_OPERATION_DATA_MESSAGE = "0";
			p_DESTINATION_OPERATION_DATA_MESSAGE = "0";
			param_source_operation_data_message.setEnabled(false);
			param_dest_operation_data_message.setEnabled(false);
		}
		return true;
	}

	/**
	 * Holds the p_TRANSPORT value seen on the first pass in the transport-locking context, where
	 * transport is forced to "1", so it can be restored when the context differs. null means
	 * nothing is saved.
	 */
	private String temp_init_p_TRANSPORT = null;

	private boolean updateTransport(IMessageLogger messageListener) {
		ParameterDescriptor param_maintenance_master = getParameterDescriptor("p_MAINTENANCE_MASTER");
		ParameterDescriptor param_rio_maintenance_master_slave = getParameterDescriptor("rio_p_maintenance_master_slave");
		ParameterDescriptor param_maintenance_slave = getParameterDescriptor("p_MAINTENANCE_SLAVE");
		ParameterDescriptor param_maintenance_windows = getParameterDescriptor("p_MAINTENANCE_WINDOWS");
		ParameterDescriptor param_master_pending_reads = getParameterDescriptor("p_IO_MASTER_PENDING_READS");
		ParameterDescriptor param_maintenance_layer_reads = getParameterDescriptor("maintenance_layer_setting");
		ParameterDescriptor param_maintenance = getParameterDescriptor("p_MAINTENANCE");
		ParameterDescriptor param_atlantic_pass = getParameterDescriptor("p_GENERIC_LOGICAL");
		ParameterDescriptor param_pass_through_text = getParameterDescriptor("p_PASS_THROUGH_TEXT");
		ParameterDescriptor param_transport_large = getParameterDescriptor("p_TRANSPORT_LARGE");
		ParameterDescriptor param_promiscuous = getParameterDescriptor("p_PROMISCUOUS");
		ParameterDescriptor param_transport = getParameterDescriptor("p_TRANSPORT");
		// Without an IContext extension this block is skipped, and p_TRANSPORT and the
		// pass-through descriptor keep their current state.
		if (moduleCore.hasExtension(IContext.class) == true) {
			IContext myContext = (IContext) moduleCore
					.getExtension(IContext.class);

			if (myContext.getContext().equals(IContext.eCONTEXT.SOPCContext)) {
				// The value is saved only once. Later passes in the same context would otherwise
				// save the forced "1" over the user's choice.
				if (temp_init_p_TRANSPORT == null) {
					temp_init_p_TRANSPORT = getP_TRANSPORT();
				}
				p_TRANSPORT = "1";
				param_transport.setEnabled(false);
				param_atlantic_pass.setEnabled(true);
			} else {
				param_transport.setEnabled(true);
				// Restores the saved value once and clears the slot, so the next entry into the
				// locking context saves afresh.
				if (temp_init_p_TRANSPORT != null) {
					p_TRANSPORT = temp_init_p_TRANSPORT;
					temp_init_p_TRANSPORT = null;
				}
				if (p_TRANSPORT.equalsIgnoreCase("1")) {
					param_atlantic_pass.setEnabled(true);
				} else {
					param_atlantic_pass.setEnabled(false);
				}

			}
		}

		// Sets the maintenance flags and descriptors from the interface enum. The flags are
		// written to the fields, so adjustMaintenanceLLInterfaceValue does not run and the enum
		// stays as it is.
		if (rio_p_maintenance_master_slave
				.equals(MaintenanceLLInterface.AVALONMASTERSLAVE)) {
			param_maintenance_master.setEnabled(true);
			p_MAINTENANCE_MASTER = true;
			param_maintenance_slave.setEnabled(true);
			p_MAINTENANCE_SLAVE = true;
			param_maintenance_windows.setEnabled(true);
		} else if (rio_p_maintenance_master_slave
				.equals(MaintenanceLLInterface.AVALONMASTER)) {
			param_maintenance_master.setEnabled(true);
			p_MAINTENANCE_MASTER = true;
			param_maintenance_slave.setEnabled(false);
			p_MAINTENANCE_SLAVE = false;
			param_maintenance_windows.setEnabled(false);
		} else if (rio_p_maintenance_master_slave
				.equals(MaintenanceLLInterface.AVALONSLAVE)) {
			param_maintenance_master.setEnabled(false);
			p_MAINTENANCE_MASTER = false;
			param_maintenance_slave.setEnabled(true);
			p_MAINTENANCE_SLAVE = true;
			// The slave-only case also locks the I/O master pending-reads descriptor, which
			// updateIO locks in every case anyway.
			param_master_pending_reads.setEnabled(false);
			param_maintenance_windows.setEnabled(true);
		} else if (rio_p_maintenance_master_slave
				.equals(MaintenanceLLInterface.NONE)) {
			param_maintenance_master.setEnabled(false);
			p_MAINTENANCE_MASTER = false;
			param_maintenance_slave.setEnabled(false);
			p_MAINTENANCE_SLAVE = false;
			param_maintenance_windows.setEnabled(false);
		}

		// Transport off: the maintenance, pass-through, large-transport and promiscuous controls
		// are locked, and p_GENERIC_LOGICAL and p_PROMISCUOUS are cleared directly. The info
		// message is sent on every pass while transport stays off.
		if (isTransportEnabled() == false) {
			p_TRANSPORT = "0";
			param_maintenance_layer_reads.setEnabled(false);
			param_rio_maintenance_master_slave.setEnabled(false);
			param_maintenance.setEnabled(false);
			param_maintenance_windows.setEnabled(false);
			param_atlantic_pass.setEnabled(false);
			p_GENERIC_LOGICAL = "0";
			param_pass_through_text.setEnabled(false);
			param_transport_large.setEnabled(false);
			param_promiscuous.setEnabled(false);
			p_PROMISCUOUS = "0";
			// tell the user
			String msg = "Maintenance layer, Input/Output layer, and Capability registers are disabled because Transport layer is disabled";
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Info);
			m.setProblemDescription(msg);
			messageListener.receiveMessage(m);

		} else {
			// p_TRANSPORT is set to "1" here, so any non-"0" value such as "2" is normalised.
			p_TRANSPORT = "1";
			param_maintenance_layer_reads.setEnabled(true);
			param_rio_maintenance_master_slave.setEnabled(true);
			param_maintenance.setEnabled(true);
			param_pass_through_text.setEnabled(true);
			// Both context outcomes unlock the pass-through option. Without an IContext extension
			// it keeps the state set earlier in this method.
			if (moduleCore.hasExtension(IContext.class) == true) {
				IContext myContext = (IContext) moduleCore
						.getExtension(IContext.class);
				if (myContext.getContext().equals(IContext.eCONTEXT.SOPCContext)) {
					param_atlantic_pass.setEnabled(true);
				} else {
					param_atlantic_pass.setEnabled(true);
				}
			}
			param_transport_large.setEnabled(true);
			param_promiscuous.setEnabled(true);
		}
		return true;
	}

	/**
	 * Any value other than exactly "0" counts as enabled. A null p_TRANSPORT throws
	 * NullPointerException.
	 */
	private boolean isTransportEnabled() {
		return (!getP_TRANSPORT().equals("0"));
	}

	/**
	 * Sends a warning, not an error, when the mode does not suit the family. Serial needs
	 * isSerialCompatible, and parallel needs one of the families in isParallelCompatible.
	 */
	private boolean validateDeviceFamily(IMessageLogger messageListener) {
		IDeviceFamily family = moduleCore.getDeviceFamily();
		if (!isParallel() && !isSerialCompatible()) {
			String msg = "Serial mode is not supported in the "
					+ family.getDisplayName() + " device family";
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Warning);
			m.setProblemDescription(msg);
			messageListener.receiveMessage(m);

		} else if (isParallel() && !isParallelCompatible()) {
			String msg = "Parallel mode is not supported in the "
					+ family.getDisplayName() + " device family";
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Warning);
			m.setProblemDescription(msg);
			messageListener.receiveMessage(m);
		}
		return true;
	}

	private boolean isParallelCompatible() {
		IDeviceFamily family = moduleCore.getDeviceFamily();
		if (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXGX)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXII)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIIGX)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIV)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAII)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXII))
			return true;
		else
			return false;
	}

	/**
	 * Serial mode is acceptable on a transceiver family, or on any family when XGMII supplies the
	 * transceiver externally.
	 */
	private boolean isSerialCompatible() {
		return (isGxFamily() || isXGMII());
	}

	/**
	 * Five families count as having built-in transceivers. This is the same set that
	 * isTranceiverLegal pairs with a matching transceiver choice.
	 */
	private boolean isGxFamily() {
		IDeviceFamily family = moduleCore.getDeviceFamily();
		return family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXGX)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIIGX)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIV)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAII)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE);
	}

	/**
	 * Derives the upper limit from the receive buffer's address width and checks each threshold
	 * against the limit, the next threshold and a floor. Errors go to the logger, and the method
	 * still returns true.
	 */
	private boolean validateThresholds(IMessageLogger logger) {
		// the supported thresholds depend on the rx buffer size
		String m_rxBuffVal = getP_RXBUFRSIZE();
		double m_rxBuffAddrWidth = Double
				.parseDouble(RIORangeConstants.m_rxBufWidthMap.get(m_rxBuffVal)
						.toString());
		// If the map yields a width w, the limit is 2^w; for example, w = 5 gives 32. The three
		// thresholds must stay below 32, 27 and 22.
		int priority_upper_limit = (int) Math.pow(2, m_rxBuffAddrWidth);
		int priority0 = getP_rx_threshold_0();
		int priority1 = getP_rx_threshold_1();
		int priority2 = getP_rx_threshold_2();
		int priority1Plus4 = priority1 + 4;
		int priority2Plus4 = priority2 + 4;
		// Priority 0 fails when it reaches the limit, is not more than 4 above priority 1, or is
		// 17 or less. With the defaults 20 and 15, the sum 19 is below 20 and nothing is reported
		// while the limit exceeds 20.
		if ((priority0 >= priority_upper_limit) || (priority0 <= priority1Plus4)
				|| (priority0 <= 17)) {
			String msg = null;
			if (priority0 >= priority_upper_limit) {
				msg = "Priority 0 must be less than " + priority_upper_limit
						+ ".";
			}

			else if (((priority0 <= 17) && ((priority1Plus4 < (priority_upper_limit - 1)) && (priority1Plus4 > 17)))
					|| ((priority0 <= priority1Plus4) && (priority1Plus4 < (priority_upper_limit - 1)))) {
				msg = "Priority 0 must be less than " + priority_upper_limit
						+ " and greater than " + priority1Plus4
						+ " (Priority 1 plus 4)";
			} else {
				if (priority1Plus4 < 17) {
					msg = "Priority 0 must be less than "
							+ priority_upper_limit + " and greater than 17.";
				}
			}
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Error);
			m.setProblemDescription(msg);
			// A message can stay null. For example, with limit 32, priority 0 = 20 and priority 1
			// = 30 give a sum of 34, so no branch sets msg and nothing is logged. The priority 1
			// check below reports that case instead.
			if (msg != null) {
				logger.receiveMessage(m);
			}
		}

		// Priority 1 must be below limit − 5, more than 4 above priority 2 and above 13. It uses
		// the same message-choice pattern as priority 0.
		if ((priority1 >= (priority_upper_limit - 5))
				|| (priority1 <= priority2Plus4) || (priority1 <= 13)) {
			String msg = null;
			if (priority1 >= (priority_upper_limit - 5)) {
				msg = "Priority 1 must be less than "
						+ Integer.toString(priority_upper_limit - 5) + ".";
			} else if (((priority1 <= 13) && (((priority2Plus4 < (priority_upper_limit - 5)) && (priority2Plus4 > 13))))
					|| ((priority1 <= priority2Plus4) && (priority2Plus4 < (priority_upper_limit - 5)))) {
				msg = "Priority 1 must be less than "
						+ Integer.toString(priority_upper_limit - 5)
						+ " and greater than " + priority2Plus4
						+ " (Priority 2 plus 4)";
			} else {
				if (priority2Plus4 < 13) {
					msg = "Priority 1 must be less than "
							+ Integer.toString(priority_upper_limit - 5)
							+ " and greater than 13.";
				}
			}
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Error);
			m.setProblemDescription(msg);
			if (msg != null) {
				logger.receiveMessage(m);
			}
		}

		// Priority 2 has only fixed bounds, above 9 and below limit − 10, so a message is always
		// set when this check fails.
		if ((priority2 >= (priority_upper_limit - 10)) || (priority2 <= 9)) {
			String msg = null;
			msg = "Priority 2 must be less than "
					+ Integer.toString(priority_upper_limit - 10)
					+ " and greater than 9.";
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Error);
			m.setProblemDescription(msg);
			logger.receiveMessage(m);
		}
		return true;
	}

	/**
	 * Reports the path width and internal clock, checks the rate against the family and
	 * transceiver, and then rebuilds the reference-clock choices for the possibly changed rate.
	 */
	private boolean validateRates(IMessageLogger logger) {

		int m_rate = getP_data_rate();
		ParameterDescriptor param_internalDataPath = getParameterDescriptor("p_ADAT");
		// The data-path descriptor ends up disabled, because the width is derived from the mode
		// below rather than chosen.
		param_internalDataPath.setEnabled(true);
		param_internalDataPath.setEnabled(false);

		
		// 1x forces a 32-bit path and 4x a 64-bit path. Parallel mode leaves p_ADAT as it is, so
		// calculateInternalFreq then uses the stored width.
		if (is1x()) {
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Info);
			m.setProblemDescription("The data path is 32 bits wide.");
			logger.receiveMessage(m);	
			p_ADAT = "32";
		} else if (is4x()) {
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Info);
			m.setProblemDescription("The data path is 64 bits wide.");
			logger.receiveMessage(m);
			p_ADAT = "64";
		}
				
		// Example: 2500 in 4x mode with the 64-bit path just set gives 2500 / 20 = 125.0, reported
		// as "125.0 MHz".
		String msg = "Internal clock frequency is "
				+ Float.toString(calculateInternalFreq()) + " MHz";
		Message m = Message.create(EMessageID.ValidationRelated);
		m.setLevel(EMessageLevel.Info);
		m.setProblemDescription(msg);
		logger.receiveMessage(m);
		IDeviceFamily family = moduleCore.getDeviceFamily();

		if (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIIGX)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIV)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAII)
				|| family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE)) {
			if (!isParallel() && (m_rate != 3125) && !isXGMII()) {				
			}
		}

		else if (is1x()) {
			p_ADAT = "32";
			param_internalDataPath.setEnabled(false);					

		} else if (is4x()) {
			// Example: 4x at 2500 on either of the two families named here logs an error, while
			// 1250 passes.
			if ((family.getDeviceFamily().toString().equals(
					IDeviceFamily.EDeviceFamily.CYCLONEII.toString()) || family
					.getDeviceFamily().toString().equals(
							IDeviceFamily.EDeviceFamily.CYCLONEIII.toString()))
					&& (m_rate > 1250)) {

				Message message = Message.create(EMessageID.ValidationRelated);
				message.setLevel(EMessageLevel.Error);
				message
						.setProblemDescription("RapidIO 4x does not support baud rates above 1250 Mbaud for Cyclone II and Cyclone III device families.");
				logger.receiveMessage(message);

			}

		} else if (isParallel()) {

		}
		// This one transceiver has fixed rate lists: 1250, 2500 or 3125 in 1x mode, and only 1250
		// or 2500 in 4x mode. A mismatch flags the rate descriptor and logs an error.
		if (getPhy_selection().toString().equals(
				IRioCoreParameter.PhySelection.stratixiigxlite.toString())) {
			if (is1x()) {
				if ((m_rate != 1250) && (m_rate != 2500) && (m_rate != 3125)) {
					getParameterDescriptor("p_data_rate").setRelatedToError(
							true);
					Message message = Message
							.create(EMessageID.ValidationRelated);
					message.setLevel(EMessageLevel.Error);
					message
							.setProblemDescription("The supported baud rates for 1x mode in Arria GX are 1250, 2500 and 3125 Mbaud.");
					logger.receiveMessage(message);
				}

			} else if (is4x()) {
				if ((m_rate != 1250) && (m_rate != 2500)) {
					getParameterDescriptor("p_data_rate").setRelatedToError(
							true);
					Message message = Message
							.create(EMessageID.ValidationRelated);
					message.setLevel(EMessageLevel.Error);
					message
							.setProblemDescription("The supported baud rates for 4x mode in Arria GX are 1250 and  2500 Mbaud.");
					logger.receiveMessage(message);
				}
			}

		} else if ((m_rate >= 622) && (m_rate <= 3125)) {

			if ((m_rate != 1250) && (m_rate != 2500) && (m_rate != 3125)) {
				Message message = Message.create(EMessageID.ValidationRelated);
				message.setLevel(EMessageLevel.Warning);
				message
						.setProblemDescription("The supported baud rates are 1250,2500 and 3125 Mbaud.");
				logger.receiveMessage(message);
			}

		} else {
			getParameterDescriptor("p_data_rate").setRelatedToError(true);
			Message message = Message.create(EMessageID.ValidationRelated);
			message.setLevel(EMessageLevel.Error);
			message
					.setProblemDescription("The supported baud rates are 1250,2500 and 3125 Mbaud.");
			logger.receiveMessage(message);
		}
		calculateRefClkFreqRange();
		return true;
	}

	/**
	 * Divides the rate by a mode-dependent factor. Parallel uses 8 for a 64-bit path and 4 for a
	 * 32-bit one. Serial uses 20 or 80 with 64 bits and 10 or 40 with 32 bits, taking the smaller
	 * divisor in 4x mode. Example: serial 1x, 32 bits, 2500 gives 62.5.
	 */
	private float calculateInternalFreq() {
		int m_rate_int = getP_data_rate();
		float clkFreq;
		float m_rate = (float) m_rate_int;
		int adat = Integer.parseInt(getP_ADAT());
		if (isParallel()) {
			if (adat == 64) {
				clkFreq = m_rate / 8;
			} else {
				clkFreq = m_rate / 4;
			}
		} else {
			if (adat == 64) {
				if (is4x()) {
					clkFreq = m_rate / 20;
				} else {
					clkFreq = m_rate / 80;
				}
			} else {
				if (is4x()) {
					clkFreq = m_rate / 10;
				} else {
					clkFreq = m_rate / 40;
				}
			}
		}
		// XGMII replaces the result with rate / 20 in 4x mode or rate / 40 otherwise, whatever the
		// width. For example, 3125 in 1x mode gives 78.125.
		if (isXGMII()) {
			if (is4x()) {
				clkFreq = m_rate / 20;
			} else {
				clkFreq = m_rate / 40;
			}
		}
		return clkFreq;
	}

	/**
	 * True when the rate is at most 1250, the mode is not 4x, or the path is 64 bits. For example,
	 * 3125 in 4x mode with "32" is the only kind of case that returns false.
	 */
	protected boolean isBaudWidthLegal() {
		int m_rate_int = getP_data_rate();
		return (m_rate_int <= 1250) || !is4x() || is64bitAtlantic();
	}

	/**
	 * An unmatched transceiver and family only warns. An XGMII 4x setup with a 32-bit path is
	 * corrected to "64" directly, and the correction is reported as info.
	 */
	private boolean validateTransceiver(IMessageLogger logger) {
		if (!isTranceiverLegal()) {
			String fam = moduleCore.getDeviceFamily().getDisplayName();
			String msg = "Transceiver selection \""
					+ getPhy_selection().toString()
					+ "\" is incompatible with the " + fam + " device family ";
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Warning);
			m.setProblemDescription(msg);
			logger.receiveMessage(m);

		}

		if (!isXgmiiWidthLegal()) {
			String msg = "Internal data path width has been set to 64 bits for compatibility with external transceiver in serial 4x mode";
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Info);
			m.setProblemDescription(msg);
			logger.receiveMessage(m);
			p_ADAT = "64";
		}
		return true;
	}

	private boolean isXgmiiWidthLegal() {

		// False only for XGMII in 4x mode without a 64-bit path.
		return !isXGMII() || !is4x() || is64bitAtlantic();
	}

	private boolean is64bitAtlantic() {
		int adat = Integer.parseInt(getP_ADAT());
		return adat == 64;
	}

	private boolean is4x() {
		if (getMode_selection().equals(ModeSelection.SERIAL_4X)) {
			return true;
		}
		return false;
	}

	private boolean is1x() {
		if (getMode_selection().equals(ModeSelection.SERIAL_1X)) {
			return true;
		}
		return false;
	}

	private boolean isXGMII() {
		if (getPhy_selection().equals(PhySelection.xgmii)) {
			return true;
		}
		return false;
	}

	private boolean isXgmiiLegal() {
		return !isParallel();
	}

	private boolean isParallel() {
		if (getMode_selection().equals(ModeSelection.PARALLEL)) {
			return true;
		}
		return false;
	}

	/**
	 * A transceiver is legal when it matches its own family, one pair per family, or when it is
	 * XGMII on any family. The match ignores case and uses toString().
	 */
	private boolean isTranceiverLegal() {
		IDeviceFamily family = moduleCore.getDeviceFamily();
		String tcvr = getPhy_selection().toString();
		return (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXGX)
				&& tcvr
						.equalsIgnoreCase(IRioCoreParameter.PhySelection.stratixgx
								.toString()))
				|| (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIIGX)
						&& tcvr
								.equalsIgnoreCase(IRioCoreParameter.PhySelection.stratixiigx
										.toString()))
				|| (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIV)
						&& tcvr
								.equalsIgnoreCase(IRioCoreParameter.PhySelection.stratixivgx
										.toString()))
				|| (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAII)
						&& tcvr
								.equalsIgnoreCase(IRioCoreParameter.PhySelection.arriaiigx
										.toString()))
				|| (family
						.getDeviceFamily()
						.equals(IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE)
						&& tcvr
								.equalsIgnoreCase(IRioCoreParameter.PhySelection.stratixiigxlite
										.toString()))
				|| (tcvr
						.equalsIgnoreCase(IRioCoreParameter.PhySelection.xgmii
								.toString()));
	}

	/**
	 * Leaves the map unchanged. Descriptor adjustments in this class happen in init() and the
	 * validation pass instead.
	 */
	public void customizeParameterDescriptors(
			Map<String, ParameterDescriptor> parameterDescriptorMap) {

	}

	/**
	 * Without an IElementClassCoreInfo extension, any family passes. With one, the core's family
	 * name must equal the name of one supported family. Otherwise a message is logged and false is
	 * returned, and a null supported list also ends in that message.
	 */
	public boolean validateSupportedFamily(IMessageLogger logger) {
		IElementClassCoreInfo coreInfo = (IElementClassCoreInfo) getModuleCore()
				.getElementClass().getExtension(IElementClassCoreInfo.class);

		if (coreInfo != null) {
			Collection<IElementClassCoreInfo.DeviceSupportInfo> supportedDeviceFamily = coreInfo
					.getSupportedDeviceFamilies();
			if (supportedDeviceFamily != null) {
				for (IElementClassCoreInfo.DeviceSupportInfo deviceSupport : supportedDeviceFamily) {
					if (deviceSupport
							.getDeviceFamily()
							.getName()
							.equals(((AlteraRio) getModuleCore())
									.getDeviceFamily().getName())) {
						return true;
					}
				}
			}
			Message msgUnsupported = Message
					.create(EMessageID.ValidationRelated);
			msgUnsupported.setObject(getModuleCore());
			msgUnsupported.setProblemDescription("Selected device family \""
					+ ((AlteraRio) getModuleCore()).getDeviceFamily() + "\""
					+ "  is not supported by Rapid IO");
			logger.receiveMessage(msgUnsupported);
			return false;
		}
		return true;
	}

	/**
	 * Returns null when the module core has no IContext extension.
	 */
	private IParameterDescriptorCustomizer getParameterDescriptorCustomizer() {
		IContext context = getContext();

		if (context != null) {
			return context.getParameterDescriptorCustomizer();
		}
		return null;
	}

	/**
	 * Set once by the constructor before init(). Most methods here call its getDeviceFamily
	 * without a null check.
	 */
	private AlteraRio moduleCore = null;

	@Override
	public IModule getModuleCore() {
		return moduleCore;
	}

	@Override
	public IContext getContext() {

		// Returns null either when no module core is set or when it lacks the IContext extension.
		if (getModuleCore() != null && getModuleCore().hasExtension(IContext.class)) {
			return (IContext) getModuleCore().getExtension(IContext.class);
		}
		return null;
	}

	/**
	 * Rebuilds the legal reference-clock values for rates from 622 to 3125; a rate outside that
	 * span changes nothing. For four transceivers it lists the candidate frequencies. For one
	 * transceiver it fixes the value at rate / 20. For any other transceiver it locks the
	 * descriptor.
	 */
	public void calculateRefClkFreqRange() {
		if ((p_data_rate >= 622) && (p_data_rate <= 3125)) {
			ParameterDescriptor p_ref_clk_freq = getParameterDescriptor("p_ref_clk_freq");

			if (getPhy_selection().toString()
					.equals(PhySelection.stratixiigx.toString())
					|| getPhy_selection().toString().equals(
							PhySelection.stratixiigxlite.toString())
					|| getPhy_selection().toString().equals(
							PhySelection.stratixivgx.toString())
					|| getPhy_selection().toString().equals(
							PhySelection.arriaiigx.toString())) {
				p_ref_clk_freq.setEnabled(true);
				List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
				// The TreeSet removes duplicates such as 312.5, which both p = 2, m = 8 and p = 1,
				// m = 4 produce, and keeps the values in ascending order.
				TreeSet<Double> set = new TreeSet<Double>();
				Double frequency;
				frequency = 0.0;
				List<Integer> mValues = new Vector<Integer>();
				// Each candidate is p × rate / (2m) over p = 2, 1 and seven m values, kept when it
				// is at least 50 × p and at most 622. For 2500 the set is 50, 62.5, 78.125, 100,
				// 125, 156.25, 250, 312.5 and 500; 625 is dropped.
				for (int p = 2; p >= 1; p--) {

					mValues.clear();
					mValues.add(4);
					mValues.add(5);
					mValues.add(8);
					mValues.add(10);
					mValues.add(16);
					mValues.add(20);
					mValues.add(25);

					for (int m : mValues) {
						frequency = new Double((p * p_data_rate) / (2.0 * m));
						if (frequency >= (50 * p) && frequency <= 622) {
							set.add(new Double(frequency.toString()));
						}

					}
				}
				// Whole numbers are listed without the ".0" that Double.toString adds, so 125.0
				// becomes "125" while 62.5 stays "62.5".
				Iterator itr = set.iterator();
				while (itr.hasNext()) {

					Double value = (Double) itr.next();
					String str = value.toString().substring(
							value.toString().indexOf(".") + 1);
					if (Integer.parseInt(str) == 0) {
						ranges.add(new ParameterDescriptor.Range(value
								.toString().substring(0,
										value.toString().indexOf(".")), value
								.toString().substring(0,
										value.toString().indexOf("."))));
					} else {
						ranges.add(new ParameterDescriptor.Range(value
								.toString(), value.toString()));
					}
				}
				p_ref_clk_freq.setLegalRanges(ranges);
				// When the stored frequency is not listed, it falls back to rate / 20 written
				// directly, for example 2500 / 20 = "125". This field write fires no event, unlike
				// the setter used in the branch below.
				if (isInRange(this.p_ref_clk_freq, p_ref_clk_freq) == false) {
					Double value = new Double(p_data_rate) / 20;
					String str = value.toString().substring(
							value.toString().indexOf(".") + 1);
					if (Integer.parseInt(str) == 0) {
						this.p_ref_clk_freq = value.toString().substring(0,
								value.toString().indexOf("."));
					} else {
						this.p_ref_clk_freq = value.toString();
					}
				}
			} else if (getPhy_selection().toString().equals(
					PhySelection.stratixgx.toString())) {
				List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
				p_ref_clk_freq.setEnabled(false);
				Double value = new Double(p_data_rate) / 20;
				String str = value.toString().substring(
						value.toString().indexOf(".") + 1);
				if (Integer.parseInt(str) == 0) {
					ranges.add(new ParameterDescriptor.Range(value.toString()
							.substring(0, value.toString().indexOf(".")), value
							.toString().substring(0,
									value.toString().indexOf("."))));
					p_ref_clk_freq.setLegalRanges(ranges);
					setP_ref_clk_freq(value.toString().substring(0,
							value.toString().indexOf(".")));
				} else {
					ranges.add(new ParameterDescriptor.Range(value.toString(),
							value.toString()));
					p_ref_clk_freq.setLegalRanges(ranges);
					setP_ref_clk_freq(value.toString());
				}
			} else {
				p_ref_clk_freq.setEnabled(false);

			}
		}
	}

	/**
	 * Compares the value with each item the helper enumerates from the descriptor's legal ranges,
	 * ignoring case. A null currentValue throws NullPointerException.
	 */
	private boolean isInRange(String currentValue, ParameterDescriptor pd) {
		Vector rangeItems = MWParameterDescriptorHelper
				.enumuraterangetItems(pd);
		for (Object item : rangeItems) {
			if (currentValue.equalsIgnoreCase(item.toString())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The arriaiigx transceiver choice is shown only when one of the given families is the ARRIAII
	 * family. An empty collection therefore hides it. When it is hidden, the legal choices are
	 * rebuilt from the enum constants, skipping any whose toString() is null.
	 */
	public void handleHiddenDeviceFamilyPHYs(
			Collection<IDeviceFamily> deviceFamilies) {
		boolean bHidden = true;
		for (IDeviceFamily mydeviceFamily : deviceFamilies) {
			if (mydeviceFamily.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAII)) {
				bHidden = false;
			}
		}
		IRioCoreParameter.PhySelection.arriaiigx.setHidden(bHidden);
		if (bHidden == true) {
			// If the current selection's toString() is null, the field falls back to stratixivgx
			// directly, without a change event.
			if (getPhy_selection().toString() == null) {
				phy_selection = IRioCoreParameter.PhySelection.stratixivgx;
			}
			ParameterDescriptor param_phy_selection = getParameterDescriptor("phy_selection");
			ArrayList<IParameterDescriptor.Range> ranges = new ArrayList<IParameterDescriptor.Range>();
			Enum[] enumValues = (Enum[]) param_phy_selection.getType()
					.getEnumConstants();
			for (Enum myenum : enumValues) {
				if ((myenum.toString() != null)) {
					ranges.add(new ParameterDescriptor.Range(myenum.toString(),
							myenum.toString()));
				}
			}
			param_phy_selection.setLegalRanges(ranges);
		}
	}

	/**
	 * Sets the fixed legal ranges for width, buffer sizes and the tuning settings, computes the
	 * reference-clock choices, and then adjusts mode and transport for the context. It reads the
	 * module core's extensions, so moduleCore must already be set.
	 */
	public void init() {
		ParameterDescriptor param_internalDataPath = getParameterDescriptor("p_ADAT");
		List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
		ranges.add(new ParameterDescriptor.Range("32", "32"));
		ranges.add(new ParameterDescriptor.Range("64", "64"));
		param_internalDataPath.setLegalRanges(ranges);
		ParameterDescriptor param_rxbuffer = getParameterDescriptor("p_RXBUFRSIZE");
		ranges = new Vector<IParameterDescriptor.Range>();
		ranges.add(new ParameterDescriptor.Range("4", "4"));
		ranges.add(new ParameterDescriptor.Range("8", "8"));
		ranges.add(new ParameterDescriptor.Range("16", "16"));
		ranges.add(new ParameterDescriptor.Range("32", "32"));
		param_rxbuffer.setLegalRanges(ranges);
		ParameterDescriptor p_txbufrsize = getParameterDescriptor("p_TXBUFRSIZE");
		ranges = new Vector<IParameterDescriptor.Range>();
		ranges.add(new ParameterDescriptor.Range("4", "4"));
		ranges.add(new ParameterDescriptor.Range("8", "8"));
		ranges.add(new ParameterDescriptor.Range("16", "16"));
		ranges.add(new ParameterDescriptor.Range("32", "32"));
		p_txbufrsize.setLegalRanges(ranges);
		ParameterDescriptor p_tx_preemph = getParameterDescriptor("p_TX_PREEMPH");
		ranges = new Vector<IParameterDescriptor.Range>();
		ranges.add(new ParameterDescriptor.Range("0", "0"));
		ranges.add(new ParameterDescriptor.Range("1", "1"));
		ranges.add(new ParameterDescriptor.Range("2", "2"));
		ranges.add(new ParameterDescriptor.Range("3", "3"));
		ranges.add(new ParameterDescriptor.Range("4", "4"));
		ranges.add(new ParameterDescriptor.Range("5", "5"));
		p_tx_preemph.setLegalRanges(ranges);
		ParameterDescriptor p_vod = getParameterDescriptor("p_VOD");
		ranges = new Vector<IParameterDescriptor.Range>();
		ranges.add(new ParameterDescriptor.Range("0", "0"));
		ranges.add(new ParameterDescriptor.Range("1", "1"));
		ranges.add(new ParameterDescriptor.Range("2", "2"));
		ranges.add(new ParameterDescriptor.Range("3", "3"));
		ranges.add(new ParameterDescriptor.Range("4", "4"));
		ranges.add(new ParameterDescriptor.Range("5", "5"));
		p_vod.setLegalRanges(ranges);
		ParameterDescriptor p_rxeq = getParameterDescriptor("p_RXEQ");
		ranges = new Vector<IParameterDescriptor.Range>();
		ranges.add(new ParameterDescriptor.Range("0", "0"));
		ranges.add(new ParameterDescriptor.Range("1", "1"));
		ranges.add(new ParameterDescriptor.Range("2", "2"));
		ranges.add(new ParameterDescriptor.Range("3", "3"));
		ranges.add(new ParameterDescriptor.Range("4", "4"));

		p_rxeq.setLegalRanges(ranges);

		getParameterDescriptor("p_ref_clk_freq");

		calculateRefClkFreqRange();

		// restrict the mode selection to the serial 1x/4x modes where parallel mode is unavailable
		ParameterDescriptor param_mode_selection = getParameterDescriptor("mode_selection");
		ParameterDescriptor param_transport = getParameterDescriptor("p_TRANSPORT");
		getParameterDescriptor("p_GENERIC_LOGICAL");
		// Without an IContext extension neither restriction applies, and all mode choices stay as
		// the descriptor defines them.
		if (moduleCore.hasExtension(IContext.class) == true) {
			IContext myContext = (IContext) moduleCore
					.getExtension(IContext.class);
			if ((myContext != null)
					&& myContext.getContext().equals(
							IContext.eCONTEXT.SOPCContext)) {
				ranges = new Vector<IParameterDescriptor.Range>();
				ranges.add(new ParameterDescriptor.Range(
						IRioCoreParameter.ModeSelection.SERIAL_1X,
						IRioCoreParameter.ModeSelection.SERIAL_1X));
				ranges.add(new ParameterDescriptor.Range(
						IRioCoreParameter.ModeSelection.SERIAL_4X,
						IRioCoreParameter.ModeSelection.SERIAL_4X));
				param_mode_selection.setLegalRanges(ranges);
				// A stored PARALLEL value is replaced directly with SERIAL_1X, without an event,
				// so the value matches the two remaining choices.
				if (mode_selection.equals(IRioCoreParameter.ModeSelection.PARALLEL)) {
					this.mode_selection = IRioCoreParameter.ModeSelection.SERIAL_1X;
				}
				p_TRANSPORT = "1";
				param_transport.setEnabled(false);
			} else if (myContext != null
					&& myContext.getContext().equals(
							IContext.eCONTEXT.NativeContext)
					&& RioView.isParallelModeEnabled(
							new File(RioView
									.getCoreInstallationPath(),
									"/rapidio_wizard.lst")).equalsIgnoreCase(
							"0")) {
				// In the native context the restriction depends on a list file read from the core
				// installation path. Only the answer "0" removes parallel mode, and transport
				// stays editable in this case.
				ranges = new Vector<IParameterDescriptor.Range>();
				ranges.add(new ParameterDescriptor.Range(
						IRioCoreParameter.ModeSelection.SERIAL_1X,
						IRioCoreParameter.ModeSelection.SERIAL_1X));
				ranges.add(new ParameterDescriptor.Range(
						IRioCoreParameter.ModeSelection.SERIAL_4X,
						IRioCoreParameter.ModeSelection.SERIAL_4X));
				param_mode_selection.setLegalRanges(ranges);
				if (mode_selection.equals(IRioCoreParameter.ModeSelection.PARALLEL)) {
					this.mode_selection = IRioCoreParameter.ModeSelection.SERIAL_1X;
				}
				param_transport.setEnabled(true);
			}
		}
	}

	/**
	 * The two maintenance flags and the interface enum describe the same choice. Each side's
	 * setter recomputes the other, and the defaults, slave off and master on, match the
	 * master-only value.
	 */
	private boolean p_MAINTENANCE_SLAVE = false;
	private boolean p_MAINTENANCE_MASTER = true;
	private MaintenanceLLInterface rio_p_maintenance_master_slave = MaintenanceLLInterface.AVALONMASTER;

	@Override
	public boolean isP_MAINTENANCE_SLAVE() {
		return p_MAINTENANCE_SLAVE;
	}

	/**
	 * No event fires for the flag itself. adjustMaintenanceLLInterfaceValue passes the pair to
	 * setRio_p_maintenance_master_slave, which fires the interface event.
	 */
	public void setP_MAINTENANCE_SLAVE(boolean p_maintenance_slave) {
		Boolean temp = p_MAINTENANCE_SLAVE;
		this.p_MAINTENANCE_SLAVE = p_maintenance_slave;
		adjustMaintenanceLLInterfaceValue();
	}

	@Override
	public boolean isP_MAINTENANCE_MASTER() {
		return p_MAINTENANCE_MASTER;
	}

	public void setP_MAINTENANCE_MASTER(boolean p_maintenance_master) {
		Boolean temp = p_MAINTENANCE_MASTER;
		this.p_MAINTENANCE_MASTER = p_maintenance_master;
		adjustMaintenanceLLInterfaceValue();
	}

	/**
	 * Maps the pair to one value: both on to master-and-slave, slave only to slave, master only to
	 * master, and neither to NONE.
	 */
	private void adjustMaintenanceLLInterfaceValue() {
		if (p_MAINTENANCE_SLAVE && p_MAINTENANCE_MASTER) {
			setRio_p_maintenance_master_slave(MaintenanceLLInterface.AVALONMASTERSLAVE);
		} else if (p_MAINTENANCE_SLAVE && !p_MAINTENANCE_MASTER) {
			setRio_p_maintenance_master_slave(MaintenanceLLInterface.AVALONSLAVE);
		} else if (!p_MAINTENANCE_SLAVE && p_MAINTENANCE_MASTER) {
			setRio_p_maintenance_master_slave(MaintenanceLLInterface.AVALONMASTER);
		} else {
			setRio_p_maintenance_master_slave(MaintenanceLLInterface.NONE);
		}
	}

	public MaintenanceLLInterface getRio_p_maintenance_master_slave() {
		return rio_p_maintenance_master_slave;
	}

	/**
	 * adjustMaintenanceMasterSlave runs before the event, so listeners see the flags and
	 * maintenance_layer_setting already updated.
	 */
	public void setRio_p_maintenance_master_slave(
			MaintenanceLLInterface rio_p_maintenance_master_slave) {
		Object temp = this.rio_p_maintenance_master_slave;
		this.rio_p_maintenance_master_slave = rio_p_maintenance_master_slave;
		adjustMaintenanceMasterSlave();
		fireChangeEvent("rio_p_maintenance_master_slave", temp,
				this.rio_p_maintenance_master_slave);
	}

	/**
	 * Writes the fields, not the setters. This is what stops the flag setters and this enum setter
	 * from calling each other endlessly. Any value other than the three tested ones, including
	 * NONE, clears both flags and sets code "3".
	 */
	private void adjustMaintenanceMasterSlave() {
		if (rio_p_maintenance_master_slave
				.equals(MaintenanceLLInterface.AVALONMASTERSLAVE)) {
			p_MAINTENANCE_SLAVE = true;
			p_MAINTENANCE_MASTER = true;
			maintenance_layer_setting = "0";
		} else if (rio_p_maintenance_master_slave
				.equals(MaintenanceLLInterface.AVALONMASTER)) {
			p_MAINTENANCE_SLAVE = false;
			p_MAINTENANCE_MASTER = true;
			maintenance_layer_setting = "2";
		} else if (rio_p_maintenance_master_slave
				.equals(MaintenanceLLInterface.AVALONSLAVE)) {
			p_MAINTENANCE_SLAVE = true;
			p_MAINTENANCE_MASTER = false;
			maintenance_layer_setting = "1";
		} else {
			p_MAINTENANCE_SLAVE = false;
			p_MAINTENANCE_MASTER = false;
			maintenance_layer_setting = "3";
		}
	}

	/**
	 * Defaults "1", "1" and master-and-slave agree with each other and with logical_layer_setting
	 * "0".
	 */
	private String p_IO_SLAVE = "1";
	private String p_IO_MASTER = "1";
	private MaintenanceLLInterface rio_p_io_master_slave = MaintenanceLLInterface.AVALONMASTERSLAVE;

	public MaintenanceLLInterface getRio_p_io_master_slave() {
		return rio_p_io_master_slave;
	}

	public void setRio_p_io_master_slave(
			MaintenanceLLInterface rio_p_io_master_slave) {
		Object temp = this.rio_p_io_master_slave;
		this.rio_p_io_master_slave = rio_p_io_master_slave;
		adjustIOMasterSlave();
		fireChangeEvent("rio_p_io_master_slave", temp,
				this.rio_p_io_master_slave);
	}

	@Override
	public String getP_IO_SLAVE() {
		return p_IO_SLAVE;
	}

	/**
	 * Like the maintenance flags, no event fires for this field. adjustIOInterfaceValue recomputes
	 * the enum, which fires its own event and rewrites both flags.
	 */
	public void setP_IO_SLAVE(String p_io_slave) {
		Object temp = this.p_IO_SLAVE;
		this.p_IO_SLAVE = p_io_slave;
		adjustIOInterfaceValue();
	}

	@Override
	public String getP_IO_MASTER() {
		return p_IO_MASTER;
	}

	public void setP_IO_MASTER(String p_io_master) {
		Object temp = this.p_IO_MASTER;
		this.p_IO_MASTER = p_io_master;
		adjustIOInterfaceValue();
	}

	/**
	 * Only exact "0" or "1" values, ignoring case, select master or slave. For example, slave "1"
	 * with master "x" matches none of the first three tests and gives NONE, after which
	 * adjustIOMasterSlave sets both flags to "0".
	 */
	private void adjustIOInterfaceValue() {
		if (p_IO_SLAVE.equalsIgnoreCase("1")
				&& p_IO_MASTER.equalsIgnoreCase("1")) {
			setRio_p_io_master_slave(MaintenanceLLInterface.AVALONMASTERSLAVE);
		} else if (p_IO_SLAVE.equalsIgnoreCase("1")
				&& p_IO_MASTER.equalsIgnoreCase("0")) {
			setRio_p_io_master_slave(MaintenanceLLInterface.AVALONSLAVE);
		} else if (p_IO_SLAVE.equalsIgnoreCase("0")
				&& p_IO_MASTER.equalsIgnoreCase("1")) {
			setRio_p_io_master_slave(MaintenanceLLInterface.AVALONMASTER);
		} else {
			setRio_p_io_master_slave(MaintenanceLLInterface.NONE);
		}
	}

	/**
	 * Writes the fields directly for the same reason as adjustMaintenanceMasterSlave, and keeps
	 * logical_layer_setting on the same "0" to "3" codes.
	 */
	private void adjustIOMasterSlave() {
		if (rio_p_io_master_slave
				.equals(MaintenanceLLInterface.AVALONMASTERSLAVE)) {
			p_IO_SLAVE = "1";
			p_IO_MASTER = "1";
			logical_layer_setting = "0";
		} else if (rio_p_io_master_slave
				.equals(MaintenanceLLInterface.AVALONMASTER)) {
			p_IO_SLAVE = "0";
			p_IO_MASTER = "1";
			logical_layer_setting = "2";
		} else if (rio_p_io_master_slave
				.equals(MaintenanceLLInterface.AVALONSLAVE)) {
			p_IO_SLAVE = "1";
			p_IO_MASTER = "0";
			logical_layer_setting = "1";
		} else {
			p_IO_SLAVE = "0";
			p_IO_MASTER = "0";
			logical_layer_setting = "3";
		}
	}

	/**
	 * Each doorbell flag counts as an enabled logical module in validateSelf's final check.
	 * updateIO locks their descriptors while transport is off, without changing the values.
	 */
	private String p_DRBELL_TX = "0";

	@Override
	public String getP_DRBELL_TX() {
		return p_DRBELL_TX;
	}

	public void setP_DRBELL_TX(String p_drbell_tx) {
		Object temp = this.p_DRBELL_TX;
		this.p_DRBELL_TX = p_drbell_tx;
		fireChangeEvent("p_DRBELL_TX", temp, this.p_DRBELL_TX);
	}

	private String p_DRBELL_RX = "0";

	@Override
	public String getP_DRBELL_RX() {
		return p_DRBELL_RX;
	}

	public void setP_DRBELL_RX(String p_drbell_rx) {
		Object temp = this.p_DRBELL_RX;
		this.p_DRBELL_RX = p_drbell_rx;
		fireChangeEvent("p_DRBELL_RX", temp, this.p_DRBELL_RX);
	}

	private String p_UNDER_SOPC = "0";

	public String getP_UNDER_SOPC() {
		return p_UNDER_SOPC;
	}

	public void setP_UNDER_SOPC(String p_under_sopc) {
		Object temp = this.p_UNDER_SOPC;
		this.p_UNDER_SOPC = p_under_sopc;
	}

	private int p_IO_SLAVE_WIDTH = 30;

	@Override
	public int getP_IO_SLAVE_WIDTH() {
		return p_IO_SLAVE_WIDTH;
	}

	/**
	 * The annotation offers widths 20 through 32 with default 30. validateSelf unlocks this
	 * descriptor only while p_IO_SLAVE is "1".
	 */
	@BeanElementAnnotation.IntChoice(dflt = 30, choices = { 20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
			30, 31, 32 })
	public void setP_IO_SLAVE_WIDTH(int p_io_slave_width) {
		Object temp = this.p_IO_SLAVE_WIDTH;
		this.p_IO_SLAVE_WIDTH = p_io_slave_width;
		fireChangeEvent("p_IO_SLAVE_WIDTH", temp, this.p_IO_SLAVE_WIDTH);
	}

	/**
	 * Both port-write flags default to "1". validateSelf and updateIO reset them to "0" directly
	 * when there is no maintenance slave or transport is off.
	 */
	private String p_TX_PORT_WRITE = "1";

	public String getP_TX_PORT_WRITE() {
		return p_TX_PORT_WRITE;
	}

	public void setP_TX_PORT_WRITE(String p_tx_port_write) {
		Object temp = this.p_TX_PORT_WRITE;
		this.p_TX_PORT_WRITE = p_tx_port_write;
		fireChangeEvent("p_TX_PORT_WRITE", temp, this.p_TX_PORT_WRITE);
	}

	private String p_RX_PORT_WRITE = "1";

	public String getP_RX_PORT_WRITE() {
		return p_RX_PORT_WRITE;
	}

	public void setP_RX_PORT_WRITE(String p_rx_port_write) {
		Object temp = this.p_RX_PORT_WRITE;
		this.p_RX_PORT_WRITE = p_rx_port_write;
		fireChangeEvent("p_RX_PORT_WRITE", temp, this.p_RX_PORT_WRITE);
	}

	private String clockSource = "N/A";

	@Override
	public String getClockSource() {
		return clockSource;
	}

	/**
	 * Stores the name without a change event.
	 */
	public void setClockSource(String clockSourceName) {
		this.clockSource = clockSourceName;
	}

	private String p_MAINTENANCE_MASTER_LOOPBACK = "0";

	@Override
	public String getP_MAINTENANCE_MASTER_LOOPBACK() {
		return p_MAINTENANCE_MASTER_LOOPBACK;
	}

	public void setP_MAINTENANCE_MASTER_LOOPBACK(
			String p_maintenance_master_loopback) {
		Object temp = this.p_MAINTENANCE_MASTER_LOOPBACK;
		this.p_MAINTENANCE_MASTER_LOOPBACK = p_maintenance_master_loopback;
	}

	private String p_SYS_MNT_SLAVE_BASE = "0";

	@Override
	public String getP_SYS_MNT_SLAVE_BASE() {
		return p_SYS_MNT_SLAVE_BASE;
	}

	public void setP_SYS_MNT_SLAVE_BASE(String p_sys_mnt_slave_base) {
		Object temp = this.p_SYS_MNT_SLAVE_BASE;
		this.p_SYS_MNT_SLAVE_BASE = p_sys_mnt_slave_base;
	}

	private String p_SOURCE_OPERATION_DATA_MESSAGE = "0";

	@Override
	public String getP_SOURCE_OPERATION_DATA_MESSAGE() {
		return p_SOURCE_OPERATION_DATA_MESSAGE;
	}

	public void setP_SOURCE_OPERATION_DATA_MESSAGE(
			String p_source_operation_data_message) {
		Object temp = this.p_SOURCE_OPERATION_DATA_MESSAGE;
		this.p_SOURCE_OPERATION_DATA_MESSAGE = p_source_operation_data_message;
		// Listeners receive this change under the lower-case name given here, which differs from
		// the field's and descriptor's upper-case name.
		fireChangeEvent("p_source_operation_data_message", temp,
				this.p_SOURCE_OPERATION_DATA_MESSAGE);
	}

	private String p_DESTINATION_OPERATION_DATA_MESSAGE = "0";

	@Override
	public String getP_DESTINATION_OPERATION_DATA_MESSAGE() {
		return p_DESTINATION_OPERATION_DATA_MESSAGE;
	}

	public void setP_DESTINATION_OPERATION_DATA_MESSAGE(
			String p_destination_operation_data_message) {
		Object temp = this.p_DESTINATION_OPERATION_DATA_MESSAGE;
		this.p_DESTINATION_OPERATION_DATA_MESSAGE = p_destination_operation_data_message;
		fireChangeEvent("p_destination_operation_data_message", temp,
				this.p_DESTINATION_OPERATION_DATA_MESSAGE);
	}

	private final String ARRIAGXx1ERROR = "The supported baud rates for 1x mode in Arria GX are 1250, 2500 and 3125 Mbaud.";
	private final String ARRIAGXx4ERROR = "The supported baud rates for 4x mode in Arria GX are 1250 and  2500 Mbaud.";
	private final String BAUDRATEERROR = "The supported baud rates are 1250,2500 and 3125 Mbaud.";

	private final String BAUDRATEWARNING = "The supported baud rates are 1250,2500 and 3125 Mbaud.";

	public String getP_ref_clk_freq() {
		return p_ref_clk_freq;
	}

	public void setP_ref_clk_freq(String p_ref_clk_freq) {
		Object temp = this.p_ref_clk_freq;
		this.p_ref_clk_freq = p_ref_clk_freq;
		fireChangeEvent("p_ref_clk_freq", temp, this.p_ref_clk_freq);
	}

	/**
	 * The default "125" equals the rate / 20 fallback for the default rate of 2500, and it is in
	 * the candidate set calculateRefClkFreqRange builds for that rate.
	 */
	private String p_ref_clk_freq = "125";

	/**
	 * updatePhyMode sets this directly on each pass. It is fixed per transceiver in the serial
	 * transceiver case, or otherwise one of "1.2" or "1.5".
	 */
	private String p_VCCH = "1.5";

	public String getP_VCCH() {
		return p_VCCH;
	}

	public void setP_VCCH(String p_vcch) {
		Object temp = this.p_VCCH;
		this.p_VCCH = p_vcch;
		fireChangeEvent("p_vcch", temp, this.p_VCCH);
	}

	/**
	 * Default help text. updateTransport enables its descriptor only while transport is on.
	 */
	private String p_PASS_THROUGH_TEXT = "The transport layer routes all unrecognized packets to this interface.\n"
			+ "Unrecognized packets contain types for logical layers not enabled in this \n"
			+ "MegaCore function, or destination IDs not assigned to this endpoint.";

	public String getP_PASS_THROUGH_TEXT() {
		return p_PASS_THROUGH_TEXT;
	}

	public void setP_PASS_THROUGH_TEXT(String p_pass_through_text) {
		Object temp = this.p_PASS_THROUGH_TEXT;
		this.p_PASS_THROUGH_TEXT = p_pass_through_text;
		fireChangeEvent("p_pass_through_text", temp, this.p_PASS_THROUGH_TEXT);
	}

	private boolean gui_under_test = false;

	public boolean isGui_under_test() {
		return gui_under_test;
	}

	public void setGui_under_test(boolean gui_under_test) {
		Object temp = this.gui_under_test;
		this.gui_under_test = gui_under_test;
		fireChangeEvent("gui_under_test", temp, this.gui_under_test);
	}

	/**
	 * validateStartingChannel resets this to "0" through the setter when the chosen transceiver
	 * allows only channel 0 or when the stored value is not a listed multiple of 4.
	 */
	private String p_RECONFIG_START_CHANNEL = "0";

	public String getP_RECONFIG_START_CHANNEL() {
		return p_RECONFIG_START_CHANNEL;
	}

	public void setP_RECONFIG_START_CHANNEL(String p_reconfig_start_channel) {
		Object temp = this.p_RECONFIG_START_CHANNEL;
		this.p_RECONFIG_START_CHANNEL = p_reconfig_start_channel;
		fireChangeEvent("p_reconfig_start_channel", temp,
				this.p_RECONFIG_START_CHANNEL);
	}

}
