package altera.ipbu.flowbase.netlist.model;
import altera.ipbu.flowbase.netlist.NetlistPort;
import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import java.math.BigInteger;
import java.util.Vector;

/**
 * Port model for a PCI Express core. getPorts picks one of three port layouts from the parameters
 * below: the Stratix V 256-bit hard IP, the other hard IP, or the soft core.
 */
public class MVCModel extends ModelBaseClass
{

	/**
	 * Compared with case-sensitive equals against family names throughout getPorts, so a value
	 * must match those strings exactly or it falls into the defaults. For example, it would miss
	 * the Stratix V branch and the rc_* transceiver-control ports.
	 */
	WriteableStringPrivate m_param_phy = new WriteableStringPrivate(this, "p_pcie_phy", "Stratix GX",
			new WriteableDiscreteStringRange(this, MVCConstants.PHY_OPTIONS));
	/**
	 * Only "x8", "x4" and "x2" are recognised when counting lanes; any other value counts as one
	 * lane. The soft-core branch also tests this string directly for "x1", "x4" and "x8".
	 */
	WriteableStringPrivate m_param_number_of_lanes = new WriteableStringPrivate(this, "p_pcie_number_of_lanes", "x4",
			new WriteableDiscreteStringRange(this, MVCConstants.ALL_LANES_OPTIONS));
	/**
	 * Drives the tie-off of the 2-bit mode input in both hard IP branches, and k_epleg on x8 soft
	 * cores. "Endpoint / Root Port" is the only value that leaves mode as a free input.
	 */
	WriteableStringPrivate m_param_port_type = new WriteableStringPrivate(this, "p_pcie_port_type",
			"Native Endpoint", new WriteableDiscreteStringRange(this, MVCConstants.PORT_TYPE_OPTIONS));
	/**
	 * When true, the slot clock configuration inputs (tl_slotclk_cfg, k_slotclk_cfg) are tied to
	 * vcc. When false they are tied to gnd.
	 */
	WriteableBooleanPrivate m_param_link_common_clock = new WriteableBooleanPrivate(this, "p_pcie_link_common_clock",
			true);
	/**
	 * Only affects the soft core. It decides whether hpg_ctrler is a free input or is grounded.
	 */
	WriteableBooleanPrivate m_param_attention_button = new WriteableBooleanPrivate(this, "p_pcie_attention_button",
			false);
	/**
	 * Declared range 1 to 4. The tie-off loops fill channel-indexed ports from this count up to
	 * index 3, so a count above 4 would leave no tie-offs and a count of 0 would tie off every
	 * channel.
	 */
	WriteableIntegerPrivate m_param_virtual_channels = new WriteableIntegerPrivate(this, "p_pcie_virutal_channels", 1,
			new WriteableContinuousIntegerRange(this, 1, 4));
	/**
	 * Only affects the soft core. When false, the 10-bit pm_data input is grounded.
	 */
	WriteableBooleanPrivate m_param_implement_data_register = new WriteableBooleanPrivate(this,
			"p_pcie_implement_data_register", false);
	/**
	 * Held as a string, not a boolean. Only "true", in any letter case, counts, and only then is
	 * m_module consulted for the Avalon address width.
	 */
	WriteableStringPrivate m_param_under_sopc = new WriteableStringPrivate(this, "p_pcie_underSOPCBuilder", "false");
	/**
	 * Compared case-insensitively against the TLBypass name. In the non-Stratix V hard IP branch,
	 * TLBypass exposes the tlbp_* ports and forces the second streaming channel to be exposed.
	 */
	WriteableStringPrivate m_param_app_signal_interface = new WriteableStringPrivate(this, "p_pcie_app_signal_interface",
			IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.Legacy.toString());
	/**
	 * Hard IP is selected only by "1", in any letter case. Any other value, including the default
	 * "0", selects the soft-core layout.
	 */
	WriteableStringPrivate m_param_hip_enable = new WriteableStringPrivate(this, "p_pcie_enable_hip", "0");

	/**
	 * Read only when m_param_under_sopc is "true". If it is null at that point, the dereference
	 * throws and getPorts returns null.
	 */
	private IModule m_module;

	/**
	 * Builds the complete port list for the current parameter values. Each port carries a name, a
	 * direction, and optionally an msb/lsb pair and a tie-off value. Direction 1 ports are the
	 * ones tied to gnd, vcc or a constant when unused, and direction 2 ports are the ones left
	 * "OPEN", so 1 marks core inputs and 2 core outputs. A range written as N - 1, 0 is N bits
	 * wide. Any exception inside is printed and turns the result into null, not a partial list.
	 */
	public NetlistPort[] getPorts()
	{
		try
		{
			// The capacity of 300 is only a starting size. The Vector grows past it when a layout
			// declares more ports.
			Vector<NetlistPort> list = new Vector<NetlistPort>(300);

			// Maps the lane string to a count: "x8" gives 8, "x4" gives 4, "x2" gives 2, and
			// anything else gives 1. Both hard IP branches use this count to split lanes into
			// exposed and tied-off.
			int nLanes = (m_param_number_of_lanes.getValue().equals("x8")) ? 8
					: (m_param_number_of_lanes.getValue().equals("x4")) ? 4
							: (m_param_number_of_lanes.getValue().equals("x2")) ? 2 : 1;

			// Stratix V hard IP with the 256-bit interface
			if ((m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP"))
					&& m_param_hip_enable.getValue().equalsIgnoreCase("1"))
			{

				// Ports from here to refclk are declared for every Stratix V hard IP
				// configuration, whatever the lane count or port type.
				NetlistPort hip256_simu_mode = new NetlistPort("simu_mode", 1);
				list.add(hip256_simu_mode);

				NetlistPort hip256_pipe_mode = new NetlistPort("pipe_mode", 1);
				list.add(hip256_pipe_mode);

				NetlistPort hip256_crst = new NetlistPort("crst", 1);
				list.add(hip256_crst);

				NetlistPort hip256_srst = new NetlistPort("srst", 1);
				list.add(hip256_srst);

				// Plain GX grounds hiphardreset, while the CVP variant exposes it as a free input.
				// The enclosing test guarantees that exactly one of these two branches runs.
				if (m_param_phy.getValue().equals("Stratix V GX"))
				{
					NetlistPort hip256_hiphardreset = new NetlistPort("hiphardreset", 1, "gnd");
					list.add(hip256_hiphardreset);
				} else if (m_param_phy.getValue().equals("Stratix V GX CVP"))
				{
					NetlistPort hip256_hiphardreset = new NetlistPort("hiphardreset", 1);
					list.add(hip256_hiphardreset);
				}

				NetlistPort hip256_npor = new NetlistPort("npor", 1);
				list.add(hip256_npor);

				// In this branch reset_status is a core output. In the other hard IP branch it is
				// also an output, declared a second time under that branch's naming.
				NetlistPort hip256_reset_status = new NetlistPort("reset_status", 2);
				list.add(hip256_reset_status);

				NetlistPort hip256_pld_clk = new NetlistPort("pld_clk", 1);
				list.add(hip256_pld_clk);

				NetlistPort hip256_pclk_in = new NetlistPort("pclk_in", 1);
				list.add(hip256_pclk_in);

				NetlistPort hip256_clk250_out = new NetlistPort("clk250_out", 2);
				list.add(hip256_clk250_out);

				NetlistPort hip256_clk500_out = new NetlistPort("clk500_out", 2);
				list.add(hip256_clk500_out);

				NetlistPort hip256_rc_pll_locked = new NetlistPort("rc_pll_locked", 2);
				list.add(hip256_rc_pll_locked);

				NetlistPort hip256_cal_blk_clk = new NetlistPort("cal_blk_clk", 1);
				list.add(hip256_cal_blk_clk);

				NetlistPort hip256_refclk = new NetlistPort("refclk", 1);
				list.add(hip256_refclk);

				// "Endpoint / Root Port" leaves the 2-bit mode input free so it can be driven at
				// run time. Every other port type fixes it with a constant.
				if (m_param_port_type.getValue().equals("Endpoint / Root Port"))
				{
					NetlistPort hip256_mode = new NetlistPort("mode", 1, 1, 0);
					list.add(hip256_mode);
				} else
				{
					// The tie-off is gnd for "Native Endpoint", the constant "2" for "Root Port"
					// and the constant "1" for any other port type. The value string is either a
					// keyword (gnd, vcc, OPEN) or a decimal number.
					NetlistPort hip256_mode = new NetlistPort("mode",
							1,
							1,
							0,
							m_param_port_type.getValue().equals("Native Endpoint") ? "gnd"
									: (m_param_port_type.getValue().equals("Root Port")) ? "2"
											: "1");
					list.add(hip256_mode);
				}

				NetlistPort hip256_hpg_ctrler = new NetlistPort("hpg_ctrler", 1, 4, 0);
				list.add(hip256_hpg_ctrler);

				NetlistPort hip256_swctmod = new NetlistPort("swctmod", 1, 1, 0);
				list.add(hip256_swctmod);

				NetlistPort hip256_swdn_in = new NetlistPort("swdn_in", 1, 2, 0);
				list.add(hip256_swdn_in);

				NetlistPort hip256_swup_in = new NetlistPort("swup_in", 1, 6, 0);
				list.add(hip256_swup_in);

				NetlistPort hip256_test_in = new NetlistPort("test_in", 1, 31, 0);
				list.add(hip256_test_in);

				// Lanes 0 to nLanes-1 get free per-lane serial and PIPE ports. The loop after this
				// one declares the same names for the remaining lanes up to 7, so the list always
				// covers 8 lanes. For example, nLanes 4 exposes lanes 0 to 3 and ties off lanes 4
				// to 7.
				for (int i = 0; i < nLanes; i++)
				{
					NetlistPort hip256_rx_in = new NetlistPort("rx_in" + i, 1);
					list.add(hip256_rx_in);

					NetlistPort hip256_tx_out = new NetlistPort("tx_out" + i, 2);
					list.add(hip256_tx_out);

					NetlistPort hip256_phystatus_pipe = new NetlistPort("phystatus" + i + "_ext",
							1);
					list.add(hip256_phystatus_pipe);

					// On this interface each lane carries 8 data bits [7:0] plus a single rxdatak
					// bit.
					NetlistPort hip256_rxdata_pipe = new NetlistPort("rxdata" + i + "_ext", 1, 7,
							0);
					list.add(hip256_rxdata_pipe);

					NetlistPort hip256_rxdatak_pipe = new NetlistPort("rxdatak" + i + "_ext", 1);
					list.add(hip256_rxdatak_pipe);

					NetlistPort hip256_rxelecidle_pipe = new NetlistPort("rxelecidle" + i + "_ext",
							1);
					list.add(hip256_rxelecidle_pipe);

					NetlistPort hip256_rxfreqlocked_pipe = new NetlistPort("rxfreqlocked" + i
							+ "_ext", 1);
					list.add(hip256_rxfreqlocked_pipe);

					NetlistPort hip256_rxstatus_pipe = new NetlistPort("rxstatus" + i + "_ext",
							1,
							2,
							0);
					list.add(hip256_rxstatus_pipe);

					NetlistPort hip256_rxdataskip_pipe = new NetlistPort("rxdataskip" + i + "_ext",
							1);
					list.add(hip256_rxdataskip_pipe);

					NetlistPort hip256_rxblkst_pipe = new NetlistPort("rxblkst" + i + "_ext", 1);
					list.add(hip256_rxblkst_pipe);

					NetlistPort hip256_rxsynchd_pipe = new NetlistPort("rxsynchd" + i + "_ext",
							1,
							1,
							0);
					list.add(hip256_rxsynchd_pipe);

					NetlistPort hip256_rxvalid_pipe = new NetlistPort("rxvalid" + i + "_ext", 1);
					list.add(hip256_rxvalid_pipe);

					// Unlike the other per-lane eidle ports, eidleinfersel is a 3-bit core output
					// [2:0].
					NetlistPort hip256_eidleinfersel_pipe = new NetlistPort("eidleinfersel" + i
							+ "_ext", 2, 2, 0);
					list.add(hip256_eidleinfersel_pipe);

					NetlistPort hip256_powerdown_pipe = new NetlistPort("powerdown" + i + "_ext",
							2,
							1,
							0);
					list.add(hip256_powerdown_pipe);

					NetlistPort hip256_rxpolarity_pipe = new NetlistPort("rxpolarity" + i + "_ext",
							2);
					list.add(hip256_rxpolarity_pipe);

					NetlistPort hip256_txcompl_pipe = new NetlistPort("txcompl" + i + "_ext", 2);
					list.add(hip256_txcompl_pipe);

					NetlistPort hip256_txdata_pipe = new NetlistPort("txdata" + i + "_ext", 2, 7,
							0);
					list.add(hip256_txdata_pipe);

					NetlistPort hip256_txdatak_pipe = new NetlistPort("txdatak" + i + "_ext", 2);
					list.add(hip256_txdatak_pipe);

					NetlistPort hip256_txdatavalid_pipe = new NetlistPort("txdatavalid" + i
							+ "_ext", 2);
					list.add(hip256_txdatavalid_pipe);

					NetlistPort hip256_txdetectrx_pipe = new NetlistPort("txdetectrx" + i + "_ext",
							2);
					list.add(hip256_txdetectrx_pipe);

					NetlistPort hip256_txelecidle_pipe = new NetlistPort("txelecidle" + i + "_ext",
							2);
					list.add(hip256_txelecidle_pipe);

					NetlistPort hip256_txmargin_pipe = new NetlistPort("txmargin" + i + "_ext", 2,
							2,
							0);
					list.add(hip256_txmargin_pipe);

					NetlistPort hip256_txdeemph_pipe = new NetlistPort("txdeemph" + i + "_ext", 2);
					list.add(hip256_txdeemph_pipe);

					NetlistPort hip256_txblkst_pipe = new NetlistPort("txblkst" + i + "_ext", 2);
					list.add(hip256_txblkst_pipe);

					NetlistPort hip256_txsynchd_pipe = new NetlistPort("txsynchd" + i + "_ext", 2,
							1,
							0);
					list.add(hip256_txsynchd_pipe);

					// The per-lane coefficient output is 18 bits [17:0] and the receive preset
					// output is 3 bits [2:0].
					NetlistPort hip256_currentcoeff_pipe = new NetlistPort("currentcoeff" + i
							+ "_ext", 2, 17, 0);
					list.add(hip256_currentcoeff_pipe);

					NetlistPort hip256_currentrxpreset_pipe = new NetlistPort("currentrxpreset" + i
							+ "_ext", 2, 2, 0);
					list.add(hip256_currentrxpreset_pipe);

				}

				// Fills lanes nLanes to 7 with the same names and widths as the loop above. Inputs
				// are grounded and outputs are marked OPEN. With nLanes 8 this loop does not run;
				// with nLanes 1 it covers lanes 1 to 7.
				for (int i = nLanes; i < 8; i++)
				{
					NetlistPort hip256_rx_in = new NetlistPort("rx_in" + i, 1, "gnd");
					list.add(hip256_rx_in);

					// Serial outputs of unused lanes are left OPEN, not driven.
					NetlistPort hip256_tx_out = new NetlistPort("tx_out" + i, 2, "OPEN");
					list.add(hip256_tx_out);

					NetlistPort hip256_phystatus_pipe = new NetlistPort("phystatus" + i + "_ext",
							1,
							"gnd");
					list.add(hip256_phystatus_pipe);

					NetlistPort hip256_rxdata_pipe = new NetlistPort("rxdata" + i + "_ext",
							1,
							7,
							0,
							"gnd");
					list.add(hip256_rxdata_pipe);

					NetlistPort hip256_rxdatak_pipe = new NetlistPort("rxdatak" + i + "_ext",
							1,
							"gnd");
					list.add(hip256_rxdatak_pipe);

					NetlistPort hip256_rxelecidle_pipe = new NetlistPort("rxelecidle" + i + "_ext",
							1,
							"gnd");
					list.add(hip256_rxelecidle_pipe);

					NetlistPort hip256_rxfreqlocked_pipe = new NetlistPort("rxfreqlocked" + i
							+ "_ext", 1, "gnd");
					list.add(hip256_rxfreqlocked_pipe);

					NetlistPort hip256_rxstatus_pipe = new NetlistPort("rxstatus" + i + "_ext",
							1,
							2,
							0,
							"gnd");
					list.add(hip256_rxstatus_pipe);

					NetlistPort hip256_rxdataskip_pipe = new NetlistPort("rxdataskip" + i + "_ext",
							1,
							"gnd");
					list.add(hip256_rxdataskip_pipe);

					NetlistPort hip256_rxblkst_pipe = new NetlistPort("rxblkst" + i + "_ext",
							1,
							"gnd");
					list.add(hip256_rxblkst_pipe);

					NetlistPort hip256_rxsynchd_pipe = new NetlistPort("rxsynchd" + i + "_ext",
							1,
							1,
							0,
							"gnd");
					list.add(hip256_rxsynchd_pipe);

					NetlistPort hip256_rxvalid_pipe = new NetlistPort("rxvalid" + i + "_ext",
							1,
							"gnd");
					list.add(hip256_rxvalid_pipe);

					NetlistPort hip256_eidleinfersel_pipe = new NetlistPort("eidleinfersel" + i
							+ "_ext", 2, 2, 0, "OPEN");
					list.add(hip256_eidleinfersel_pipe);

					NetlistPort hip256_powerdown_pipe = new NetlistPort("powerdown" + i + "_ext",
							2,
							1,
							0,
							"OPEN");
					list.add(hip256_powerdown_pipe);

					NetlistPort hip256_rxpolarity_pipe = new NetlistPort("rxpolarity" + i + "_ext",
							2,
							"OPEN");
					list.add(hip256_rxpolarity_pipe);

					NetlistPort hip256_txcompl_pipe = new NetlistPort("txcompl" + i + "_ext",
							2,
							"OPEN");
					list.add(hip256_txcompl_pipe);

					NetlistPort hip256_txdata_pipe = new NetlistPort("txdata" + i + "_ext",
							2,
							7,
							0,
							"OPEN");
					list.add(hip256_txdata_pipe);

					NetlistPort hip256_txdatak_pipe = new NetlistPort("txdatak" + i + "_ext",
							2,
							"OPEN");
					list.add(hip256_txdatak_pipe);

					NetlistPort hip256_txdatavalid_pipe = new NetlistPort("txdatavalid" + i
							+ "_ext", 2, "OPEN");
					list.add(hip256_txdatavalid_pipe);

					NetlistPort hip256_txdetectrx_pipe = new NetlistPort("txdetectrx" + i + "_ext",
							2,
							"OPEN");
					list.add(hip256_txdetectrx_pipe);

					NetlistPort hip256_txelecidle_pipe = new NetlistPort("txelecidle" + i + "_ext",
							2,
							"OPEN");
					list.add(hip256_txelecidle_pipe);

					NetlistPort hip256_txmargin_pipe = new NetlistPort("txmargin" + i + "_ext",
							2,
							2,
							0,
							"OPEN");
					list.add(hip256_txmargin_pipe);

					NetlistPort hip256_txdeemph_pipe = new NetlistPort("txdeemph" + i + "_ext",
							2,
							"OPEN");
					list.add(hip256_txdeemph_pipe);

					NetlistPort hip256_txblkst_pipe = new NetlistPort("txblkst" + i + "_ext",
							2,
							"OPEN");
					list.add(hip256_txblkst_pipe);

					NetlistPort hip256_txsynchd_pipe = new NetlistPort("txsynchd" + i + "_ext",
							2,
							1,
							0,
							"OPEN");
					list.add(hip256_txsynchd_pipe);

					NetlistPort hip256_currentcoeff_pipe = new NetlistPort("currentcoeff" + i
							+ "_ext", 2, 17, 0, "OPEN");
					list.add(hip256_currentcoeff_pipe);

					NetlistPort hip256_currentrxpreset_pipe = new NetlistPort("currentrxpreset" + i
							+ "_ext", 2, 2, 0, "OPEN");
					list.add(hip256_currentrxpreset_pipe);

				}

				// Ports from here to the end of this branch do not depend on lane count, apart
				// from the mode and hiphardreset choices above.
				NetlistPort hip256_aer_msi_num = new NetlistPort("aer_msi_num", 1, 4, 0);
				list.add(hip256_aer_msi_num);

				NetlistPort hip256_app_int_sts = new NetlistPort("app_int_sts", 1);
				list.add(hip256_app_int_sts);

				NetlistPort hip256_app_msi_num = new NetlistPort("app_msi_num", 1, 4, 0);
				list.add(hip256_app_msi_num);

				NetlistPort hip256_app_msi_req = new NetlistPort("app_msi_req", 1);
				list.add(hip256_app_msi_req);

				NetlistPort hip256_app_msi_tc = new NetlistPort("app_msi_tc", 1, 2, 0);
				list.add(hip256_app_msi_tc);

				NetlistPort hip256_pex_msi_num = new NetlistPort("pex_msi_num", 1, 4, 0);
				list.add(hip256_pex_msi_num);

				NetlistPort hip256_lmi_addr = new NetlistPort("lmi_addr", 1, 11, 0);
				list.add(hip256_lmi_addr);

				NetlistPort hip256_lmi_din = new NetlistPort("lmi_din", 1, 31, 0);
				list.add(hip256_lmi_din);

				NetlistPort hip256_lmi_rden = new NetlistPort("lmi_rden", 1);
				list.add(hip256_lmi_rden);

				NetlistPort hip256_lmi_wren = new NetlistPort("lmi_wren", 1);
				list.add(hip256_lmi_wren);

				NetlistPort hip256_pm_auxpwr = new NetlistPort("pm_auxpwr", 1);
				list.add(hip256_pm_auxpwr);

				NetlistPort hip256_pm_data = new NetlistPort("pm_data", 1, 9, 0);
				list.add(hip256_pm_data);

				NetlistPort hip256_pme_to_cr = new NetlistPort("pme_to_cr", 1);
				list.add(hip256_pme_to_cr);

				NetlistPort hip256_pm_event = new NetlistPort("pm_event", 1);
				list.add(hip256_pm_event);

				NetlistPort hip256_rx_st_mask = new NetlistPort("rx_st_mask", 1);
				list.add(hip256_rx_st_mask);

				NetlistPort hip256_rx_st_ready = new NetlistPort("rx_st_ready", 1);
				list.add(hip256_rx_st_ready);

				// The transmit streaming data bus is 256 bits [255:0]. The start-of-packet,
				// end-of-packet and error signals alongside it are 4 bits each and empty is 2
				// bits.
				NetlistPort hip256_tx_st_data = new NetlistPort("tx_st_data", 1, 255, 0);
				list.add(hip256_tx_st_data);

				NetlistPort hip256_tx_st_empty = new NetlistPort("tx_st_empty", 1, 1, 0);
				list.add(hip256_tx_st_empty);

				NetlistPort hip256_tx_st_eop = new NetlistPort("tx_st_eop", 1, 3, 0);
				list.add(hip256_tx_st_eop);

				NetlistPort hip256_tx_st_err = new NetlistPort("tx_st_err", 1, 3, 0);
				list.add(hip256_tx_st_err);

				// tx_st_parity is 32 bits [31:0], which equals the byte count of the 256-bit data
				// bus (256 / 8 = 32).
				NetlistPort hip256_tx_st_parity = new NetlistPort("tx_st_parity", 1, 31, 0);
				list.add(hip256_tx_st_parity);

				NetlistPort hip256_tx_st_sop = new NetlistPort("tx_st_sop", 1, 3, 0);
				list.add(hip256_tx_st_sop);

				NetlistPort hip256_tx_st_valid = new NetlistPort("tx_st_valid", 1);
				list.add(hip256_tx_st_valid);

				NetlistPort hip256_cfglink2csrpld = new NetlistPort("cfglink2csrpld", 1, 12, 0);
				list.add(hip256_cfglink2csrpld);

				NetlistPort hip256_cpl_err = new NetlistPort("cpl_err", 1, 6, 0);
				list.add(hip256_cpl_err);

				NetlistPort hip256_cpl_pending = new NetlistPort("cpl_pending", 1);
				list.add(hip256_cpl_pending);

				// This input is fixed by the link common clock parameter: vcc when the clock is
				// common, gnd otherwise.
				NetlistPort hip256_tl_slotclk_cfg = new NetlistPort("tl_slotclk_cfg", 1,
						(m_param_link_common_clock.getBooleanValue()) ? "vcc" : "gnd");
				list.add(hip256_tl_slotclk_cfg);

				NetlistPort hip256_entest = new NetlistPort("entest", 1);
				list.add(hip256_entest);

				NetlistPort hip256_frzlogic = new NetlistPort("frzlogic", 1);
				list.add(hip256_frzlogic);

				NetlistPort hip256_frzreg = new NetlistPort("frzreg", 1);
				list.add(hip256_frzreg);

				NetlistPort hip256_idrcv = new NetlistPort("idrcv", 1, 7, 0);
				list.add(hip256_idrcv);

				NetlistPort hip256_idrpl = new NetlistPort("idrpl", 1, 7, 0);
				list.add(hip256_idrpl);

				NetlistPort hip256_bistenrcv = new NetlistPort("bistenrcv", 1);
				list.add(hip256_bistenrcv);

				NetlistPort hip256_bistenrpl = new NetlistPort("bistenrpl", 1);
				list.add(hip256_bistenrpl);

				NetlistPort hip256_bistscanen = new NetlistPort("bistscanen", 1);
				list.add(hip256_bistscanen);

				NetlistPort hip256_bistscanin = new NetlistPort("bistscanin", 1);
				list.add(hip256_bistscanin);

				NetlistPort hip256_bisttesten = new NetlistPort("bisttesten", 1);
				list.add(hip256_bisttesten);

				NetlistPort hip256_memhiptestenable = new NetlistPort("memhiptestenable", 1);
				list.add(hip256_memhiptestenable);

				NetlistPort hip256_memredenscan = new NetlistPort("memredenscan", 1);
				list.add(hip256_memredenscan);

				NetlistPort hip256_memredscen = new NetlistPort("memredscen", 1);
				list.add(hip256_memredscen);

				NetlistPort hip256_memredscin = new NetlistPort("memredscin", 1);
				list.add(hip256_memredscin);

				NetlistPort hip256_memredsclk = new NetlistPort("memredsclk", 1);
				list.add(hip256_memredsclk);

				NetlistPort hip256_memredscrst = new NetlistPort("memredscrst", 1);
				list.add(hip256_memredscrst);

				NetlistPort hip256_memredscsel = new NetlistPort("memredscsel", 1);
				list.add(hip256_memredscsel);

				NetlistPort hip256_memregscanen = new NetlistPort("memregscanen", 1);
				list.add(hip256_memregscanen);

				NetlistPort hip256_memregscanin = new NetlistPort("memregscanin", 1);
				list.add(hip256_memregscanin);

				NetlistPort hip256_scanmoden = new NetlistPort("scanmoden", 1);
				list.add(hip256_scanmoden);

				NetlistPort hip256_usermode = new NetlistPort("usermode", 1);
				list.add(hip256_usermode);

				NetlistPort hip256_scanshiftn = new NetlistPort("scanshiftn", 1);
				list.add(hip256_scanshiftn);

				NetlistPort hip256_nfrzdrv = new NetlistPort("nfrzdrv", 1);
				list.add(hip256_nfrzdrv);

				NetlistPort hip256_plniotri = new NetlistPort("plniotri", 1);
				list.add(hip256_plniotri);

				NetlistPort hip256_csebrddata = new NetlistPort("csebrddata", 1, 31, 0);
				list.add(hip256_csebrddata);

				NetlistPort hip256_csebrddataparity = new NetlistPort("csebrddataparity", 1, 3, 0);
				list.add(hip256_csebrddataparity);

				NetlistPort hip256_csebrdresponse = new NetlistPort("csebrdresponse", 1, 2, 0);
				list.add(hip256_csebrdresponse);

				NetlistPort hip256_csebwaitrequest = new NetlistPort("csebwaitrequest", 1);
				list.add(hip256_csebwaitrequest);

				NetlistPort hip256_csebwrresponse = new NetlistPort("csebwrresponse", 1, 2, 0);
				list.add(hip256_csebwrresponse);

				NetlistPort hip256_csebwrrespvalid = new NetlistPort("csebwrrespvalid", 1);
				list.add(hip256_csebwrrespvalid);

				NetlistPort hip256_dbgpipex1rx = new NetlistPort("dbgpipex1rx", 1, 43, 0);
				list.add(hip256_dbgpipex1rx);

				NetlistPort hip256_coreclkout = new NetlistPort("coreclkout", 2);
				list.add(hip256_coreclkout);

				NetlistPort hip256_currentspeed = new NetlistPort("currentspeed", 2, 1, 0);
				list.add(hip256_currentspeed);

				NetlistPort hip256_derr_cor_ext_rcv = new NetlistPort("derr_cor_ext_rcv", 2);
				list.add(hip256_derr_cor_ext_rcv);

				NetlistPort hip256_derr_cor_ext_rcv1 = new NetlistPort("derr_cor_ext_rcv1", 2);
				list.add(hip256_derr_cor_ext_rcv1);

				NetlistPort hip256_derr_cor_ext_rpl = new NetlistPort("derr_cor_ext_rpl", 2);
				list.add(hip256_derr_cor_ext_rpl);

				NetlistPort hip256_derr_rpl = new NetlistPort("derr_rpl", 2);
				list.add(hip256_derr_rpl);

				NetlistPort hip256_dlup = new NetlistPort("dlup", 2);
				list.add(hip256_dlup);

				NetlistPort hip256_dlup_exit = new NetlistPort("dlup_exit", 2);
				list.add(hip256_dlup_exit);

				NetlistPort hip256_ratetiedtognd = new NetlistPort("ratetiedtognd", 2);
				list.add(hip256_ratetiedtognd);

				NetlistPort hip256_resetstatus = new NetlistPort("resetstatus", 2);
				list.add(hip256_resetstatus);

				NetlistPort hip256_ev128ns = new NetlistPort("ev128ns", 2);
				list.add(hip256_ev128ns);

				NetlistPort hip256_ev1us = new NetlistPort("ev1us", 2);
				list.add(hip256_ev1us);

				NetlistPort hip256_hotrst_exit = new NetlistPort("hotrst_exit", 2);
				list.add(hip256_hotrst_exit);

				NetlistPort hip256_int_status = new NetlistPort("int_status", 2, 3, 0);
				list.add(hip256_int_status);

				NetlistPort hip256_l2_exit = new NetlistPort("l2_exit", 2);
				list.add(hip256_l2_exit);

				NetlistPort hip256_lane_act = new NetlistPort("lane_act", 2, 3, 0);
				list.add(hip256_lane_act);

				NetlistPort hip256_ltssmstate = new NetlistPort("ltssmstate", 2, 4, 0);
				list.add(hip256_ltssmstate);

				NetlistPort hip256_rate = new NetlistPort("rate", 2, 1, 0);
				list.add(hip256_rate);

				NetlistPort hip256_test_out = new NetlistPort("test_out", 2, 127, 0);
				list.add(hip256_test_out);

				NetlistPort hip256_app_int_ack = new NetlistPort("app_int_ack", 2);
				list.add(hip256_app_int_ack);

				NetlistPort hip256_app_msi_ack = new NetlistPort("app_msi_ack", 2);
				list.add(hip256_app_msi_ack);

				NetlistPort hip256_lmi_ack = new NetlistPort("lmi_ack", 2);
				list.add(hip256_lmi_ack);

				NetlistPort hip256_lmi_dout = new NetlistPort("lmi_dout", 2, 31, 0);
				list.add(hip256_lmi_dout);

				NetlistPort hip256_pme_to_sr = new NetlistPort("pme_to_sr", 2);
				list.add(hip256_pme_to_sr);

				NetlistPort hip256_rx_st_bardec1 = new NetlistPort("rx_st_bardec1", 2, 7, 0);
				list.add(hip256_rx_st_bardec1);

				NetlistPort hip256_rx_st_bardec2 = new NetlistPort("rx_st_bardec2", 2, 7, 0);
				list.add(hip256_rx_st_bardec2);

				NetlistPort hip256_rx_st_be = new NetlistPort("rx_st_be", 2, 31, 0);
				list.add(hip256_rx_st_be);

				// The receive streaming data output mirrors the 256-bit transmit bus. rx_st_be and
				// rx_st_parity are each 32 bits, one bit per byte of it.
				NetlistPort hip256_rx_st_data = new NetlistPort("rx_st_data", 2, 255, 0);
				list.add(hip256_rx_st_data);

				NetlistPort hip256_rx_st_empty = new NetlistPort("rx_st_empty", 2, 1, 0);
				list.add(hip256_rx_st_empty);

				NetlistPort hip256_rx_st_eop = new NetlistPort("rx_st_eop", 2, 3, 0);
				list.add(hip256_rx_st_eop);

				NetlistPort hip256_rx_st_err = new NetlistPort("rx_st_err", 2, 3, 0);
				list.add(hip256_rx_st_err);

				NetlistPort hip256_rx_st_parity = new NetlistPort("rx_st_parity", 2, 31, 0);
				list.add(hip256_rx_st_parity);

				NetlistPort hip256_rx_st_sop = new NetlistPort("rx_st_sop", 2, 3, 0);
				list.add(hip256_rx_st_sop);

				// Here rx_st_valid is 4 bits [3:0], while the transmit-side tx_st_valid above is a
				// single bit.
				NetlistPort hip256_rx_st_valid = new NetlistPort("rx_st_valid", 2, 3, 0);
				list.add(hip256_rx_st_valid);

				NetlistPort hip256_serr_out = new NetlistPort("serr_out", 2);
				list.add(hip256_serr_out);

				NetlistPort hip256_swdnout = new NetlistPort("swdnout", 2, 6, 0);
				list.add(hip256_swdnout);

				NetlistPort hip256_swupout = new NetlistPort("swupout", 2, 2, 0);
				list.add(hip256_swupout);

				NetlistPort hip256_tl_cfg_add = new NetlistPort("tl_cfg_add", 2, 3, 0);
				list.add(hip256_tl_cfg_add);

				NetlistPort hip256_tl_cfg_ctl = new NetlistPort("tl_cfg_ctl", 2, 31, 0);
				list.add(hip256_tl_cfg_ctl);

				NetlistPort hip256_tl_cfg_sts = new NetlistPort("tl_cfg_sts", 2, 52, 0);
				list.add(hip256_tl_cfg_sts);

				NetlistPort hip256_tx_cred_datafccp = new NetlistPort("tx_cred_datafccp", 2, 11, 0);
				list.add(hip256_tx_cred_datafccp);

				NetlistPort hip256_tx_cred_datafcnp = new NetlistPort("tx_cred_datafcnp", 2, 11, 0);
				list.add(hip256_tx_cred_datafcnp);

				NetlistPort hip256_tx_cred_datafcp = new NetlistPort("tx_cred_datafcp", 2, 11, 0);
				list.add(hip256_tx_cred_datafcp);

				NetlistPort hip256_tx_cred_fchipcons = new NetlistPort("tx_cred_fchipcons", 2, 5, 0);
				list.add(hip256_tx_cred_fchipcons);

				NetlistPort hip256_tx_cred_fcinfinite = new NetlistPort("tx_cred_fcinfinite", 2, 5, 0);
				list.add(hip256_tx_cred_fcinfinite);

				NetlistPort hip256_tx_cred_hdrfccp = new NetlistPort("tx_cred_hdrfccp", 2, 7, 0);
				list.add(hip256_tx_cred_hdrfccp);

				NetlistPort hip256_tx_cred_hdrfcnp = new NetlistPort("tx_cred_hdrfcnp", 2, 7, 0);
				list.add(hip256_tx_cred_hdrfcnp);

				NetlistPort hip256_tx_cred_hdrfcp = new NetlistPort("tx_cred_hdrfcp", 2, 7, 0);
				list.add(hip256_tx_cred_hdrfcp);

				NetlistPort hip256_tx_st_ready = new NetlistPort("tx_st_ready", 2);
				list.add(hip256_tx_st_ready);

				NetlistPort hip256_csebaddr = new NetlistPort("csebaddr", 2, 32, 0);
				list.add(hip256_csebaddr);

				NetlistPort hip256_csebaddrparity = new NetlistPort("csebaddrparity", 2, 4, 0);
				list.add(hip256_csebaddrparity);

				NetlistPort hip256_csebbe = new NetlistPort("csebbe", 2, 3, 0);
				list.add(hip256_csebbe);

				NetlistPort hip256_csebisshadow = new NetlistPort("csebisshadow", 2);
				list.add(hip256_csebisshadow);

				NetlistPort hip256_csebrden = new NetlistPort("csebrden", 2);
				list.add(hip256_csebrden);

				NetlistPort hip256_csebwrdata = new NetlistPort("csebwrdata", 2, 31, 0);
				list.add(hip256_csebwrdata);

				NetlistPort hip256_csebwrdataparity = new NetlistPort("csebwrdataparity", 2, 3, 0);
				list.add(hip256_csebwrdataparity);

				NetlistPort hip256_csebwren = new NetlistPort("csebwren", 2);
				list.add(hip256_csebwren);

				NetlistPort hip256_csebwrrespreq = new NetlistPort("csebwrrespreq", 2);
				list.add(hip256_csebwrrespreq);

				NetlistPort hip256_bistdonearcv = new NetlistPort("bistdonearcv", 2);
				list.add(hip256_bistdonearcv);

				NetlistPort hip256_bistdonearcv1 = new NetlistPort("bistdonearcv1", 2);
				list.add(hip256_bistdonearcv1);

				NetlistPort hip256_bistdonearpl = new NetlistPort("bistdonearpl", 2);
				list.add(hip256_bistdonearpl);

				NetlistPort hip256_bistdonebrcv = new NetlistPort("bistdonebrcv", 2);
				list.add(hip256_bistdonebrcv);

				NetlistPort hip256_bistdonebrcv1 = new NetlistPort("bistdonebrcv1", 2);
				list.add(hip256_bistdonebrcv1);

				NetlistPort hip256_bistdonebrpl = new NetlistPort("bistdonebrpl", 2);
				list.add(hip256_bistdonebrpl);

				NetlistPort hip256_bistpassrcv = new NetlistPort("bistpassrcv", 2);
				list.add(hip256_bistpassrcv);

				NetlistPort hip256_bistpassrcv1 = new NetlistPort("bistpassrcv1", 2);
				list.add(hip256_bistpassrcv1);

				NetlistPort hip256_bistpassrpl = new NetlistPort("bistpassrpl", 2);
				list.add(hip256_bistpassrpl);

				NetlistPort hip256_bistscanoutrcv = new NetlistPort("bistscanoutrcv", 2);
				list.add(hip256_bistscanoutrcv);

				NetlistPort hip256_bistscanoutrcv1 = new NetlistPort("bistscanoutrcv1", 2);
				list.add(hip256_bistscanoutrcv1);

				NetlistPort hip256_bistscanoutrpl = new NetlistPort("bistscanoutrpl", 2);
				list.add(hip256_bistscanoutrpl);

				NetlistPort hip256_memredscout = new NetlistPort("memredscout", 2);
				list.add(hip256_memredscout);

				NetlistPort hip256_memregscanout = new NetlistPort("memregscanout", 2);
				list.add(hip256_memregscanout);

				NetlistPort hip256_wakeoen = new NetlistPort("wakeoen", 2);
				list.add(hip256_wakeoen);

			} else if (m_param_hip_enable.getValue().equalsIgnoreCase("1"))
			{
				// The default Avalon slave address width is 20 bits. It is only changed when the
				// core sits under SOPC Builder as a PCI master.
				int nCG_AVALON_S_ADDR_WIDTH = 20;

				// Under SOPC Builder the slave address widens by log2 of the pane count
				if (m_param_under_sopc.getValue().equalsIgnoreCase("true")
						&& ((Boolean) m_module.getValue("p_pci_master", Boolean.class)).booleanValue())
				{
					// The width becomes the pane size plus log2 of the pane count. For example,
					// pane size 20 with 8 panes gives 23. A count that is not a power of two from
					// 1 to 512 matches no case and keeps the default 20. The casts throw if
					// m_module returns a non-Integer, and getPorts then returns null.
					switch (((Integer) m_module.getValue("p_avalon_pane_count", Integer.class)).intValue())
					{
					// A single pane adds no address bits, so the width equals the pane size.
					case 1:
						nCG_AVALON_S_ADDR_WIDTH = ((Integer) m_module.getValue("p_avalon_pane_size", Integer.class))
								.intValue();
						break;
					case 2:
						nCG_AVALON_S_ADDR_WIDTH = ((Integer) m_module.getValue("p_avalon_pane_size", Integer.class))
								.intValue() + 1;
						break;
					case 4:
						nCG_AVALON_S_ADDR_WIDTH = ((Integer) m_module.getValue("p_avalon_pane_size", Integer.class))
								.intValue() + 2;
						break;
					case 8:
						nCG_AVALON_S_ADDR_WIDTH = ((Integer) m_module.getValue("p_avalon_pane_size", Integer.class))
								.intValue() + 3;
						break;
					case 16:
						nCG_AVALON_S_ADDR_WIDTH = ((Integer) m_module.getValue("p_avalon_pane_size", Integer.class))
								.intValue() + 4;
						break;
					case 32:
						nCG_AVALON_S_ADDR_WIDTH = ((Integer) m_module.getValue("p_avalon_pane_size", Integer.class))
								.intValue() + 5;
						break;
					case 64:
						nCG_AVALON_S_ADDR_WIDTH = ((Integer) m_module.getValue("p_avalon_pane_size", Integer.class))
								.intValue() + 6;
						break;
					case 128:
						nCG_AVALON_S_ADDR_WIDTH = ((Integer) m_module.getValue("p_avalon_pane_size", Integer.class))
								.intValue() + 7;
						break;
					case 256:
						nCG_AVALON_S_ADDR_WIDTH = ((Integer) m_module.getValue("p_avalon_pane_size", Integer.class))
								.intValue() + 8;
						break;
					case 512:
						nCG_AVALON_S_ADDR_WIDTH = ((Integer) m_module.getValue("p_avalon_pane_size", Integer.class))
								.intValue() + 9;
						break;
					}

				}
				// This hard IP branch covers hard IP on any family other than the two Stratix V
				// names. Those two are caught by the branch above whenever hip enable is "1".
				NetlistPort hip_AvlClk_i = new NetlistPort("AvlClk_i", 1);
				list.add(hip_AvlClk_i);

				NetlistPort hip_CraAddress_i = new NetlistPort("CraAddress_i", 1, 11, 0);
				list.add(hip_CraAddress_i);

				NetlistPort hip_CraByteEnable_i = new NetlistPort("CraByteEnable_i", 1, 3, 0);
				list.add(hip_CraByteEnable_i);

				NetlistPort hip_CraChipSelect_i = new NetlistPort("CraChipSelect_i", 1);
				list.add(hip_CraChipSelect_i);

				NetlistPort hip_CraRead = new NetlistPort("CraRead", 1);
				list.add(hip_CraRead);

				NetlistPort hip_CraWrite = new NetlistPort("CraWrite", 1);
				list.add(hip_CraWrite);

				NetlistPort hip_CraWriteData_i = new NetlistPort("CraWriteData_i", 1, 31, 0);
				list.add(hip_CraWriteData_i);

				NetlistPort hip_Rstn_i = new NetlistPort("Rstn_i", 1);
				list.add(hip_Rstn_i);

				NetlistPort hip_RxmIrqNum_i = new NetlistPort("RxmIrqNum_i", 1, 6 - 1, 0);
				list.add(hip_RxmIrqNum_i);

				NetlistPort hip_RxmIrq_i = new NetlistPort("RxmIrq_i", 1);
				list.add(hip_RxmIrq_i);

				NetlistPort hip_RxmReadDataValid_i = new NetlistPort("RxmReadDataValid_i", 1);
				list.add(hip_RxmReadDataValid_i);

				NetlistPort hip_RxmReadData_i = new NetlistPort("RxmReadData_i", 1, 64 - 1, 0);
				list.add(hip_RxmReadData_i);

				NetlistPort hip_RxmWaitRequest_i = new NetlistPort("RxmWaitRequest_i", 1);
				list.add(hip_RxmWaitRequest_i);

				// The msb is width minus 4, so the port holds width minus 3 bits. The default 20
				// gives TxsAddress_i[16:0], 17 bits. The 3 dropped low bits match the 8 byte lanes
				// selected by TxsByteEnable_i.
				NetlistPort hip_TxsAddress_i = new NetlistPort("TxsAddress_i", 1, nCG_AVALON_S_ADDR_WIDTH - 4, 0);
				list.add(hip_TxsAddress_i);

				NetlistPort hip_TxsBurstCount_i = new NetlistPort("TxsBurstCount_i", 1, 10 - 1, 0);
				list.add(hip_TxsBurstCount_i);

				// TxsByteEnable_i has 8 bits, one for each byte of the 64-bit TxsWriteData_i.
				NetlistPort hip_TxsByteEnable_i = new NetlistPort("TxsByteEnable_i", 1, 7, 0);
				list.add(hip_TxsByteEnable_i);

				NetlistPort hip_TxsChipSelect_i = new NetlistPort("TxsChipSelect_i", 1);
				list.add(hip_TxsChipSelect_i);

				NetlistPort hip_TxsRead_i = new NetlistPort("TxsRead_i", 1);
				list.add(hip_TxsRead_i);

				NetlistPort hip_TxsWriteData_i = new NetlistPort("TxsWriteData_i", 1, 64 - 1, 0);
				list.add(hip_TxsWriteData_i);

				NetlistPort hip_TxsWrite_i = new NetlistPort("TxsWrite_i", 1);
				list.add(hip_TxsWrite_i);

				NetlistPort hip_aer_msi_num = new NetlistPort("aer_msi_num", 1, 5 - 1, 0);
				list.add(hip_aer_msi_num);

				NetlistPort hip_app_int_sts = new NetlistPort("app_int_sts", 1);
				list.add(hip_app_int_sts);

				NetlistPort hip_app_msi_num = new NetlistPort("app_msi_num", 1, 5 - 1, 0);
				list.add(hip_app_msi_num);

				NetlistPort hip_app_msi_req = new NetlistPort("app_msi_req", 1);
				list.add(hip_app_msi_req);

				NetlistPort hip_app_msi_tc = new NetlistPort("app_msi_tc", 1, 3 - 1, 0);
				list.add(hip_app_msi_tc);

				// Each reconfiguration input is exposed only when "p_enable_pcie_hip_dprio" is
				// "Enable" in any letter case; otherwise it is grounded. The private is looked up
				// again for every port. If the lookup yields null, the getValue call throws and
				// getPorts returns null.
				if (((WriteableStringPrivate) getPrivate("p_enable_pcie_hip_dprio"))
						.getValue().equalsIgnoreCase("Enable"))
				{
					NetlistPort hip_avs_pcie_reconfig_address = new NetlistPort("avs_pcie_reconfig_address", 1,
							7, 0);
					list.add(hip_avs_pcie_reconfig_address);
				} else
				{

					NetlistPort hip_avs_pcie_reconfig_address = new NetlistPort("avs_pcie_reconfig_address", 1,
							7, 0, "gnd");
					list.add(hip_avs_pcie_reconfig_address);
				}

				if (((WriteableStringPrivate) getPrivate("p_enable_pcie_hip_dprio"))
						.getValue().equalsIgnoreCase("Enable"))
				{
					NetlistPort hip_avs_pcie_reconfig_chipselect = new NetlistPort("avs_pcie_reconfig_chipselect", 1);
					list.add(hip_avs_pcie_reconfig_chipselect);
				} else
				{

					NetlistPort hip_avs_pcie_reconfig_chipselect = new NetlistPort("avs_pcie_reconfig_chipselect", 1,
							"gnd");
					list.add(hip_avs_pcie_reconfig_chipselect);
				}

				if (((WriteableStringPrivate) getPrivate("p_enable_pcie_hip_dprio"))
						.getValue().equalsIgnoreCase("Enable"))
				{
					NetlistPort hip_avs_pcie_reconfig_clk = new NetlistPort("avs_pcie_reconfig_clk", 1);
					list.add(hip_avs_pcie_reconfig_clk);
				} else
				{

					NetlistPort hip_avs_pcie_reconfig_clk = new NetlistPort("avs_pcie_reconfig_clk", 1, "gnd");
					list.add(hip_avs_pcie_reconfig_clk);
				}
				if (((WriteableStringPrivate) getPrivate("p_enable_pcie_hip_dprio"))
						.getValue().equalsIgnoreCase("Enable"))
				{
					NetlistPort hip_avs_pcie_reconfig_read = new NetlistPort("avs_pcie_reconfig_read", 1);
					list.add(hip_avs_pcie_reconfig_read);
				} else
				{

					NetlistPort hip_avs_pcie_reconfig_read = new NetlistPort("avs_pcie_reconfig_read", 1, "gnd");
					list.add(hip_avs_pcie_reconfig_read);
				}

				if (((WriteableStringPrivate) getPrivate("p_enable_pcie_hip_dprio"))
						.getValue().equalsIgnoreCase("Enable"))
				{
					NetlistPort hip_avs_pcie_reconfig_rstn = new NetlistPort("avs_pcie_reconfig_rstn", 1);
					list.add(hip_avs_pcie_reconfig_rstn);
				} else
				{

					NetlistPort hip_avs_pcie_reconfig_rstn = new NetlistPort("avs_pcie_reconfig_rstn", 1, "gnd");
					list.add(hip_avs_pcie_reconfig_rstn);
				}

				if (((WriteableStringPrivate) getPrivate("p_enable_pcie_hip_dprio"))
						.getValue().equalsIgnoreCase("Enable"))
				{
					NetlistPort hip_avs_pcie_reconfig_write = new NetlistPort("avs_pcie_reconfig_write", 1);
					list.add(hip_avs_pcie_reconfig_write);
				} else
				{

					NetlistPort hip_avs_pcie_reconfig_write = new NetlistPort("avs_pcie_reconfig_write", 1, "gnd");
					list.add(hip_avs_pcie_reconfig_write);
				}

				if (((WriteableStringPrivate) getPrivate("p_enable_pcie_hip_dprio"))
						.getValue().equalsIgnoreCase("Enable"))
				{
					NetlistPort hip_avs_pcie_reconfig_writedata = new NetlistPort("avs_pcie_reconfig_writedata", 1,
							15, 0);
					list.add(hip_avs_pcie_reconfig_writedata);
				} else
				{

					NetlistPort hip_avs_pcie_reconfig_writedata = new NetlistPort("avs_pcie_reconfig_writedata", 1,
							15, 0, "gnd");
					list.add(hip_avs_pcie_reconfig_writedata);
				}

				NetlistPort hip_core_clk_in = new NetlistPort("core_clk_in", 1);
				list.add(hip_core_clk_in);

				NetlistPort hip_cpl_err = new NetlistPort("cpl_err", 1, 7 - 1, 0);
				list.add(hip_cpl_err);

				NetlistPort hip_cpl_pending = new NetlistPort("cpl_pending", 1);
				list.add(hip_cpl_pending);

				NetlistPort hip_crst = new NetlistPort("crst", 1);
				list.add(hip_crst);

				NetlistPort hip_hpg_ctrler = new NetlistPort("hpg_ctrler", 1, 5 - 1, 0);
				list.add(hip_hpg_ctrler);

				NetlistPort hip_lmi_addr = new NetlistPort("lmi_addr", 1, 12 - 1, 0);
				list.add(hip_lmi_addr);

				NetlistPort hip_lmi_din = new NetlistPort("lmi_din", 1, 32 - 1, 0);
				list.add(hip_lmi_din);

				NetlistPort hip_lmi_rden = new NetlistPort("lmi_rden", 1);
				list.add(hip_lmi_rden);

				NetlistPort hip_lmi_wren = new NetlistPort("lmi_wren", 1);
				list.add(hip_lmi_wren);

				// Same mode rule as the Stratix V branch: free for "Endpoint / Root Port",
				// otherwise gnd for Native Endpoint, "2" for Root Port and "1" for anything else.
				if (m_param_port_type.getValue().equals("Endpoint / Root Port"))
				{
					NetlistPort hip_mode = new NetlistPort("mode", 1, 2 - 1, 0);
					list.add(hip_mode);
				} else
				{
					NetlistPort hip_mode = new NetlistPort("mode", 1, 2 - 1, 0,
							m_param_port_type.getValue().equals("Native Endpoint") ? "gnd"
									: (m_param_port_type.getValue().equals("Root Port")) ? "2" : "1");
					list.add(hip_mode);
				}

				NetlistPort hip_npor = new NetlistPort("npor", 1);
				list.add(hip_npor);

				NetlistPort hip_pclk_central = new NetlistPort("pclk_central", 1);
				list.add(hip_pclk_central);

				NetlistPort hip_pclk_ch0 = new NetlistPort("pclk_ch0", 1);
				list.add(hip_pclk_ch0);

				NetlistPort hip_pex_msi_num = new NetlistPort("pex_msi_num", 1, 5 - 1, 0);
				list.add(hip_pex_msi_num);

				NetlistPort hip_pld_clk = new NetlistPort("pld_clk", 1);
				list.add(hip_pld_clk);

				NetlistPort hip_pll_fixed_clk = new NetlistPort("pll_fixed_clk", 1);
				list.add(hip_pll_fixed_clk);

				NetlistPort hip_pm_auxpwr = new NetlistPort("pm_auxpwr", 1);
				list.add(hip_pm_auxpwr);

				NetlistPort hip_pm_data = new NetlistPort("pm_data", 1, 10 - 1, 0);
				list.add(hip_pm_data);

				NetlistPort hip_pm_event = new NetlistPort("pm_event", 1);
				list.add(hip_pm_event);

				NetlistPort hip_pme_to_cr = new NetlistPort("pme_to_cr", 1);
				list.add(hip_pme_to_cr);

				NetlistPort hip_rc_areset = new NetlistPort("rc_areset", 1);
				list.add(hip_rc_areset);

				NetlistPort hip_rc_inclk_eq_125mhz = new NetlistPort("rc_inclk_eq_125mhz", 1);
				list.add(hip_rc_inclk_eq_125mhz);

				NetlistPort hip_rc_pll_locked = new NetlistPort("rc_pll_locked", 1);
				list.add(hip_rc_pll_locked);

				NetlistPort hip_rc_rx_pll_locked_one = new NetlistPort("rc_rx_pll_locked_one", 1);
				list.add(hip_rc_rx_pll_locked_one);

				NetlistPort hip_rx_st_mask0 = new NetlistPort("rx_st_mask0", 1);
				list.add(hip_rx_st_mask0);

				NetlistPort hip_rx_st_ready0 = new NetlistPort("rx_st_ready0", 1);
				list.add(hip_rx_st_ready0);

				NetlistPort hip_srst = new NetlistPort("srst", 1);
				list.add(hip_srst);

				// In this branch swdn_in and swup_in are always grounded, whatever the port type.
				NetlistPort hip_swdn_in = new NetlistPort("swdn_in", 1, 3 - 1, 0, "gnd");
				list.add(hip_swdn_in);

				NetlistPort hip_swup_in = new NetlistPort("swup_in", 1, 7 - 1, 0, "gnd");
				list.add(hip_swup_in);

				// test_in is 40 bits [39:0] here, compared with 32 bits in the Stratix V and
				// soft-core layouts.
				NetlistPort hip_test_in = new NetlistPort("test_in", 1, 40 - 1, 0);
				list.add(hip_test_in);

				// Fixed by the link common clock parameter, as in the Stratix V branch.
				NetlistPort tl_slotclk_cfg = new NetlistPort("tl_slotclk_cfg",
						1,
						(m_param_link_common_clock.getBooleanValue()) ? "vcc" : "gnd");
				list.add(tl_slotclk_cfg);

				// In this block and the ones below it, every tlbp_* input is exposed only for the
				// TLBypass interface. For any other interface it is grounded with the same width,
				// so the port set keeps the same names either way.
				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_aspm_cr0 = new NetlistPort("tlbp_dl_aspm_cr0", 1);
					list.add(hip_tlbp_dl_aspm_cr0);
				} else
				{
					NetlistPort hip_tlbp_dl_aspm_cr0 = new NetlistPort("tlbp_dl_aspm_cr0", 1, "gnd");
					list.add(hip_tlbp_dl_aspm_cr0);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_comclk_reg = new NetlistPort("tlbp_dl_comclk_reg", 1);
					list.add(hip_tlbp_dl_comclk_reg);
				} else
				{
					NetlistPort hip_tlbp_dl_comclk_reg = new NetlistPort("tlbp_dl_comclk_reg", 1, "gnd");
					list.add(hip_tlbp_dl_comclk_reg);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_ctrl_link2 = new NetlistPort("tlbp_dl_ctrl_link2", 1, 13 - 1, 0);
					list.add(hip_tlbp_dl_ctrl_link2);
				} else
				{
					NetlistPort hip_tlbp_dl_ctrl_link2 = new NetlistPort("tlbp_dl_ctrl_link2", 1, 13 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_ctrl_link2);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_data_upfc = new NetlistPort("tlbp_dl_data_upfc", 1, 12 - 1, 0);
					list.add(hip_tlbp_dl_data_upfc);
				} else
				{
					NetlistPort hip_tlbp_dl_data_upfc = new NetlistPort("tlbp_dl_data_upfc", 1, 12 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_data_upfc);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_hdr_upfc = new NetlistPort("tlbp_dl_hdr_upfc", 1, 8 - 1, 0);
					list.add(hip_tlbp_dl_hdr_upfc);
				} else
				{
					NetlistPort hip_tlbp_dl_hdr_upfc = new NetlistPort("tlbp_dl_hdr_upfc", 1, 8 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_hdr_upfc);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_inh_dllp = new NetlistPort("tlbp_dl_inh_dllp", 1);
					list.add(hip_tlbp_dl_inh_dllp);
				} else
				{
					NetlistPort hip_tlbp_dl_inh_dllp = new NetlistPort("tlbp_dl_inh_dllp", 1, "gnd");
					list.add(hip_tlbp_dl_inh_dllp);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_maxpload_dcr = new NetlistPort("tlbp_dl_maxpload_dcr", 1, 3 - 1, 0);
					list.add(hip_tlbp_dl_maxpload_dcr);
				} else
				{
					NetlistPort hip_tlbp_dl_maxpload_dcr = new NetlistPort("tlbp_dl_maxpload_dcr", 1, 3 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_maxpload_dcr);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_req_phycfg = new NetlistPort("tlbp_dl_req_phycfg", 1, 4 - 1, 0);
					list.add(hip_tlbp_dl_req_phycfg);
				} else
				{
					NetlistPort hip_tlbp_dl_req_phycfg = new NetlistPort("tlbp_dl_req_phycfg", 1, 4 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_req_phycfg);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_req_phypm = new NetlistPort("tlbp_dl_req_phypm", 1, 4 - 1, 0);
					list.add(hip_tlbp_dl_req_phypm);
				} else
				{
					NetlistPort hip_tlbp_dl_req_phypm = new NetlistPort("tlbp_dl_req_phypm", 1, 4 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_req_phypm);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_req_upfc = new NetlistPort("tlbp_dl_req_upfc", 1);
					list.add(hip_tlbp_dl_req_upfc);
				} else
				{
					NetlistPort hip_tlbp_dl_req_upfc = new NetlistPort("tlbp_dl_req_upfc", 1, "gnd");
					list.add(hip_tlbp_dl_req_upfc);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_req_wake = new NetlistPort("tlbp_dl_req_wake", 1);
					list.add(hip_tlbp_dl_req_wake);
				} else
				{
					NetlistPort hip_tlbp_dl_req_wake = new NetlistPort("tlbp_dl_req_wake", 1, "gnd");
					list.add(hip_tlbp_dl_req_wake);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_rx_ecrcchk = new NetlistPort("tlbp_dl_rx_ecrcchk", 1);
					list.add(hip_tlbp_dl_rx_ecrcchk);
				} else
				{
					NetlistPort hip_tlbp_dl_rx_ecrcchk = new NetlistPort("tlbp_dl_rx_ecrcchk", 1, "gnd");
					list.add(hip_tlbp_dl_rx_ecrcchk);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_snd_upfc = new NetlistPort("tlbp_dl_snd_upfc", 1);
					list.add(hip_tlbp_dl_snd_upfc);
				} else
				{
					NetlistPort hip_tlbp_dl_snd_upfc = new NetlistPort("tlbp_dl_snd_upfc", 1, "gnd");
					list.add(hip_tlbp_dl_snd_upfc);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_tx_reqpm = new NetlistPort("tlbp_dl_tx_reqpm", 1);
					list.add(hip_tlbp_dl_tx_reqpm);
				} else
				{
					NetlistPort hip_tlbp_dl_tx_reqpm = new NetlistPort("tlbp_dl_tx_reqpm", 1, "gnd");
					list.add(hip_tlbp_dl_tx_reqpm);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_tx_typpm = new NetlistPort("tlbp_dl_tx_typpm", 1, 3 - 1, 0);
					list.add(hip_tlbp_dl_tx_typpm);
				} else
				{
					NetlistPort hip_tlbp_dl_tx_typpm = new NetlistPort("tlbp_dl_tx_typpm", 1, 3 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_tx_typpm);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_txcfg_extsy = new NetlistPort("tlbp_dl_txcfg_extsy", 1);
					list.add(hip_tlbp_dl_txcfg_extsy);
				} else
				{
					NetlistPort hip_tlbp_dl_txcfg_extsy = new NetlistPort("tlbp_dl_txcfg_extsy", 1, "gnd");
					list.add(hip_tlbp_dl_txcfg_extsy);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_typ_upfc = new NetlistPort("tlbp_dl_typ_upfc", 1, 2 - 1, 0);
					list.add(hip_tlbp_dl_typ_upfc);
				} else
				{
					NetlistPort hip_tlbp_dl_typ_upfc = new NetlistPort("tlbp_dl_typ_upfc", 1, 2 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_typ_upfc);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_vc_ctrl = new NetlistPort("tlbp_dl_vc_ctrl", 1, 8 - 1, 0);
					list.add(hip_tlbp_dl_vc_ctrl);
				} else
				{
					NetlistPort hip_tlbp_dl_vc_ctrl = new NetlistPort("tlbp_dl_vc_ctrl", 1, 8 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_vc_ctrl);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_vcid_map = new NetlistPort("tlbp_dl_vcid_map", 1, 24 - 1, 0);
					list.add(hip_tlbp_dl_vcid_map);
				} else
				{
					NetlistPort hip_tlbp_dl_vcid_map = new NetlistPort("tlbp_dl_vcid_map", 1, 24 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_vcid_map);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_vcid_upfc = new NetlistPort("tlbp_dl_vcid_upfc", 1, 3 - 1, 0);
					list.add(hip_tlbp_dl_vcid_upfc);
				} else
				{
					NetlistPort hip_tlbp_dl_vcid_upfc = new NetlistPort("tlbp_dl_vcid_upfc", 1, 3 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_vcid_upfc);
				}

				// Channel 0 streaming ports are always exposed. Only the channel 1 set below
				// varies.
				NetlistPort hip_tx_st_data0 = new NetlistPort("tx_st_data0", 1, 64 - 1, 0);
				list.add(hip_tx_st_data0);

				NetlistPort hip_tx_st_data0_p1 = new NetlistPort("tx_st_data0_p1", 1, 64 - 1, 0);
				list.add(hip_tx_st_data0_p1);

				NetlistPort hip_tx_st_eop0 = new NetlistPort("tx_st_eop0", 1);
				list.add(hip_tx_st_eop0);

				NetlistPort hip_tx_st_eop0_p1 = new NetlistPort("tx_st_eop0_p1", 1);
				list.add(hip_tx_st_eop0_p1);

				NetlistPort hip_tx_st_err0 = new NetlistPort("tx_st_err0", 1);
				list.add(hip_tx_st_err0);

				NetlistPort hip_tx_st_sop0 = new NetlistPort("tx_st_sop0", 1);
				list.add(hip_tx_st_sop0);

				NetlistPort hip_tx_st_sop0_p1 = new NetlistPort("tx_st_sop0_p1", 1);
				list.add(hip_tx_st_sop0_p1);

				NetlistPort hip_tx_st_valid0 = new NetlistPort("tx_st_valid0", 1);
				list.add(hip_tx_st_valid0);

				// Second channel inputs are tied off unless it is in use
				if (m_param_virtual_channels.getIntegerValue() < 2
						&& !m_param_app_signal_interface.getValue().equalsIgnoreCase(
								IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					// TLBypass keeps the channel 1 inputs exposed even with a single virtual
					// channel. Only a single-channel core without TLBypass grounds them.
					NetlistPort hip_rx_st_mask1 = new NetlistPort("rx_st_mask1", 1, "gnd");
					list.add(hip_rx_st_mask1);

					NetlistPort hip_rx_st_ready1 = new NetlistPort("rx_st_ready1", 1, "gnd");
					list.add(hip_rx_st_ready1);

					NetlistPort hip_tx_st_data1 = new NetlistPort("tx_st_data1", 1, 64 - 1, 0, "gnd");
					list.add(hip_tx_st_data1);

					NetlistPort hip_tx_st_data1_p1 = new NetlistPort("tx_st_data1_p1", 1, 64 - 1, 0, "gnd");
					list.add(hip_tx_st_data1_p1);

					NetlistPort hip_tx_st_eop1 = new NetlistPort("tx_st_eop1", 1, "gnd");
					list.add(hip_tx_st_eop1);

					NetlistPort hip_tx_st_eop1_p1 = new NetlistPort("tx_st_eop1_p1", 1, "gnd");
					list.add(hip_tx_st_eop1_p1);

					NetlistPort hip_tx_st_err1 = new NetlistPort("tx_st_err1", 1, "gnd");
					list.add(hip_tx_st_err1);

					NetlistPort hip_tx_st_sop1 = new NetlistPort("tx_st_sop1", 1, "gnd");
					list.add(hip_tx_st_sop1);

					NetlistPort hip_tx_st_sop1_p1 = new NetlistPort("tx_st_sop1_p1", 1, "gnd");
					list.add(hip_tx_st_sop1_p1);

					NetlistPort hip_tx_st_valid1 = new NetlistPort("tx_st_valid1", 1, "gnd");
					list.add(hip_tx_st_valid1);

				} else
				{
					// Exposed when there are 2 or more virtual channels, or when the interface is
					// TLBypass.
					NetlistPort hip_rx_st_mask1 = new NetlistPort("rx_st_mask1", 1);
					list.add(hip_rx_st_mask1);

					NetlistPort hip_rx_st_ready1 = new NetlistPort("rx_st_ready1", 1);
					list.add(hip_rx_st_ready1);

					NetlistPort hip_tx_st_data1 = new NetlistPort("tx_st_data1", 1, 64 - 1, 0);
					list.add(hip_tx_st_data1);

					NetlistPort hip_tx_st_data1_p1 = new NetlistPort("tx_st_data1_p1", 1, 64 - 1, 0);
					list.add(hip_tx_st_data1_p1);

					NetlistPort hip_tx_st_eop1 = new NetlistPort("tx_st_eop1", 1);
					list.add(hip_tx_st_eop1);

					NetlistPort hip_tx_st_eop1_p1 = new NetlistPort("tx_st_eop1_p1", 1);
					list.add(hip_tx_st_eop1_p1);

					NetlistPort hip_tx_st_err1 = new NetlistPort("tx_st_err1", 1);
					list.add(hip_tx_st_err1);

					NetlistPort hip_tx_st_sop1 = new NetlistPort("tx_st_sop1", 1);
					list.add(hip_tx_st_sop1);

					NetlistPort hip_tx_st_sop1_p1 = new NetlistPort("tx_st_sop1_p1", 1);
					list.add(hip_tx_st_sop1_p1);

					NetlistPort hip_tx_st_valid1 = new NetlistPort("tx_st_valid1", 1);
					list.add(hip_tx_st_valid1);

				}

				// PIPE inputs of the used lanes are 8 data bits [7:0] with 1 k bit. The second
				// loop repeats them, grounded, up to lane 7.
				for (int i = 0; i < nLanes; i++)
				{
					NetlistPort hip_phystatus_ext = new NetlistPort("phystatus" + i + "_ext", 1);
					list.add(hip_phystatus_ext);

					NetlistPort hip_rxdata_ext = new NetlistPort("rxdata" + i + "_ext", 1, 8 - 1, 0);
					list.add(hip_rxdata_ext);

					NetlistPort hip_rxdatak_ext = new NetlistPort("rxdatak" + i + "_ext", 1);
					list.add(hip_rxdatak_ext);

					NetlistPort hip_rxelecidle_ext = new NetlistPort("rxelecidle" + i + "_ext", 1);
					list.add(hip_rxelecidle_ext);

					NetlistPort hip_rxstatus_ext = new NetlistPort("rxstatus" + i + "_ext", 1, 3 - 1, 0);
					list.add(hip_rxstatus_ext);

					NetlistPort hip_rxvalid_ext = new NetlistPort("rxvalid" + i + "_ext", 1);
					list.add(hip_rxvalid_ext);
				}

				// Grounds the same PIPE inputs for lanes nLanes to 7, so all 8 lanes are always
				// declared.
				for (int i = nLanes; i < 8; i++)
				{
					NetlistPort hip_phystatus_ext = new NetlistPort("phystatus" + i + "_ext", 1, "gnd");
					list.add(hip_phystatus_ext);

					NetlistPort hip_rxdata_ext = new NetlistPort("rxdata" + i + "_ext", 1, 8 - 1, 0, "gnd");
					list.add(hip_rxdata_ext);

					NetlistPort hip_rxdatak_ext = new NetlistPort("rxdatak" + i + "_ext", 1, "gnd");
					list.add(hip_rxdatak_ext);

					NetlistPort hip_rxelecidle_ext = new NetlistPort("rxelecidle" + i + "_ext", 1, "gnd");
					list.add(hip_rxelecidle_ext);

					NetlistPort hip_rxstatus_ext = new NetlistPort("rxstatus" + i + "_ext", 1, 3 - 1, 0, "gnd");
					list.add(hip_rxstatus_ext);

					NetlistPort hip_rxvalid_ext = new NetlistPort("rxvalid" + i + "_ext", 1, "gnd");
					list.add(hip_rxvalid_ext);
				}

				// Core outputs of this branch follow. Unused ones are marked OPEN, never grounded.
				NetlistPort hip_CraIrq_o = new NetlistPort("CraIrq_o", 2);
				list.add(hip_CraIrq_o);

				NetlistPort hip_CraReadData_o = new NetlistPort("CraReadData_o", 2, 32 - 1, 0);
				list.add(hip_CraReadData_o);

				NetlistPort hip_CraWaitRequest_o = new NetlistPort("CraWaitRequest_o", 2);
				list.add(hip_CraWaitRequest_o);

				NetlistPort hip_RxmAddress_o = new NetlistPort("RxmAddress_o", 2, 32 - 1, 0);
				list.add(hip_RxmAddress_o);

				NetlistPort hip_RxmBurstCount_o = new NetlistPort("RxmBurstCount_o", 2, 10 - 1, 0);
				list.add(hip_RxmBurstCount_o);

				NetlistPort hip_RxmByteEnable_o = new NetlistPort("RxmByteEnable_o", 2, 8 - 1, 0);
				list.add(hip_RxmByteEnable_o);

				NetlistPort hip_RxmRead_o = new NetlistPort("RxmRead_o", 2);
				list.add(hip_RxmRead_o);

				NetlistPort hip_RxmWriteData_o = new NetlistPort("RxmWriteData_o", 2, 64 - 1, 0);
				list.add(hip_RxmWriteData_o);

				NetlistPort hip_RxmWrite_o = new NetlistPort("RxmWrite_o", 2);
				list.add(hip_RxmWrite_o);

				NetlistPort hip_TxsReadDataValid_o = new NetlistPort("TxsReadDataValid_o", 2);
				list.add(hip_TxsReadDataValid_o);

				NetlistPort hip_TxsReadData_o = new NetlistPort("TxsReadData_o", 2, 64 - 1, 0);
				list.add(hip_TxsReadData_o);

				NetlistPort hip_TxsWaitRequest_o = new NetlistPort("TxsWaitRequest_o", 2);
				list.add(hip_TxsWaitRequest_o);

				NetlistPort hip_app_int_ack = new NetlistPort("app_int_ack", 2);
				list.add(hip_app_int_ack);

				NetlistPort hip_app_msi_ack = new NetlistPort("app_msi_ack", 2);
				list.add(hip_app_msi_ack);

				// The reconfiguration outputs are declared unconditionally, even when the matching
				// inputs above are grounded because dprio is off.
				NetlistPort hip_avs_pcie_reconfig_readdata = new NetlistPort("avs_pcie_reconfig_readdata", 2,
						15, 0);
				list.add(hip_avs_pcie_reconfig_readdata);

				NetlistPort hip_avs_pcie_reconfig_readdatavalid = new NetlistPort("avs_pcie_reconfig_readdatavalid", 2);
				list.add(hip_avs_pcie_reconfig_readdatavalid);

				NetlistPort hip_avs_pcie_reconfig_waitrequest = new NetlistPort("avs_pcie_reconfig_waitrequest", 2);
				list.add(hip_avs_pcie_reconfig_waitrequest);

				NetlistPort hip_core_clk_out = new NetlistPort("core_clk_out", 2);
				list.add(hip_core_clk_out);

				NetlistPort hip_derr_cor_ext_rcv0 = new NetlistPort("derr_cor_ext_rcv0", 2);
				list.add(hip_derr_cor_ext_rcv0);

				NetlistPort hip_derr_cor_ext_rpl = new NetlistPort("derr_cor_ext_rpl", 2);
				list.add(hip_derr_cor_ext_rpl);

				NetlistPort hip_derr_rpl = new NetlistPort("derr_rpl", 2);
				list.add(hip_derr_rpl);

				NetlistPort hip_dl_ltssm = new NetlistPort("dl_ltssm", 2, 5 - 1, 0);
				list.add(hip_dl_ltssm);

				NetlistPort hip_dlup_exit = new NetlistPort("dlup_exit", 2);
				list.add(hip_dlup_exit);

				// eidle_infer_sel is one 24-bit vector here, 3 bits for each of 8 lanes. The
				// Stratix V branch splits it into per-lane 3-bit ports.
				NetlistPort hip_eidle_infer_sel = new NetlistPort("eidle_infer_sel", 2, 24 - 1, 0);
				list.add(hip_eidle_infer_sel);

				NetlistPort hip_ev_128ns = new NetlistPort("ev_128ns", 2);
				list.add(hip_ev_128ns);

				NetlistPort hip_ev_1us = new NetlistPort("ev_1us", 2);
				list.add(hip_ev_1us);

				NetlistPort hip_hip_extraclkout = new NetlistPort("hip_extraclkout", 2, 2 - 1, 0);
				list.add(hip_hip_extraclkout);

				NetlistPort hip_hotrst_exit = new NetlistPort("hotrst_exit", 2);
				list.add(hip_hotrst_exit);

				NetlistPort hip_int_status = new NetlistPort("int_status", 2, 4 - 1, 0);
				list.add(hip_int_status);

				NetlistPort hip_l2_exit = new NetlistPort("l2_exit", 2);
				list.add(hip_l2_exit);

				NetlistPort hip_lane_act = new NetlistPort("lane_act", 2, 4 - 1, 0);
				list.add(hip_lane_act);

				NetlistPort hip_lmi_ack = new NetlistPort("lmi_ack", 2);
				list.add(hip_lmi_ack);

				NetlistPort hip_lmi_dout = new NetlistPort("lmi_dout", 2, 32 - 1, 0);
				list.add(hip_lmi_dout);

				NetlistPort hip_npd_alloc_1cred_vc0 = new NetlistPort("npd_alloc_1cred_vc0", 2);
				list.add(hip_npd_alloc_1cred_vc0);

				NetlistPort hip_npd_cred_vio_vc0 = new NetlistPort("npd_cred_vio_vc0", 2);
				list.add(hip_npd_cred_vio_vc0);

				NetlistPort hip_nph_alloc_1cred_vc0 = new NetlistPort("nph_alloc_1cred_vc0", 2);
				list.add(hip_nph_alloc_1cred_vc0);

				NetlistPort hip_nph_cred_vio_vc0 = new NetlistPort("nph_cred_vio_vc0", 2);
				list.add(hip_nph_cred_vio_vc0);

				NetlistPort hip_pme_to_sr = new NetlistPort("pme_to_sr", 2);
				list.add(hip_pme_to_sr);

				NetlistPort hip_r2c_err0 = new NetlistPort("r2c_err0", 2);
				list.add(hip_r2c_err0);

				NetlistPort hip_rate_ext = new NetlistPort("rate_ext", 2);
				list.add(hip_rate_ext);

				NetlistPort hip_rc_gxb_powerdown = new NetlistPort("rc_gxb_powerdown", 2);
				list.add(hip_rc_gxb_powerdown);

				NetlistPort hip_rc_rx_analogreset = new NetlistPort("rc_rx_analogreset", 2);
				list.add(hip_rc_rx_analogreset);

				NetlistPort hip_rc_rx_digitalreset = new NetlistPort("rc_rx_digitalreset", 2);
				list.add(hip_rc_rx_digitalreset);

				NetlistPort hip_rc_tx_digitalreset = new NetlistPort("rc_tx_digitalreset", 2);
				list.add(hip_rc_tx_digitalreset);

				NetlistPort hip_reset_status = new NetlistPort("reset_status", 2);
				list.add(hip_reset_status);

				NetlistPort hip_rx_fifo_empty0 = new NetlistPort("rx_fifo_empty0", 2);
				list.add(hip_rx_fifo_empty0);

				NetlistPort hip_rx_fifo_full0 = new NetlistPort("rx_fifo_full0", 2);
				list.add(hip_rx_fifo_full0);

				NetlistPort hip_rx_st_bardec0 = new NetlistPort("rx_st_bardec0", 2, 8 - 1, 0);
				list.add(hip_rx_st_bardec0);

				NetlistPort hip_rx_st_be0 = new NetlistPort("rx_st_be0", 2, 8 - 1, 0);
				list.add(hip_rx_st_be0);

				NetlistPort hip_rx_st_be0_p1 = new NetlistPort("rx_st_be0_p1", 2, 8 - 1, 0);
				list.add(hip_rx_st_be0_p1);

				NetlistPort hip_rx_st_data0 = new NetlistPort("rx_st_data0", 2, 64 - 1, 0);
				list.add(hip_rx_st_data0);

				NetlistPort hip_rx_st_data0_p1 = new NetlistPort("rx_st_data0_p1", 2, 64 - 1, 0);
				list.add(hip_rx_st_data0_p1);

				NetlistPort hip_rx_st_eop0 = new NetlistPort("rx_st_eop0", 2);
				list.add(hip_rx_st_eop0);

				NetlistPort hip_rx_st_eop0_p1 = new NetlistPort("rx_st_eop0_p1", 2);
				list.add(hip_rx_st_eop0_p1);

				NetlistPort hip_rx_st_err0 = new NetlistPort("rx_st_err0", 2);
				list.add(hip_rx_st_err0);

				NetlistPort hip_rx_st_sop0 = new NetlistPort("rx_st_sop0", 2);
				list.add(hip_rx_st_sop0);

				NetlistPort hip_rx_st_sop0_p1 = new NetlistPort("rx_st_sop0_p1", 2);
				list.add(hip_rx_st_sop0_p1);

				NetlistPort hip_rx_st_valid0 = new NetlistPort("rx_st_valid0", 2);
				list.add(hip_rx_st_valid0);

				NetlistPort hip_serr_out = new NetlistPort("serr_out", 2);
				list.add(hip_serr_out);

				NetlistPort hip_suc_spd_neg = new NetlistPort("suc_spd_neg", 2);
				list.add(hip_suc_spd_neg);

				NetlistPort hip_swdn_wake = new NetlistPort("swdn_wake", 2);
				list.add(hip_swdn_wake);

				NetlistPort hip_swup_hotrst = new NetlistPort("swup_hotrst", 2);
				list.add(hip_swup_hotrst);

				NetlistPort hip_test_out = new NetlistPort("test_out", 2, 64 - 1, 0);
				list.add(hip_test_out);

				NetlistPort hip_tl_cfg_add = new NetlistPort("tl_cfg_add", 2, 4 - 1, 0);
				list.add(hip_tl_cfg_add);

				NetlistPort hip_tl_cfg_ctl = new NetlistPort("tl_cfg_ctl", 2, 32 - 1, 0);
				list.add(hip_tl_cfg_ctl);

				NetlistPort hip_tl_cfg_ctl_wr = new NetlistPort("tl_cfg_ctl_wr", 2);
				list.add(hip_tl_cfg_ctl_wr);

				NetlistPort hip_tl_cfg_sts = new NetlistPort("tl_cfg_sts", 2, 53 - 1, 0);
				list.add(hip_tl_cfg_sts);

				NetlistPort hip_tl_cfg_sts_wr = new NetlistPort("tl_cfg_sts_wr", 2);
				list.add(hip_tl_cfg_sts_wr);

				// With TLBypass, each tlbp_* output is exposed; otherwise it is declared with the
				// same width and marked OPEN.
				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_ack_phypm = new NetlistPort("tlbp_dl_ack_phypm", 2, 2 - 1, 0);
					list.add(hip_tlbp_dl_ack_phypm);
				} else
				{
					NetlistPort hip_tlbp_dl_ack_phypm = new NetlistPort("tlbp_dl_ack_phypm", 2, 2 - 1, 0, "OPEN");
					list.add(hip_tlbp_dl_ack_phypm);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_ack_requpfc = new NetlistPort("tlbp_dl_ack_requpfc", 2);
					list.add(hip_tlbp_dl_ack_requpfc);
				} else
				{
					NetlistPort hip_tlbp_dl_ack_requpfc = new NetlistPort("tlbp_dl_ack_requpfc", 2, "OPEN");
					list.add(hip_tlbp_dl_ack_requpfc);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_ack_sndupfc = new NetlistPort("tlbp_dl_ack_sndupfc", 2);
					list.add(hip_tlbp_dl_ack_sndupfc);
				} else
				{
					NetlistPort hip_tlbp_dl_ack_sndupfc = new NetlistPort("tlbp_dl_ack_sndupfc", 2, "OPEN");
					list.add(hip_tlbp_dl_ack_sndupfc);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_current_deemp = new NetlistPort("tlbp_dl_current_deemp", 2);
					list.add(hip_tlbp_dl_current_deemp);
				} else
				{
					NetlistPort hip_tlbp_dl_current_deemp = new NetlistPort("tlbp_dl_current_deemp", 2, "OPEN");
					list.add(hip_tlbp_dl_current_deemp);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_currentspeed = new NetlistPort("tlbp_dl_currentspeed", 2, 2 - 1, 0);
					list.add(hip_tlbp_dl_currentspeed);
				} else
				{
					NetlistPort hip_tlbp_dl_currentspeed = new NetlistPort("tlbp_dl_currentspeed", 2, 2 - 1, 0, "OPEN");
					list.add(hip_tlbp_dl_currentspeed);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_dll_req = new NetlistPort("tlbp_dl_dll_req", 2);
					list.add(hip_tlbp_dl_dll_req);
				} else
				{
					NetlistPort hip_tlbp_dl_dll_req = new NetlistPort("tlbp_dl_dll_req", 2, "OPEN");
					list.add(hip_tlbp_dl_dll_req);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_err_dll = new NetlistPort("tlbp_dl_err_dll", 2, 5 - 1, 0);
					list.add(hip_tlbp_dl_err_dll);
				} else
				{
					NetlistPort hip_tlbp_dl_err_dll = new NetlistPort("tlbp_dl_err_dll", 2, 5 - 1, 0, "OPEN");
					list.add(hip_tlbp_dl_err_dll);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_errphy = new NetlistPort("tlbp_dl_errphy", 2);
					list.add(hip_tlbp_dl_errphy);
				} else
				{
					NetlistPort hip_tlbp_dl_errphy = new NetlistPort("tlbp_dl_errphy", 2, "OPEN");
					list.add(hip_tlbp_dl_errphy);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_link_autobdw_status = new NetlistPort("tlbp_dl_link_autobdw_status", 2);
					list.add(hip_tlbp_dl_link_autobdw_status);
				} else
				{
					NetlistPort hip_tlbp_dl_link_autobdw_status = new NetlistPort("tlbp_dl_link_autobdw_status", 2,
							"OPEN");
					list.add(hip_tlbp_dl_link_autobdw_status);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_link_bdwmng_status = new NetlistPort("tlbp_dl_link_bdwmng_status", 2);
					list.add(hip_tlbp_dl_link_bdwmng_status);
				} else
				{
					NetlistPort hip_tlbp_dl_link_bdwmng_status = new NetlistPort("tlbp_dl_link_bdwmng_status", 2,
							"OPEN");
					list.add(hip_tlbp_dl_link_bdwmng_status);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_rpbuf_emp = new NetlistPort("tlbp_dl_rpbuf_emp", 2);
					list.add(hip_tlbp_dl_rpbuf_emp);
				} else
				{
					NetlistPort hip_tlbp_dl_rpbuf_emp = new NetlistPort("tlbp_dl_rpbuf_emp", 2, "OPEN");
					list.add(hip_tlbp_dl_rpbuf_emp);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_rst_enter_comp_bit = new NetlistPort("tlbp_dl_rst_enter_comp_bit", 2);
					list.add(hip_tlbp_dl_rst_enter_comp_bit);
				} else
				{
					NetlistPort hip_tlbp_dl_rst_enter_comp_bit = new NetlistPort("tlbp_dl_rst_enter_comp_bit", 2,
							"OPEN");
					list.add(hip_tlbp_dl_rst_enter_comp_bit);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_rst_tx_margin_field = new NetlistPort("tlbp_dl_rst_tx_margin_field", 2);
					list.add(hip_tlbp_dl_rst_tx_margin_field);
				} else
				{
					NetlistPort hip_tlbp_dl_rst_tx_margin_field = new NetlistPort("tlbp_dl_rst_tx_margin_field", 2,
							"OPEN");
					list.add(hip_tlbp_dl_rst_tx_margin_field);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_rx_typ_pm = new NetlistPort("tlbp_dl_rx_typ_pm", 2, 3 - 1, 0);
					list.add(hip_tlbp_dl_rx_typ_pm);
				} else
				{
					NetlistPort hip_tlbp_dl_rx_typ_pm = new NetlistPort("tlbp_dl_rx_typ_pm", 2, 3 - 1, 0, "OPEN");
					list.add(hip_tlbp_dl_rx_typ_pm);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_rx_valpm = new NetlistPort("tlbp_dl_rx_valpm", 2);
					list.add(hip_tlbp_dl_rx_valpm);
				} else
				{
					NetlistPort hip_tlbp_dl_rx_valpm = new NetlistPort("tlbp_dl_rx_valpm", 2, "OPEN");
					list.add(hip_tlbp_dl_rx_valpm);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_tx_ackpm = new NetlistPort("tlbp_dl_tx_ackpm", 2);
					list.add(hip_tlbp_dl_tx_ackpm);
				} else
				{
					NetlistPort hip_tlbp_dl_tx_ackpm = new NetlistPort("tlbp_dl_tx_ackpm", 2, "OPEN");
					list.add(hip_tlbp_dl_tx_ackpm);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_up = new NetlistPort("tlbp_dl_up", 2);
					list.add(hip_tlbp_dl_up);
				} else
				{
					NetlistPort hip_tlbp_dl_up = new NetlistPort("tlbp_dl_up", 2, "OPEN");
					list.add(hip_tlbp_dl_up);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_vc_status = new NetlistPort("tlbp_dl_vc_status", 2, 8 - 1, 0);
					list.add(hip_tlbp_dl_vc_status);
				} else
				{
					NetlistPort hip_tlbp_dl_vc_status = new NetlistPort("tlbp_dl_vc_status", 2, 8 - 1, 0, "OPEN");
					list.add(hip_tlbp_dl_vc_status);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_link_up = new NetlistPort("tlbp_link_up", 2);
					list.add(hip_tlbp_link_up);
				} else
				{
					NetlistPort hip_tlbp_link_up = new NetlistPort("tlbp_link_up", 2, "OPEN");
					list.add(hip_tlbp_link_up);
				}

				// The channel 0 credit output is 36 bits [35:0], the same width as the channel 1
				// credit output below.
				NetlistPort hip_tx_cred0 = new NetlistPort("tx_cred0", 2, 36 - 1, 0);
				list.add(hip_tx_cred0);

				NetlistPort hip_tx_deemph = new NetlistPort("tx_deemph", 2, 8 - 1, 0);
				list.add(hip_tx_deemph);

				NetlistPort hip_tx_fifo_empty0 = new NetlistPort("tx_fifo_empty0", 2);
				list.add(hip_tx_fifo_empty0);

				NetlistPort hip_tx_fifo_full0 = new NetlistPort("tx_fifo_full0", 2);
				list.add(hip_tx_fifo_full0);

				NetlistPort hip_tx_fifo_rdptr0 = new NetlistPort("tx_fifo_rdptr0", 2, 4 - 1, 0);
				list.add(hip_tx_fifo_rdptr0);

				NetlistPort hip_tx_fifo_wrptr0 = new NetlistPort("tx_fifo_wrptr0", 2, 4 - 1, 0);
				list.add(hip_tx_fifo_wrptr0);

				// tx_margin is 24 bits, 3 for each of 8 lanes, and tx_deemph above is 8 bits, 1
				// for each lane.
				NetlistPort hip_tx_margin = new NetlistPort("tx_margin", 2, 24 - 1, 0);
				list.add(hip_tx_margin);

				NetlistPort hip_tx_st_ready0 = new NetlistPort("tx_st_ready0", 2);
				list.add(hip_tx_st_ready0);

				NetlistPort hip_use_pcie_reconfig = new NetlistPort("use_pcie_reconfig", 2);
				list.add(hip_use_pcie_reconfig);

				NetlistPort hip_wake_oen = new NetlistPort("wake_oen", 2);
				list.add(hip_wake_oen);

				// This uses the same condition as the channel 1 inputs above, so the inputs and
				// outputs of channel 1 are either all exposed or all tied off together. Keep the
				// two conditions identical.
				if (m_param_virtual_channels.getIntegerValue() < 2
						&& !m_param_app_signal_interface.getValue().equalsIgnoreCase(
								IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{

					NetlistPort hip_derr_cor_ext_rcv1 = new NetlistPort("derr_cor_ext_rcv1", 2, "OPEN");
					list.add(hip_derr_cor_ext_rcv1);

					NetlistPort hip_npd_alloc_1cred_vc1 = new NetlistPort("npd_alloc_1cred_vc1", 2, "OPEN");
					list.add(hip_npd_alloc_1cred_vc1);

					NetlistPort hip_npd_cred_vio_vc1 = new NetlistPort("npd_cred_vio_vc1", 2, "OPEN");
					list.add(hip_npd_cred_vio_vc1);

					NetlistPort hip_nph_alloc_1cred_vc1 = new NetlistPort("nph_alloc_1cred_vc1", 2, "OPEN");
					list.add(hip_nph_alloc_1cred_vc1);

					NetlistPort hip_nph_cred_vio_vc1 = new NetlistPort("nph_cred_vio_vc1", 2, "OPEN");
					list.add(hip_nph_cred_vio_vc1);

					NetlistPort hip_r2c_err1 = new NetlistPort("r2c_err1", 2, "OPEN");
					list.add(hip_r2c_err1);

					NetlistPort hip_rx_fifo_empty1 = new NetlistPort("rx_fifo_empty1", 2, "OPEN");
					list.add(hip_rx_fifo_empty1);

					NetlistPort hip_rx_fifo_full1 = new NetlistPort("rx_fifo_full1", 2, "OPEN");
					list.add(hip_rx_fifo_full1);

					NetlistPort hip_rx_st_bardec1 = new NetlistPort("rx_st_bardec1", 2, 8 - 1, 0, "OPEN");
					list.add(hip_rx_st_bardec1);

					NetlistPort hip_rx_st_be1 = new NetlistPort("rx_st_be1", 2, 8 - 1, 0, "OPEN");
					list.add(hip_rx_st_be1);

					NetlistPort hip_rx_st_be1_p1 = new NetlistPort("rx_st_be1_p1", 2, 8 - 1, 0, "OPEN");
					list.add(hip_rx_st_be1_p1);

					NetlistPort hip_rx_st_data1 = new NetlistPort("rx_st_data1", 2, 64 - 1, 0, "OPEN");
					list.add(hip_rx_st_data1);

					NetlistPort hip_rx_st_data1_p1 = new NetlistPort("rx_st_data1_p1", 2, 64 - 1, 0, "OPEN");
					list.add(hip_rx_st_data1_p1);

					NetlistPort hip_rx_st_eop1 = new NetlistPort("rx_st_eop1", 2, "OPEN");
					list.add(hip_rx_st_eop1);

					NetlistPort hip_rx_st_eop1_p1 = new NetlistPort("rx_st_eop1_p1", 2, "OPEN");
					list.add(hip_rx_st_eop1_p1);

					NetlistPort hip_rx_st_err1 = new NetlistPort("rx_st_err1", 2, "OPEN");
					list.add(hip_rx_st_err1);

					NetlistPort hip_rx_st_sop1 = new NetlistPort("rx_st_sop1", 2, "OPEN");
					list.add(hip_rx_st_sop1);

					NetlistPort hip_rx_st_sop1_p1 = new NetlistPort("rx_st_sop1_p1", 2, "OPEN");
					list.add(hip_rx_st_sop1_p1);

					NetlistPort hip_rx_st_valid1 = new NetlistPort("rx_st_valid1", 2, "OPEN");
					list.add(hip_rx_st_valid1);

					NetlistPort hip_tx_cred1 = new NetlistPort("tx_cred1", 2, 36 - 1, 0, "OPEN");
					list.add(hip_tx_cred1);

					NetlistPort hip_tx_fifo_empty1 = new NetlistPort("tx_fifo_empty1", 2, "OPEN");
					list.add(hip_tx_fifo_empty1);

					NetlistPort hip_tx_fifo_full1 = new NetlistPort("tx_fifo_full1", 2, "OPEN");
					list.add(hip_tx_fifo_full1);

					NetlistPort hip_tx_fifo_rdptr1 = new NetlistPort("tx_fifo_rdptr1", 2, 4 - 1, 0, "OPEN");
					list.add(hip_tx_fifo_rdptr1);

					NetlistPort hip_tx_fifo_wrptr1 = new NetlistPort("tx_fifo_wrptr1", 2, 4 - 1, 0, "OPEN");
					list.add(hip_tx_fifo_wrptr1);

					NetlistPort hip_tx_st_ready1 = new NetlistPort("tx_st_ready1", 2, "OPEN");
					list.add(hip_tx_st_ready1);

				} else
				{
					NetlistPort hip_derr_cor_ext_rcv1 = new NetlistPort("derr_cor_ext_rcv1", 2);
					list.add(hip_derr_cor_ext_rcv1);

					NetlistPort hip_npd_alloc_1cred_vc1 = new NetlistPort("npd_alloc_1cred_vc1", 2);
					list.add(hip_npd_alloc_1cred_vc1);

					NetlistPort hip_npd_cred_vio_vc1 = new NetlistPort("npd_cred_vio_vc1", 2);
					list.add(hip_npd_cred_vio_vc1);

					NetlistPort hip_nph_alloc_1cred_vc1 = new NetlistPort("nph_alloc_1cred_vc1", 2);
					list.add(hip_nph_alloc_1cred_vc1);

					NetlistPort hip_nph_cred_vio_vc1 = new NetlistPort("nph_cred_vio_vc1", 2);
					list.add(hip_nph_cred_vio_vc1);

					NetlistPort hip_r2c_err1 = new NetlistPort("r2c_err1", 2);
					list.add(hip_r2c_err1);

					NetlistPort hip_rx_fifo_empty1 = new NetlistPort("rx_fifo_empty1", 2);
					list.add(hip_rx_fifo_empty1);

					NetlistPort hip_rx_fifo_full1 = new NetlistPort("rx_fifo_full1", 2);
					list.add(hip_rx_fifo_full1);

					NetlistPort hip_rx_st_bardec1 = new NetlistPort("rx_st_bardec1", 2, 8 - 1, 0);
					list.add(hip_rx_st_bardec1);

					NetlistPort hip_rx_st_be1 = new NetlistPort("rx_st_be1", 2, 8 - 1, 0);
					list.add(hip_rx_st_be1);

					NetlistPort hip_rx_st_be1_p1 = new NetlistPort("rx_st_be1_p1", 2, 8 - 1, 0);
					list.add(hip_rx_st_be1_p1);

					NetlistPort hip_rx_st_data1 = new NetlistPort("rx_st_data1", 2, 64 - 1, 0);
					list.add(hip_rx_st_data1);

					NetlistPort hip_rx_st_data1_p1 = new NetlistPort("rx_st_data1_p1", 2, 64 - 1, 0);
					list.add(hip_rx_st_data1_p1);

					NetlistPort hip_rx_st_eop1 = new NetlistPort("rx_st_eop1", 2);
					list.add(hip_rx_st_eop1);

					NetlistPort hip_rx_st_eop1_p1 = new NetlistPort("rx_st_eop1_p1", 2);
					list.add(hip_rx_st_eop1_p1);

					NetlistPort hip_rx_st_err1 = new NetlistPort("rx_st_err1", 2);
					list.add(hip_rx_st_err1);

					NetlistPort hip_rx_st_sop1 = new NetlistPort("rx_st_sop1", 2);
					list.add(hip_rx_st_sop1);

					NetlistPort hip_rx_st_sop1_p1 = new NetlistPort("rx_st_sop1_p1", 2);
					list.add(hip_rx_st_sop1_p1);

					NetlistPort hip_rx_st_valid1 = new NetlistPort("rx_st_valid1", 2);
					list.add(hip_rx_st_valid1);

					NetlistPort hip_tx_cred1 = new NetlistPort("tx_cred1", 2, 36 - 1, 0);
					list.add(hip_tx_cred1);

					NetlistPort hip_tx_fifo_empty1 = new NetlistPort("tx_fifo_empty1", 2);
					list.add(hip_tx_fifo_empty1);

					NetlistPort hip_tx_fifo_full1 = new NetlistPort("tx_fifo_full1", 2);
					list.add(hip_tx_fifo_full1);

					NetlistPort hip_tx_fifo_rdptr1 = new NetlistPort("tx_fifo_rdptr1", 2, 4 - 1, 0);
					list.add(hip_tx_fifo_rdptr1);

					NetlistPort hip_tx_fifo_wrptr1 = new NetlistPort("tx_fifo_wrptr1", 2, 4 - 1, 0);
					list.add(hip_tx_fifo_wrptr1);

					NetlistPort hip_tx_st_ready1 = new NetlistPort("tx_st_ready1", 2);
					list.add(hip_tx_st_ready1);

				}

				// PIPE outputs of the used lanes: a 2-bit powerdown [1:0], an 8-bit txdata [7:0]
				// and single-bit control signals.
				for (int i = 0; i < nLanes; i++)
				{
					NetlistPort hip_powerdown_ext = new NetlistPort("powerdown" + i + "_ext", 2, 2 - 1, 0);
					list.add(hip_powerdown_ext);

					NetlistPort hip_rxpolarity_ext = new NetlistPort("rxpolarity" + i + "_ext", 2);
					list.add(hip_rxpolarity_ext);

					NetlistPort hip_txcompl_ext = new NetlistPort("txcompl" + i + "_ext", 2);
					list.add(hip_txcompl_ext);

					NetlistPort hip_txdata_ext = new NetlistPort("txdata" + i + "_ext", 2, 8 - 1, 0);
					list.add(hip_txdata_ext);

					NetlistPort hip_txdatak_ext = new NetlistPort("txdatak" + i + "_ext", 2);
					list.add(hip_txdatak_ext);

					NetlistPort hip_txdetectrx_ext = new NetlistPort("txdetectrx" + i + "_ext", 2);
					list.add(hip_txdetectrx_ext);

					NetlistPort hip_txelecidle_ext = new NetlistPort("txelecidle" + i + "_ext", 2);
					list.add(hip_txelecidle_ext);

				}

				// Marks the same PIPE outputs OPEN for lanes nLanes to 7.
				for (int i = nLanes; i < 8; i++)
				{
					NetlistPort hip_powerdown_ext = new NetlistPort("powerdown" + i + "_ext", 2, 2 - 1, 0, "OPEN");
					list.add(hip_powerdown_ext);

					NetlistPort hip_rxpolarity_ext = new NetlistPort("rxpolarity" + i + "_ext", 2, "OPEN");
					list.add(hip_rxpolarity_ext);

					NetlistPort hip_txcompl_ext = new NetlistPort("txcompl" + i + "_ext", 2, "OPEN");
					list.add(hip_txcompl_ext);

					NetlistPort hip_txdata_ext = new NetlistPort("txdata" + i + "_ext", 2, 8 - 1, 0, "OPEN");
					list.add(hip_txdata_ext);

					NetlistPort hip_txdatak_ext = new NetlistPort("txdatak" + i + "_ext", 2, "OPEN");
					list.add(hip_txdatak_ext);

					NetlistPort hip_txdetectrx_ext = new NetlistPort("txdetectrx" + i + "_ext", 2, "OPEN");
					list.add(hip_txdetectrx_ext);

					NetlistPort hip_txelecidle_ext = new NetlistPort("txelecidle" + i + "_ext", 2, "OPEN");
					list.add(hip_txelecidle_ext);

				}
			} else
			{
				// Soft-core layout. The transceiver reset and PLL control ports appear only for
				// these families. Stratix GX is excluded, as are Stratix V names reaching this
				// branch with hip disabled.
				if (m_param_phy.getValue().equals("Stratix II GX") || m_param_phy.getValue().equals("Arria GX")
						|| m_param_phy.getValue().equals("Stratix IV GX")
						|| m_param_phy.getValue().equals("Stratix IV GX ES")
						|| m_param_phy.getValue().equals("Arria II GZ")
						|| m_param_phy.getValue().equals("Arria II GX") || m_param_phy.getValue().equals("Cyclone IV GX")
						|| m_param_phy.getValue().equals("HardCopy IV GX"))
				{

					NetlistPort rc_areset = new NetlistPort("rc_areset", 1);
					list.add(rc_areset);

					NetlistPort rc_gxb_powerdown = new NetlistPort("rc_gxb_powerdown", 2);
					list.add(rc_gxb_powerdown);

					NetlistPort rc_pll_locked = new NetlistPort("rc_pll_locked", 1);
					list.add(rc_pll_locked);

					NetlistPort rc_rx_pll_locked_one = new NetlistPort("rc_rx_pll_locked_one", 1);
					list.add(rc_rx_pll_locked_one);

					NetlistPort rc_inclk_eq_125mhz = new NetlistPort("rc_inclk_eq_125mhz", 1);
					list.add(rc_inclk_eq_125mhz);

					NetlistPort rc_rx_analogreset = new NetlistPort("rc_rx_analogreset", 2);
					list.add(rc_rx_analogreset);

					NetlistPort rc_rx_digitalreset = new NetlistPort("rc_rx_digitalreset", 2);
					list.add(rc_rx_digitalreset);

					NetlistPort rc_tx_digitalreset = new NetlistPort("rc_tx_digitalreset", 2);
					list.add(rc_tx_digitalreset);

				}

				boolean bInternalPHY = m_param_phy.getValue().equals("Stratix II GX")
						|| m_param_phy.getValue().equals("Stratix GX")
						|| m_param_phy.getValue().equals("Stratix IV GX")
						|| m_param_phy.getValue().equals("Arria II GZ")
						|| m_param_phy.getValue().equals("Stratix IV GX ES")
						|| m_param_phy.getValue().equals("Arria GX") || m_param_phy.getValue().equals("Cyclone IV GX")
						|| m_param_phy.getValue().equals("HardCopy IV GX")
						|| m_param_phy.getValue().equals("Arria II GX");

				// Read once here. The loops below declare nVC live channels and tie off the rest
				// up to index 3.
				int nVC = m_param_virtual_channels.getIntegerValue();

				// tlp_clk is declared only for one-lane cores.
				if (m_param_number_of_lanes.getValue().equals("x1"))
				{
					NetlistPort tlp_clk = new NetlistPort("tlp_clk", 1);
					list.add(tlp_clk);
				}

				// x1 and x4 use the 125 MHz clock pair and x8 the 250 MHz pair. Any other lane
				// string, such as "x2", matches neither branch and declares neither clock input.
				if (m_param_number_of_lanes.getValue().equals("x4")
						|| m_param_number_of_lanes.getValue().equals("x1"))
				{
					NetlistPort clk_in = new NetlistPort("clk125_in", 1);
					list.add(clk_in);
				} else if (m_param_number_of_lanes.getValue().equals("x8"))
				{
					NetlistPort clk_in = new NetlistPort("clk250_in", 1);
					list.add(clk_in);
				}

				NetlistPort refclk = new NetlistPort("refclk", 1);
				list.add(refclk);

				NetlistPort npor = new NetlistPort("npor", 1);
				list.add(npor);

				// x1 and x4 take the separate crst and srst resets, and x8 takes a single rstn.
				// The clk125_out and clk250_out choice below follows the same split.
				if (m_param_number_of_lanes.getValue().equals("x4")
						|| m_param_number_of_lanes.getValue().equals("x1"))
				{
					NetlistPort crst = new NetlistPort("crst", 1);
					list.add(crst);
					NetlistPort srst = new NetlistPort("srst", 1);
					list.add(srst);
				} else if (m_param_number_of_lanes.getValue().equals("x8"))
				{
					NetlistPort rstn = new NetlistPort("rstn", 1);
					list.add(rstn);
				}

				if (m_param_number_of_lanes.getValue().equals("x4")
						|| m_param_number_of_lanes.getValue().equals("x1"))
				{
					NetlistPort clk_out = new NetlistPort("clk125_out", 2);
					list.add(clk_out);
				} else if (m_param_number_of_lanes.getValue().equals("x8"))
				{
					NetlistPort clk_out = new NetlistPort("clk250_out", 2);
					list.add(clk_out);
				}

				// pipe_mode is a free input only for Stratix GX. Every other family ties it to
				// vcc.
				if (m_param_phy.getValue().equals("Stratix GX"))
				{
					NetlistPort pipe_mode = new NetlistPort("pipe_mode", 1);
					list.add(pipe_mode);
				} else
				{
					NetlistPort pipe_mode = new NetlistPort("pipe_mode", 1, "vcc");
					list.add(pipe_mode);
				}

				for (int i = 0; i < nLanes; i++)
				{
					// The serial rx_in and tx_out pins are used only for Stratix GX. Other
					// families still declare them per lane, with rx_in grounded and tx_out OPEN.
					if (m_param_phy.getValue().equals("Stratix GX"))
					{
						NetlistPort rx_in = new NetlistPort("rx_in" + i, 1);
						list.add(rx_in);
						NetlistPort tx_out = new NetlistPort("tx_out" + i, 2);
						list.add(tx_out);
					} else
					{
						NetlistPort rx_in = new NetlistPort("rx_in" + i, 1, "gnd");
						list.add(rx_in);
						NetlistPort tx_out = new NetlistPort("tx_out" + i, 2, "OPEN");
						list.add(tx_out);
					}

					// Per-lane PIPE data is 16 bits [15:0] on x1 and x4 and 8 bits [7:0] on x8.
					// The txdatak and rxdatak widths below follow the same split: 2 bits versus 1
					// bit.
					if (m_param_number_of_lanes.getValue().equals("x1")
							|| m_param_number_of_lanes.getValue().equals("x4"))
					{
						NetlistPort txdata_ext = new NetlistPort("txdata" + i + "_ext", 2, 16 - 1,
								0);
						list.add(txdata_ext);
					} else if (m_param_number_of_lanes.getValue().equals("x8"))
					{
						NetlistPort txdata_ext = new NetlistPort("txdata" + i + "_ext", 2, 8 - 1,
								0);
						list.add(txdata_ext);
					}

					if (m_param_number_of_lanes.getValue().equals("x1")
							|| m_param_number_of_lanes.getValue().equals("x4"))
					{
						NetlistPort txdatak_ext = new NetlistPort("txdatak" + i + "_ext", 2, 2 - 1,
								0);
						list.add(txdatak_ext);
					} else if (m_param_number_of_lanes.getValue().equals("x8"))
					{
						NetlistPort txdatak_ext = new NetlistPort("txdatak" + i + "_ext", 2);
						list.add(txdatak_ext);
					}

					NetlistPort txdetectrx_ext = new NetlistPort("txdetectrx" + i + "_ext", 2);
					list.add(txdetectrx_ext);

					NetlistPort txelecidle_ext = new NetlistPort("txelecidle" + i + "_ext", 2);
					list.add(txelecidle_ext);

					NetlistPort txcompl_ext = new NetlistPort("txcompl" + i + "_ext", 2);
					list.add(txcompl_ext);

					NetlistPort rxpolarity_ext = new NetlistPort("rxpolarity" + i + "_ext", 2);
					list.add(rxpolarity_ext);

					// powerdown is 2 bits [1:0] for every lane count.
					NetlistPort powerdown_ext = new NetlistPort("powerdown" + i + "_ext", 2, 2 - 1,
							0);
					list.add(powerdown_ext);

					if (m_param_number_of_lanes.getValue().equals("x1")
							|| m_param_number_of_lanes.getValue().equals("x4"))
					{
						NetlistPort rxdata_ext = new NetlistPort("rxdata" + i + "_ext", 1,
								16 - 1,
								0);
						list.add(rxdata_ext);
					} else if (m_param_number_of_lanes.getValue().equals("x8"))
					{
						NetlistPort rxdata_ext = new NetlistPort("rxdata" + i + "_ext", 1,
								8 - 1,
								0);
						list.add(rxdata_ext);
					}

					if (m_param_number_of_lanes.getValue().equals("x1")
							|| m_param_number_of_lanes.getValue().equals("x4"))
					{
						NetlistPort rxdatak_ext = new NetlistPort("rxdatak" + i + "_ext", 1,
								2 - 1,
								0);
						list.add(rxdatak_ext);
					} else if (m_param_number_of_lanes.getValue().equals("x8"))
					{
						NetlistPort rxdatak_ext = new NetlistPort("rxdatak" + i + "_ext", 1);
						list.add(rxdatak_ext);
					}

					NetlistPort rxvalid_ext = new NetlistPort("rxvalid" + i + "_ext", 1);
					list.add(rxvalid_ext);

					NetlistPort phystatus_ext = new NetlistPort("phystatus" + i + "_ext", 1);
					list.add(phystatus_ext);

					NetlistPort rxelecidle_ext = new NetlistPort("rxelecidle" + i + "_ext", 1);
					list.add(rxelecidle_ext);

					// rxstatus is 3 bits [2:0] on every lane count.
					NetlistPort rxstatus_ext = new NetlistPort("rxstatus" + i + "_ext", 1, 3 - 1,
							0);
					list.add(rxstatus_ext);
				}

				// Unlike the hard IP branches, the soft core declares lane ports only for the
				// nLanes used lanes, with no tie-off loop up to lane 7.
				NetlistPort test_in = new NetlistPort("test_in", 1, 32 - 1, 0);
				list.add(test_in);

				// test_out is 128 bits [127:0] on x8 and 512 bits [511:0] on every other lane
				// count.
				NetlistPort test_out = null;
				if (m_param_number_of_lanes.getValue().equals("x8"))
				{
					test_out = new NetlistPort("test_out", 2, 128 - 1, 0);
				} else
				{
					test_out = new NetlistPort("test_out", 2, 512 - 1, 0);
				}
				list.add(test_out);

				NetlistPort l2_exit = new NetlistPort("l2_exit", 2);
				list.add(l2_exit);

				NetlistPort hotrst_exit = new NetlistPort("hotrst_exit", 2);
				list.add(hotrst_exit);

				NetlistPort dlup_exit = new NetlistPort("dlup_exit", 2);
				list.add(dlup_exit);

				NetlistPort cpl_pending = new NetlistPort("cpl_pending", 1);
				list.add(cpl_pending);

				NetlistPort cpl_err = new NetlistPort("cpl_err", 1, 7 - 1, 0);
				list.add(cpl_err);

				NetlistPort pme_to_cr = new NetlistPort("pme_to_cr", 1);
				list.add(pme_to_cr);

				NetlistPort pme_to_sr = new NetlistPort("pme_to_sr", 2);
				list.add(pme_to_sr);

				// pm_event, pm_auxpwr, aer_msi_num, slotcap_in and slotnum_in are always grounded
				// in the soft core.
				NetlistPort pme_event = new NetlistPort("pm_event", 1, "gnd");
				list.add(pme_event);

				// pm_data is the same 10-bit input either way. It is only left free when the data
				// register is implemented.
				if (m_param_implement_data_register.getBooleanValue() == true)
				{
					NetlistPort pm_data = new NetlistPort("pm_data", 1, 10 - 1, 0);
					list.add(pm_data);
				} else
				{
					NetlistPort pm_data = new NetlistPort("pm_data", 1, 10 - 1, 0, "gnd");
					list.add(pm_data);
				}

				NetlistPort pme_auxpwr = new NetlistPort("pm_auxpwr", 1, "gnd");
				list.add(pme_auxpwr);

				NetlistPort slotcap_in = new NetlistPort("slotcap_in", 1, 7 - 1, 0, "gnd");
				list.add(slotcap_in);

				NetlistPort slotnum_in = new NetlistPort("slotnum_in", 1, 13 - 1, 0, "gnd");
				list.add(slotnum_in);

				// serr_out is always marked OPEN in the soft core.
				NetlistPort serr_out = new NetlistPort("serr_out", 2, "OPEN");
				list.add(serr_out);

				NetlistPort app_int_sts = new NetlistPort("app_int_sts", 1);
				list.add(app_int_sts);

				NetlistPort app_msi_req = new NetlistPort("app_msi_req", 1);
				list.add(app_msi_req);

				NetlistPort app_msi_ack = new NetlistPort("app_msi_ack", 2);
				list.add(app_msi_ack);

				// app_int_sts_ack exists only on x1 and x4 cores.
				if (m_param_number_of_lanes.getValue().equals("x1")
						|| m_param_number_of_lanes.getValue().equals("x4"))
				{
					NetlistPort app_int_sts_ack = new NetlistPort("app_int_sts_ack", 2);
					list.add(app_int_sts_ack);
				}

				NetlistPort app_msi_tc = new NetlistPort("app_msi_tc", 1, 3 - 1, 0);
				list.add(app_msi_tc);

				NetlistPort app_msi_num = new NetlistPort("app_msi_num", 1, 5 - 1, 0);
				list.add(app_msi_num);

				NetlistPort aer_msi_num = new NetlistPort("aer_msi_num", 1, 5 - 1, 0, "gnd");
				list.add(aer_msi_num);

				NetlistPort pex_msi_num = new NetlistPort("pex_msi_num", 1, 5 - 1, 0);
				list.add(pex_msi_num);

				// Width depends on lanes: a single bit on x8, 5 bits [4:0] on x1 and x4. The
				// attention button decides only whether the port is free or grounded.
				NetlistPort hpg_ctrler = null;
				if (m_param_attention_button.getBooleanValue() == true)
				{
					if (m_param_number_of_lanes.getValue().equals("x8"))
					{
						hpg_ctrler = new NetlistPort("hpg_ctrler", 1);
					} else
					{
						hpg_ctrler = new NetlistPort("hpg_ctrler", 1, 5 - 1, 0);
					}
				} else if (m_param_number_of_lanes.getValue().equals("x8"))
				{
					hpg_ctrler = new NetlistPort("hpg_ctrler", 1, "gnd");
				} else
				{
					hpg_ctrler = new NetlistPort("hpg_ctrler", 1, 5 - 1, 0, "gnd");
				}
				list.add(hpg_ctrler);

				// The configuration outputs up to cfg_linkcsr are exposed. cfg_slotcsr through
				// cfg_pr_lim are always marked OPEN; cfg_tcvcmap is exposed.
				NetlistPort cfg_busdev = new NetlistPort("cfg_busdev", 2, 13 - 1, 0);
				list.add(cfg_busdev);

				NetlistPort cfg_prmcsr = new NetlistPort("cfg_prmcsr", 2, 32 - 1, 0);
				list.add(cfg_prmcsr);

				NetlistPort cfg_pmcsr = new NetlistPort("cfg_pmcsr", 2, 32 - 1, 0);
				list.add(cfg_pmcsr);

				NetlistPort cfg_msicsr = new NetlistPort("cfg_msicsr", 2, 16 - 1, 0);
				list.add(cfg_msicsr);

				NetlistPort cfg_devcsr = new NetlistPort("cfg_devcsr", 2, 32 - 1, 0);
				list.add(cfg_devcsr);

				NetlistPort cfg_linkcsr = new NetlistPort("cfg_linkcsr", 2, 32 - 1, 0);
				list.add(cfg_linkcsr);

				NetlistPort cfg_slotcsr = new NetlistPort("cfg_slotcsr", 2, 32 - 1, 0, "OPEN");
				list.add(cfg_slotcsr);

				NetlistPort cfg_rootcsr = new NetlistPort("cfg_rootcsr", 2, 32 - 1, 0, "OPEN");
				list.add(cfg_rootcsr);

				NetlistPort cfg_seccsr = new NetlistPort("cfg_seccsr", 2, 32 - 1, 0, "OPEN");
				list.add(cfg_seccsr);

				NetlistPort cfg_secbus = new NetlistPort("cfg_secbus", 2, 8 - 1, 0, "OPEN");
				list.add(cfg_secbus);

				NetlistPort cfg_subbus = new NetlistPort("cfg_subbus", 2, 8 - 1, 0, "OPEN");
				list.add(cfg_subbus);

				NetlistPort cfg_io_bas = new NetlistPort("cfg_io_bas", 2, 20 - 1, 0, "OPEN");
				list.add(cfg_io_bas);

				NetlistPort cfg_io_lim = new NetlistPort("cfg_io_lim", 2, 20 - 1, 0, "OPEN");
				list.add(cfg_io_lim);

				NetlistPort cfg_np_bas = new NetlistPort("cfg_np_bas", 2, 12 - 1, 0, "OPEN");
				list.add(cfg_np_bas);

				NetlistPort cfg_np_lim = new NetlistPort("cfg_np_lim", 2, 12 - 1, 0, "OPEN");
				list.add(cfg_np_lim);

				NetlistPort cfg_pr_bas = new NetlistPort("cfg_pr_bas", 2, 44 - 1, 0, "OPEN");
				list.add(cfg_pr_bas);

				NetlistPort cfg_pr_lim = new NetlistPort("cfg_pr_lim", 2, 44 - 1, 0, "OPEN");
				list.add(cfg_pr_lim);

				NetlistPort cfg_tcvcmap = new NetlistPort("cfg_tcvcmap", 2, 24 - 1, 0);
				list.add(cfg_tcvcmap);

				// The default Avalon slave address width is 20 bits, used when the SOPC conditions
				// below do not hold.
				int nCG_AVALON_S_ADDR_WIDTH = 20;

				// The Avalon bridge ports (Txs, Cra and Rxm) exist only on x1 and x4 soft cores.
				// x8 cores get none of them.
				if (m_param_number_of_lanes.getValue().equals("x4") || m_param_number_of_lanes.getValue().equals("x1"))
				{
					NetlistPort AvlClk_i = new NetlistPort("AvlClk_i", 1);
					list.add(AvlClk_i);

					NetlistPort rstn_i = new NetlistPort("Rstn_i", 1);
					list.add(rstn_i);

					NetlistPort TxsChipSelect_i = new NetlistPort("TxsChipSelect_i", 1);
					list.add(TxsChipSelect_i);

					NetlistPort TxsRead_i = new NetlistPort("TxsRead_i", 1);
					list.add(TxsRead_i);

					NetlistPort TxsWrite_i = new NetlistPort("TxsWrite_i", 1);
					list.add(TxsWrite_i);

					NetlistPort TxsWriteData_i = new NetlistPort("TxsWriteData_i", 1, 63, 0);
					list.add(TxsWriteData_i);

					NetlistPort TxsBurstCount_i = new NetlistPort("TxsBurstCount_i", 1, 10 - 1, 0);
					list.add(TxsBurstCount_i);

					// Under SOPC Builder the slave address widens by log2 of the pane count
					if (m_param_under_sopc.getValue().equalsIgnoreCase("true")
							&& ((Boolean) m_module.getValue("p_pci_master", Boolean.class)).booleanValue())
					{
						// Same rule as the hard IP branch: pane size plus log2 of the pane count.
						// For example, pane size 24 with 2 panes gives 25. Unlisted counts keep
						// 20.
						switch (((Integer) m_module.getValue("p_avalon_pane_count", Integer.class)).intValue())
						{
						case 1:
							nCG_AVALON_S_ADDR_WIDTH = ((Integer) m_module.getValue("p_avalon_pane_size", Integer.class))
									.intValue();
							break;
						case 2:
							nCG_AVALON_S_ADDR_WIDTH = ((Integer) m_module.getValue("p_avalon_pane_size", Integer.class))
									.intValue() + 1;
							break;
						case 4:
							nCG_AVALON_S_ADDR_WIDTH = ((Integer) m_module.getValue("p_avalon_pane_size", Integer.class))
									.intValue() + 2;
							break;
						case 8:
							nCG_AVALON_S_ADDR_WIDTH = ((Integer) m_module.getValue("p_avalon_pane_size", Integer.class))
									.intValue() + 3;
							break;
						case 16:
							nCG_AVALON_S_ADDR_WIDTH = ((Integer) m_module.getValue("p_avalon_pane_size", Integer.class))
									.intValue() + 4;
							break;
						case 32:
							nCG_AVALON_S_ADDR_WIDTH = ((Integer) m_module.getValue("p_avalon_pane_size", Integer.class))
									.intValue() + 5;
							break;
						case 64:
							nCG_AVALON_S_ADDR_WIDTH = ((Integer) m_module.getValue("p_avalon_pane_size", Integer.class))
									.intValue() + 6;
							break;
						case 128:
							nCG_AVALON_S_ADDR_WIDTH = ((Integer) m_module.getValue("p_avalon_pane_size", Integer.class))
									.intValue() + 7;
							break;
						case 256:
							nCG_AVALON_S_ADDR_WIDTH = ((Integer) m_module.getValue("p_avalon_pane_size", Integer.class))
									.intValue() + 8;
							break;
						case 512:
							nCG_AVALON_S_ADDR_WIDTH = ((Integer) m_module.getValue("p_avalon_pane_size", Integer.class))
									.intValue() + 9;
							break;
						}

					}

					// The msb is width minus 4. The default width 20 gives [16:0], 17 bits, and a
					// width of 25 gives [21:0].
					NetlistPort TxsAddress_i = new NetlistPort("TxsAddress_i", 1, nCG_AVALON_S_ADDR_WIDTH - 4, 0);
					list.add(TxsAddress_i);

					NetlistPort TxsByteEnable_i = new NetlistPort("TxsByteEnable_i", 1, 8 - 1, 0);
					list.add(TxsByteEnable_i);

					NetlistPort TxsReadDataValid_o = new NetlistPort("TxsReadDataValid_o", 2);
					list.add(TxsReadDataValid_o);

					NetlistPort TxsReadData_o = new NetlistPort("TxsReadData_o", 2, 64 - 1, 0);
					list.add(TxsReadData_o);

					NetlistPort TxsWaitRequest_o = new NetlistPort("TxsWaitRequest_o", 2);
					list.add(TxsWaitRequest_o);

					NetlistPort CraChipSelect_i = new NetlistPort("CraChipSelect_i", 1);
					list.add(CraChipSelect_i);

					NetlistPort CraRead = new NetlistPort("CraRead", 1);
					list.add(CraRead);

					NetlistPort CraWrite = new NetlistPort("CraWrite", 1);
					list.add(CraWrite);

					NetlistPort CraWriteData_i = new NetlistPort("CraWriteData_i", 1, 32 - 1, 0);
					list.add(CraWriteData_i);

					NetlistPort CraAddress_i = new NetlistPort("CraAddress_i", 1, 11, 0);
					list.add(CraAddress_i);

					NetlistPort CraByteEnable_i = new NetlistPort("CraByteEnable_i", 1, 4 - 1, 0);
					list.add(CraByteEnable_i);

					NetlistPort CraReadData_o = new NetlistPort("CraReadData_o", 2, 32 - 1, 0);
					list.add(CraReadData_o);

					NetlistPort CraWaitRequest_o = new NetlistPort("CraWaitRequest_o", 2);
					list.add(CraWaitRequest_o);

					NetlistPort CraIrq_o = new NetlistPort("CraIrq_o", 2);
					list.add(CraIrq_o);

					NetlistPort RxmWrite_o = new NetlistPort("RxmWrite_o", 2);
					list.add(RxmWrite_o);

					NetlistPort RxmAddress_o = new NetlistPort("RxmAddress_o", 2, 32 - 1, 0);
					list.add(RxmAddress_o);

					NetlistPort RxmWriteData_o = new NetlistPort("RxmWriteData_o", 2, 64 - 1, 0);
					list.add(RxmWriteData_o);

					NetlistPort RxmByteEnable_o = new NetlistPort("RxmByteEnable_o", 2, 8 - 1, 0);
					list.add(RxmByteEnable_o);

					NetlistPort RxmBurstCount_o = new NetlistPort("RxmBurstCount_o", 2, 10 - 1, 0);
					list.add(RxmBurstCount_o);

					NetlistPort RxmWaitRequest_i = new NetlistPort("RxmWaitRequest_i", 1);
					list.add(RxmWaitRequest_i);

					NetlistPort RxmRead_o = new NetlistPort("RxmRead_o", 2);
					list.add(RxmRead_o);

					NetlistPort RxmReadData_i = new NetlistPort("RxmReadData_i", 1, 64 - 1, 0);
					list.add(RxmReadData_i);

					NetlistPort RxmReadDataValid_i = new NetlistPort("RxmReadDataValid_i", 1);
					list.add(RxmReadDataValid_i);

					NetlistPort RxmIrq_i = new NetlistPort("RxmIrq_i", 1);
					list.add(RxmIrq_i);

					NetlistPort RxmIrqNum_i = new NetlistPort("RxmIrqNum_i", 1, 6 - 1, 0);
					list.add(RxmIrqNum_i);
				}

				// Declares ports for each live virtual channel 0 to nVC-1.
				for (int i = 0; i < nVC; i++)
				{
					if (m_param_number_of_lanes.getValue().equals("x8"))
					{
						// On x8, only channels 0 and 1 get descriptor ports. Channels 2 and 3 of
						// an x8 core get only the streaming ports added after this block.
						if (i < 2)
						{
							// On x8, tx_cred is 66 bits [65:0]; on other lane counts it is 36 bits
							// [35:0].
							NetlistPort tx_cred = new NetlistPort("tx_cred" + i, 2, 66 - 1, 0);
							list.add(tx_cred);

							NetlistPort rx_req = new NetlistPort("rx_req" + i, 2);
							list.add(rx_req);

							NetlistPort rx_ack = new NetlistPort("rx_ack" + i, 1);
							list.add(rx_ack);

							NetlistPort rx_abort = new NetlistPort("rx_abort" + i, 1);
							list.add(rx_abort);

							NetlistPort rx_retry = new NetlistPort("rx_retry" + i, 1);
							list.add(rx_retry);

							NetlistPort rx_mask = new NetlistPort("rx_mask" + i, 1);
							list.add(rx_mask);

							NetlistPort rx_desc = new NetlistPort("rx_desc" + i, 2, 136 - 1, 0);
							list.add(rx_desc);

							NetlistPort rx_ws = new NetlistPort("rx_ws" + i, 1);
							list.add(rx_ws);

							NetlistPort rx_data = new NetlistPort("rx_data" + i, 2, 64 - 1, 0);
							list.add(rx_data);

							NetlistPort rx_dv = new NetlistPort("rx_dv" + i, 2);
							list.add(rx_dv);

							NetlistPort rx_dfr = new NetlistPort("rx_dfr" + i, 2);
							list.add(rx_dfr);

							NetlistPort tx_req = new NetlistPort("tx_req" + i, 1);
							list.add(tx_req);

							NetlistPort tx_desc = new NetlistPort("tx_desc" + i, 1, 128 - 1, 0);
							list.add(tx_desc);

							NetlistPort tx_ack = new NetlistPort("tx_ack" + i, 2);
							list.add(tx_ack);

							NetlistPort tx_dfr = new NetlistPort("tx_dfr" + i, 1);
							list.add(tx_dfr);

							NetlistPort tx_data = new NetlistPort("tx_data" + i, 1, 64 - 1, 0);
							list.add(tx_data);

							NetlistPort tx_dv = new NetlistPort("tx_dv" + i, 1);
							list.add(tx_dv);

							NetlistPort tx_ws = new NetlistPort("tx_ws" + i, 2);
							list.add(tx_ws);

							NetlistPort ko_cpl_spc_vc = new NetlistPort("ko_cpl_spc_vc" + i, 2, 20 - 1, 0);
							list.add(ko_cpl_spc_vc);
						}
					} else
					{
						// Non-x8 descriptor ports add rx_be and tx_err, which the x8 set does not
						// have.
						NetlistPort tx_cred = new NetlistPort("tx_cred" + i, 2, 36 - 1, 0);
						list.add(tx_cred);

						NetlistPort rx_req = new NetlistPort("rx_req" + i, 2);
						list.add(rx_req);

						NetlistPort rx_ack = new NetlistPort("rx_ack" + i, 1);
						list.add(rx_ack);

						NetlistPort rx_abort = new NetlistPort("rx_abort" + i, 1);
						list.add(rx_abort);

						NetlistPort rx_retry = new NetlistPort("rx_retry" + i, 1);
						list.add(rx_retry);

						NetlistPort rx_mask = new NetlistPort("rx_mask" + i, 1);
						list.add(rx_mask);

						NetlistPort rx_desc = new NetlistPort("rx_desc" + i, 2, 136 - 1, 0);
						list.add(rx_desc);

						NetlistPort rx_ws = new NetlistPort("rx_ws" + i, 1);
						list.add(rx_ws);

						NetlistPort rx_data = new NetlistPort("rx_data" + i, 2, 64 - 1, 0);
						list.add(rx_data);

						NetlistPort rx_be = new NetlistPort("rx_be" + i, 2, 8 - 1, 0);
						list.add(rx_be);

						NetlistPort rx_dv = new NetlistPort("rx_dv" + i, 2);
						list.add(rx_dv);

						NetlistPort rx_dfr = new NetlistPort("rx_dfr" + i, 2);
						list.add(rx_dfr);

						NetlistPort tx_req = new NetlistPort("tx_req" + i, 1);
						list.add(tx_req);

						NetlistPort tx_desc = new NetlistPort("tx_desc" + i, 1, 128 - 1, 0);
						list.add(tx_desc);

						NetlistPort tx_ack = new NetlistPort("tx_ack" + i, 2);
						list.add(tx_ack);

						NetlistPort tx_dfr = new NetlistPort("tx_dfr" + i, 1);
						list.add(tx_dfr);

						NetlistPort tx_data = new NetlistPort("tx_data" + i, 1, 64 - 1, 0);
						list.add(tx_data);

						NetlistPort tx_dv = new NetlistPort("tx_dv" + i, 1);
						list.add(tx_dv);

						NetlistPort tx_err = new NetlistPort("tx_err" + i, 1);
						list.add(tx_err);

						NetlistPort tx_ws = new NetlistPort("tx_ws" + i, 2);
						list.add(tx_ws);

						NetlistPort ko_cpl_spc_vc = new NetlistPort("ko_cpl_spc_vc" + i, 2, 20 - 1, 0);
						list.add(ko_cpl_spc_vc);
					}
					// Streaming ports are declared for every live channel, including channels 2
					// and 3 of an x8 core.
					NetlistPort rx_st_ready = new NetlistPort("rx_st_ready" + i, 1);
					list.add(rx_st_ready);

					NetlistPort rx_st_valid = new NetlistPort("rx_st_valid" + i, 2);
					list.add(rx_st_valid);

					NetlistPort rx_st_data = new NetlistPort("rx_st_data" + i, 2, 64 - 1, 0);
					list.add(rx_st_data);

					NetlistPort rx_st_mask = new NetlistPort("rx_st_mask" + i, 1);
					list.add(rx_st_mask);

					NetlistPort rx_st_bardec = new NetlistPort("rx_st_bardec" + i, 2, 8 - 1, 0);
					list.add(rx_st_bardec);

					NetlistPort rx_st_be = new NetlistPort("rx_st_be" + i, 2, 8 - 1, 0);
					list.add(rx_st_be);

					NetlistPort rx_st_err = new NetlistPort("rx_st_err" + i, 2);
					list.add(rx_st_err);

					NetlistPort rx_st_sop = new NetlistPort("rx_st_sop" + i, 2);
					list.add(rx_st_sop);

					NetlistPort rx_st_eop = new NetlistPort("rx_st_eop" + i, 2);
					list.add(rx_st_eop);

					NetlistPort tx_st_sop = new NetlistPort("tx_st_sop" + i, 1);
					list.add(tx_st_sop);

					NetlistPort tx_st_eop = new NetlistPort("tx_st_eop" + i, 1);
					list.add(tx_st_eop);

					NetlistPort tx_st_err = new NetlistPort("tx_st_err" + i, 1);
					list.add(tx_st_err);

					NetlistPort tx_st_valid = new NetlistPort("tx_st_valid" + i, 1);
					list.add(tx_st_valid);

					NetlistPort tx_st_data = new NetlistPort("tx_st_data" + i, 1, 64 - 1, 0);
					list.add(tx_st_data);

					NetlistPort tx_st_ready = new NetlistPort("tx_st_ready" + i, 2);
					list.add(tx_st_ready);

					NetlistPort tx_fifo_full = new NetlistPort("tx_fifo_full" + i, 2);
					list.add(tx_fifo_full);

					NetlistPort tx_fifo_empty = new NetlistPort("tx_fifo_empty" + i, 2);
					list.add(tx_fifo_empty);

					NetlistPort rx_fifo_full = new NetlistPort("rx_fifo_full" + i, 2);
					list.add(rx_fifo_full);

					NetlistPort rx_fifo_empty = new NetlistPort("rx_fifo_empty" + i, 2);
					list.add(rx_fifo_empty);

					NetlistPort tx_fifo_wrptr = new NetlistPort("tx_fifo_wrptr" + i, 2, 4 - 1, 0);
					list.add(tx_fifo_wrptr);

					NetlistPort tx_fifo_rdptr = new NetlistPort("tx_fifo_rdptr" + i, 2, 4 - 1, 0);
					list.add(tx_fifo_rdptr);

				}

				// err_desc_func0 exists only on x1 and x4 cores.
				if (m_param_number_of_lanes.getValue().equals("x1")
						|| m_param_number_of_lanes.getValue().equals("x4"))
				{
					NetlistPort err_desc_func = new NetlistPort("err_desc_func0", 1, 128 - 1, 0);
					list.add(err_desc_func);
				}

				// Unused virtual channels get their inputs grounded and outputs left open
				for (int i = nVC; i < 4; i++)
				{
					// On x8, only unused channels 0 and 1 get tied-off descriptor ports, matching
					// the live loop above.
					if (m_param_number_of_lanes.getValue().equals("x8"))
					{
						if (i < 2)
						{
							NetlistPort tx_cred = new NetlistPort("tx_cred" + i, 2, 66 - 1, 0, "OPEN");
							list.add(tx_cred);

							NetlistPort rx_req = new NetlistPort("rx_req" + i, 2, "OPEN");
							list.add(rx_req);

							NetlistPort rx_ack = new NetlistPort("rx_ack" + i, 1, "gnd");
							list.add(rx_ack);

							NetlistPort rx_abort = new NetlistPort("rx_abort" + i, 1, "gnd");
							list.add(rx_abort);

							NetlistPort rx_retry = new NetlistPort("rx_retry" + i, 1, "gnd");
							list.add(rx_retry);

							NetlistPort rx_mask = new NetlistPort("rx_mask" + i, 1, "gnd");
							list.add(rx_mask);

							NetlistPort rx_desc = new NetlistPort("rx_desc" + i, 2, 136 - 1, 0, "OPEN");
							list.add(rx_desc);

							NetlistPort rx_ws = new NetlistPort("rx_ws" + i, 1, "gnd");
							list.add(rx_ws);

							NetlistPort rx_data = new NetlistPort("rx_data" + i, 2, 64 - 1, 0, "OPEN");
							list.add(rx_data);

							NetlistPort rx_dv = new NetlistPort("rx_dv" + i, 2, "OPEN");
							list.add(rx_dv);

							NetlistPort rx_dfr = new NetlistPort("rx_dfr" + i, 2, "OPEN");
							list.add(rx_dfr);

							NetlistPort tx_req = new NetlistPort("tx_req" + i, 1, "gnd");
							list.add(tx_req);

							NetlistPort tx_desc = new NetlistPort("tx_desc" + i, 1, 128 - 1, 0, "gnd");
							list.add(tx_desc);

							NetlistPort tx_ack = new NetlistPort("tx_ack" + i, 2, "OPEN");
							list.add(tx_ack);

							NetlistPort tx_dfr = new NetlistPort("tx_dfr" + i, 1, "gnd");
							list.add(tx_dfr);

							NetlistPort tx_data = new NetlistPort("tx_data" + i, 1, 64 - 1, 0, "gnd");
							list.add(tx_data);

							NetlistPort tx_dv = new NetlistPort("tx_dv" + i, 1, "gnd");
							list.add(tx_dv);

							NetlistPort tx_ws = new NetlistPort("tx_ws" + i, 2, "OPEN");
							list.add(tx_ws);
						}
					} else
					{
						NetlistPort tx_cred = new NetlistPort("tx_cred" + i, 2,
								(i < 2 && m_param_number_of_lanes.getValue().equals("x8")) ? (66 - 1) : (22 - 1),
								0,
								"OPEN");
						list.add(tx_cred);

						NetlistPort rx_req = new NetlistPort("rx_req" + i, 2, "OPEN");
						list.add(rx_req);

						NetlistPort rx_ack = new NetlistPort("rx_ack" + i, 1, "gnd");
						list.add(rx_ack);

						NetlistPort rx_abort = new NetlistPort("rx_abort" + i, 1, "gnd");
						list.add(rx_abort);

						NetlistPort rx_retry = new NetlistPort("rx_retry" + i, 1, "gnd");
						list.add(rx_retry);

						NetlistPort rx_mask = new NetlistPort("rx_mask" + i, 1, "gnd");
						list.add(rx_mask);

						NetlistPort rx_desc = new NetlistPort("rx_desc" + i, 2, 136 - 1, 0, "OPEN");
						list.add(rx_desc);

						NetlistPort rx_ws = new NetlistPort("rx_ws" + i, 1, "gnd");
						list.add(rx_ws);

						NetlistPort rx_data = new NetlistPort("rx_data" + i, 2, 64 - 1, 0, "OPEN");
						list.add(rx_data);

						if (i >= 2 || !m_param_number_of_lanes.getValue().equals("x8"))
						{
							NetlistPort rx_be = new NetlistPort("rx_be" + i, 2, 8 - 1, 0, "OPEN");
							list.add(rx_be);
						}

						NetlistPort rx_dv = new NetlistPort("rx_dv" + i, 2, "OPEN");
						list.add(rx_dv);

						NetlistPort rx_dfr = new NetlistPort("rx_dfr" + i, 2, "OPEN");
						list.add(rx_dfr);

						NetlistPort tx_req = new NetlistPort("tx_req" + i, 1, "gnd");
						list.add(tx_req);

						NetlistPort tx_desc = new NetlistPort("tx_desc" + i, 1, 128 - 1, 0, "gnd");
						list.add(tx_desc);

						NetlistPort tx_ack = new NetlistPort("tx_ack" + i, 2, "OPEN");
						list.add(tx_ack);

						NetlistPort tx_dfr = new NetlistPort("tx_dfr" + i, 1, "gnd");
						list.add(tx_dfr);

						NetlistPort tx_data = new NetlistPort("tx_data" + i, 1, 64 - 1, 0, "gnd");
						list.add(tx_data);

						NetlistPort tx_dv = new NetlistPort("tx_dv" + i, 1, "gnd");
						list.add(tx_dv);

						NetlistPort tx_err = new NetlistPort("tx_err" + i, 1, "gnd");
						list.add(tx_err);

						NetlistPort tx_ws = new NetlistPort("tx_ws" + i, 2, "OPEN");
						list.add(tx_ws);
					}

					// Streaming tie-offs are skipped for x8 channels 2 and 3 and applied to every
					// other unused channel.
					if (i < 2 || !m_param_number_of_lanes.getValue().equals("x8"))
					{
						NetlistPort rx_st_ready = new NetlistPort("rx_st_ready" + i, 1, "gnd");
						list.add(rx_st_ready);

						NetlistPort rx_st_valid = new NetlistPort("rx_st_valid" + i, 2, "OPEN");
						list.add(rx_st_valid);

						NetlistPort rx_st_data = new NetlistPort("rx_st_data" + i, 2, 64 - 1, 0, "OPEN");
						list.add(rx_st_data);

						NetlistPort rx_st_mask = new NetlistPort("rx_st_mask" + i, 1, "gnd");
						list.add(rx_st_mask);

						NetlistPort rx_st_bardec = new NetlistPort("rx_st_bardec" + i, 2, 8 - 1, 0, "OPEN");
						list.add(rx_st_bardec);

						NetlistPort rx_st_be = new NetlistPort("rx_st_be" + i, 2, 8 - 1, 0, "OPEN");
						list.add(rx_st_be);

						NetlistPort rx_st_err = new NetlistPort("rx_st_err" + i, 2, "OPEN");
						list.add(rx_st_err);

						NetlistPort rx_st_sop = new NetlistPort("rx_st_sop" + i, 2, "OPEN");
						list.add(rx_st_sop);

						NetlistPort rx_st_eop = new NetlistPort("rx_st_eop" + i, 2, "OPEN");
						list.add(rx_st_eop);

						NetlistPort tx_st_sop = new NetlistPort("tx_st_sop" + i, 1, "gnd");
						list.add(tx_st_sop);

						NetlistPort tx_st_eop = new NetlistPort("tx_st_eop" + i, 1, "gnd");
						list.add(tx_st_eop);

						NetlistPort tx_st_err = new NetlistPort("tx_st_err" + i, 1, "gnd");
						list.add(tx_st_err);

						NetlistPort tx_st_valid = new NetlistPort("tx_st_valid" + i, 1, "gnd");
						list.add(tx_st_valid);

						NetlistPort tx_st_data = new NetlistPort("tx_st_data" + i, 1, 64 - 1, 0, "gnd");
						list.add(tx_st_data);

						NetlistPort tx_st_ready = new NetlistPort("tx_st_ready" + i, 2, "OPEN");
						list.add(tx_st_ready);

						NetlistPort tx_fifo_full = new NetlistPort("tx_fifo_full" + i, 2, "OPEN");
						list.add(tx_fifo_full);

						NetlistPort tx_fifo_empty = new NetlistPort("tx_fifo_empty" + i, 2, "OPEN");
						list.add(tx_fifo_empty);

						NetlistPort rx_fifo_full = new NetlistPort("rx_fifo_full" + i, 2, "OPEN");
						list.add(rx_fifo_full);

						NetlistPort rx_fifo_empty = new NetlistPort("rx_fifo_empty" + i, 2, "OPEN");
						list.add(rx_fifo_empty);

					}

				}

				// k_slotclk_cfg exists only on x8 and follows the link common clock parameter,
				// like tl_slotclk_cfg in the hard IP branches.
				if (m_param_number_of_lanes.getValue().equals("x8"))
				{
					NetlistPort k_slotclk_cfg = new NetlistPort("k_slotclk_cfg", 1,
							(m_param_link_common_clock.getBooleanValue()) ? "vcc" : "gnd");
					list.add(k_slotclk_cfg);
				}

				{
					// k_gbl is passed as a decimal string built from the int, so the port value is
					// the decimal form of the constant. The printed hex is for the log only.
					int k_gbl_set = getGlobalConf();
					System.out.println("k_gbl[63..0] = 0x" + Integer.toString(k_gbl_set, 16));

					NetlistPort k_gbl = new NetlistPort("k_gbl", 1, 64 - 1, 0, "" + k_gbl_set);
					list.add(k_gbl);
				}
				if (m_param_number_of_lanes.getValue().equals("x8"))
				{
					// The configuration strings are decimal numbers. BigInteger parses them only
					// to print hex. A string that is not a decimal integer throws
					// NumberFormatException, and getPorts then returns null.
					String k_conf_set = getx8Conf();
					String k_conf_set_hex = new BigInteger(k_conf_set).toString(16);
					System.out.println("k_conf[223..0] = 0x" + k_conf_set_hex);
					// k_conf is 224 bits [223:0] for every lane count; only the source of the
					// value differs on x8.
					NetlistPort k_conf = new NetlistPort("k_conf", 1, 224 - 1, 0, k_conf_set);
					list.add(k_conf);
				} else
				{
					String k_conf_set = getConf();
					String k_conf_set_hex = new BigInteger(k_conf_set).toString(16);
					System.out.println("k_conf[223..0] = 0x" + k_conf_set_hex);
					NetlistPort k_conf = new NetlistPort("k_conf", 1, 224 - 1, 0, k_conf_set);
					list.add(k_conf);
				}

				// k_bar is also 224 bits, filled with the decimal string from getBARConf.
				String k_bar_set = getBARConf();
				String k_bar_set_hex = new BigInteger(k_bar_set).toString(16);
				System.out.println("k_bar[223..0] = 0x" + k_bar_set_hex);

				NetlistPort k_bar = new NetlistPort("k_bar", 1, 224 - 1, 0, k_bar_set);
				list.add(k_bar);

				// k_cnt is 32 bits [31:0] on x8 and 128 bits [127:0] on other lane counts.
				if (m_param_number_of_lanes.getValue().equals("x8"))
				{
					String k_cnt_set = getx8ControlConf();
					String k_cnt_set_hex = new BigInteger(k_cnt_set).toString(16);
					System.out.println("k_cnt[31..0] = 0x" + k_cnt_set_hex);

					NetlistPort k_cnt = new NetlistPort("k_cnt", 1, 32 - 1, 0, k_cnt_set);
					list.add(k_cnt);
				} else
				{
					String k_cnt_set = getControlConf();
					String k_cnt_set_hex = new BigInteger(k_cnt_set).toString(16);
					System.out.println("k_cnt[127..0] = 0x" + k_cnt_set_hex);

					NetlistPort k_cnt = new NetlistPort("k_cnt", 1, 128 - 1, 0, k_cnt_set);
					list.add(k_cnt);
				}

				int i;
				// Builds one configuration constant per live virtual channel.
				for (i = 0; i < m_param_virtual_channels.getIntegerValue(); i++)
				{
					// getVCConf is called and parsed even on x8, where the k_vc port it fills is
					// not added. Its string must still be a valid decimal number.
					String k_vc_set = getVCConf(i);
					String k_vc_set_hex = new BigInteger(k_vc_set).toString(16);
					System.out.println("k_vc" + i + "[55..0] = 0x" + k_vc_set_hex);
					// Each k_vc port is 56 bits [55:0]. It is added only on non-x8 cores; x8 cores
					// get k_cred0 and k_cred1 in its place.
					NetlistPort k_vc = new NetlistPort("k_vc" + i, 1, 56 - 1, 0, k_vc_set);
					if (m_param_number_of_lanes.getValue().equals("x8"))
					{
						if (i < 2)
						{
							// On x8, only channels 0 and 1 get a 36-bit k_cred constant.
							String k_cred_set = getx8VCConf(i);
							String k_cred_set_hex = new BigInteger(k_cred_set).toString(16);
							System.out.println("k_cred" + i + "[35..0] = 0x" + k_cred_set_hex);
							NetlistPort k_cred = new NetlistPort("k_cred" + i, 1, 36 - 1, 0, k_cred_set);
							list.add(k_cred);
						}
					} else
					{
						list.add(k_vc);
					}
				}

				// Grounds the same constants for channels nVC to 3: k_vc on non-x8 cores, k_cred0
				// and k_cred1 on x8.
				for (i = m_param_virtual_channels.getIntegerValue(); i < 4; i++)
				{
					{
						NetlistPort k_vc = new NetlistPort("k_vc" + i, 1, 56 - 1, 0, "gnd");
						if (m_param_number_of_lanes.getValue().equals("x8"))
						{
							if (i < 2)
							{
								NetlistPort k_cred = new NetlistPort("k_cred" + i, 1, 36 - 1, 0, "gnd");
								list.add(k_cred);
							}
						} else
						{
							list.add(k_vc);
						}
					}
				}

				// k_epleg is grounded for Native Endpoint and tied to vcc otherwise. k_rxro is
				// always vcc. Both exist only on x8.
				if (m_param_number_of_lanes.getValue().equals("x8"))
				{
					NetlistPort k_epleg = new NetlistPort("k_epleg", 1,
							(m_param_port_type.getValue().equals("Native Endpoint"))
									? "gnd" : "vcc");
					NetlistPort k_rxro = new NetlistPort("k_rxro", 1, "vcc");
					list.add(k_epleg);
					list.add(k_rxro);
				}
			}
			// The returned array keeps the order in which ports were added to the list.
			NetlistPort[] ports = new NetlistPort[list.size()];
			for (int i = 0; i < ports.length; i++)
			{
				ports[i] = (NetlistPort) list.get(i);
			}

			return ports;
		} catch (Exception e)
		{
			// Any failure, such as a missing private, a bad cast or an unparsable configuration
			// string, yields null, not a partial port list.
			e.printStackTrace();
			return null;
		}
	}

}
