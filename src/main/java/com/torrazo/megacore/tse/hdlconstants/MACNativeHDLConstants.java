/*
 * Turns an Ethernet core parameter model into the ordered list of MAC HDL constants. Each constant
 * is a final field created once with its HDL name. getHDLConstant first writes values into these
 * fields through setHDLConstantValues and then chooses which of them go into a new Vector, so the
 * fields act as shared state for the instance. The same HDLConstant objects are returned on every
 * call, so a later call with another model overwrites the values seen through collections returned
 * earlier. Which constants appear depends on FIFO-less mode and on a MAC, PCS and embedded-serdes
 * condition for timestamping.
 */
package com.torrazo.megacore.tse.hdlconstants;

import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;
import com.torrazo.megacore.tse.utility.Mathematic;

import java.util.Collection;
import java.util.Vector;

public class MACNativeHDLConstants implements IHDLConstants {

	public final String TOP_LEVEL_MODULE_NAME = "";
	public final HDLConstant<Boolean> enable_magic_detect = new HDLConstant<Boolean>(
			"ENABLE_MAGIC_DETECT");
	public final HDLConstant<Boolean> use_mdio = new HDLConstant<Boolean>(
			"ENABLE_MDIO");
	public final HDLConstant<Boolean> enable_shift16 = new HDLConstant<Boolean>(
			"ENABLE_SHIFT16");
	public final HDLConstant<Integer> eg_fifo = new HDLConstant<Integer>(
			"EG_FIFO");
	public final HDLConstant<Boolean> enable_sup_addr = new HDLConstant<Boolean>(
			"ENABLE_SUP_ADDR");
	public final HDLConstant<HDLConstantVectorType> core_version = new HDLConstant<HDLConstantVectorType>(
			"CORE_VERSION");
	public final HDLConstant<Integer> crc32gendelay = new HDLConstant<Integer>(
			"CRC32GENDELAY");
	public final HDLConstant<Integer> mdio_clk_div = new HDLConstant<Integer>(
			"MDIO_CLK_DIV");
	public final HDLConstant<Integer> eg_addr = new HDLConstant<Integer>(
			"EG_ADDR");
	public final HDLConstant<Boolean> ena_hash = new HDLConstant<Boolean>(
			"ENA_HASH");
	public final HDLConstant<Boolean> use_sync_reset = new HDLConstant<Boolean>(
			"USE_SYNC_RESET");
	public final HDLConstant<Boolean> stat_cnt_ena = new HDLConstant<Boolean>(
			"STAT_CNT_ENA");
	public final HDLConstant<Boolean> ext_stat_cnt_ena = new HDLConstant<Boolean>(
			"ENABLE_EXTENDED_STAT_REG");
	public final HDLConstant<Integer> ing_fifo = new HDLConstant<Integer>(
			"ING_FIFO");
	public final HDLConstant<Integer> enable_ena = new HDLConstant<Integer>(
			"ENABLE_ENA");
	public final HDLConstant<Boolean> enable_hd_logic = new HDLConstant<Boolean>(
			"ENABLE_HD_LOGIC");
	public final HDLConstant<Boolean> reduced_interface_ena = new HDLConstant<Boolean>(
			"REDUCED_INTERFACE_ENA");
	public final HDLConstant<Boolean> crc32s1l2_extern = new HDLConstant<Boolean>(
			"CRC32S1L2_EXTERN");
	public final HDLConstant<Boolean> enable_gmii_loopback = new HDLConstant<Boolean>(
			"ENABLE_GMII_LOOPBACK");
	public final HDLConstant<Integer> ing_addr = new HDLConstant<Integer>(
			"ING_ADDR");
	public final HDLConstant<Integer> crc32dwidth = new HDLConstant<Integer>(
			"CRC32DWIDTH");
	public final HDLConstant<Integer> cust_version = new HDLConstant<Integer>(
			"CUST_VERSION");
	public final HDLConstant<Byte> reset_level = new HDLConstant<Byte>(
			"RESET_LEVEL");
	public final HDLConstant<Byte> crc32check16bit = new HDLConstant<Byte>(
			"CRC32CHECK16BIT");
	public final HDLConstant<String> ram_type = new HDLConstant<String>(
			"RAM_TYPE");
	public final HDLConstant<Boolean> insert_ta = new HDLConstant<Boolean>(
			"INSERT_TA");
	public final HDLConstant<Boolean> enable_maclite = new HDLConstant<Boolean>(
			"ENABLE_MACLITE");
	public final HDLConstant<Boolean> maclite_gige = new HDLConstant<Boolean>(
			"MACLITE_GIGE");
	public final HDLConstant<Boolean> enable_mac_flow_ctrl = new HDLConstant<Boolean>(
			"ENABLE_MAC_FLOW_CTRL");
	public final HDLConstant<Boolean> enable_mac_txaddr_set = new HDLConstant<Boolean>(
			"ENABLE_MAC_TXADDR_SET");
	public final HDLConstant<Boolean> enable_mac_rx_vlan = new HDLConstant<Boolean>(
			"ENABLE_MAC_RX_VLAN");
	public final HDLConstant<Boolean> enable_mac_tx_vlan = new HDLConstant<Boolean>(
			"ENABLE_MAC_TX_VLAN");
	public final HDLConstant<Integer> max_channels = new HDLConstant<Integer>(
			"MAX_CHANNELS");
	public final HDLConstant<Boolean> enable_reg_sharing = new HDLConstant<Boolean>(
			"ENABLE_REG_SHARING");
	public final HDLConstant<Boolean> enable_pkt_class = new HDLConstant<Boolean>(
			"ENABLE_PKT_CLASS");
	public final HDLConstant<Boolean> enable_data_avail_pkt = new HDLConstant<Boolean>(
			"ENABLE_DATA_AVAIL_PKT");
	public final HDLConstant<Boolean> enable_data_avail_sym = new HDLConstant<Boolean>(
			"ENABLE_DATA_AVAIL_SYM");
	public final HDLConstant<Boolean> enable_space_avail = new HDLConstant<Boolean>(
			"ENABLE_SPACE_AVAIL");
	public final HDLConstant<Integer> data_avail_pkt_credit_width = new HDLConstant<Integer>(
			"DATA_AVAIL_PKT_CREDIT_WIDTH");
	public final HDLConstant<Integer> data_avail_sym_credit_width = new HDLConstant<Integer>(
			"DATA_AVAIL_SYM_CREDIT_WIDTH");
	public final HDLConstant<Integer> space_avail_credit_width = new HDLConstant<Integer>(
			"SPACE_AVAIL_CREDIT_WIDTH");
	public final HDLConstant<Boolean> enable_clk_sharing = new HDLConstant<Boolean>(
			"ENABLE_CLK_SHARING");
	public final HDLConstant<Integer> channel_width = new HDLConstant<Integer>(
			"CHANNEL_WIDTH");
	public final HDLConstant<Integer> synchronizer_depth	= new HDLConstant<Integer>(
			"SYNCHRONIZER_DEPTH");
	public final HDLConstant<Boolean> enable_timestamping = new HDLConstant<Boolean>(
			"ENABLE_TIMESTAMPING");
	public final HDLConstant<Boolean> enable_ptp_1step = new HDLConstant<Boolean>(
			"ENABLE_PTP_1STEP");
	public final HDLConstant<Integer> tstamp_fp_width = new HDLConstant<Integer>(
			"TSTAMP_FP_WIDTH");


	/**
	 * Values must be set before the collection is built, because the fields start out holding
	 * null. The Vector keeps insertion order, so the output lists the always-present group first,
	 * then either the FIFO group or the FIFO-less group, then the timestamping entries.
	 */
	@Override
	public Collection<HDLConstant> getHDLConstant(
			IEthernetCoreParameter parameter) {
		// Initialise values
		setHDLConstantValues(parameter);
		
		Collection<HDLConstant> hdlConstants = new Vector<HDLConstant>();

		hdlConstants.add(enable_magic_detect);
		hdlConstants.add(use_mdio);
		hdlConstants.add(enable_shift16);
		hdlConstants.add(enable_sup_addr);
		hdlConstants.add(core_version);
		hdlConstants.add(crc32gendelay);
		hdlConstants.add(mdio_clk_div);
		hdlConstants.add(ena_hash);
		hdlConstants.add(use_sync_reset);
		hdlConstants.add(stat_cnt_ena);
		hdlConstants.add(ext_stat_cnt_ena);
		hdlConstants.add(enable_hd_logic);
		hdlConstants.add(reduced_interface_ena);
		hdlConstants.add(crc32s1l2_extern);
		hdlConstants.add(enable_gmii_loopback);
		hdlConstants.add(crc32dwidth);
		hdlConstants.add(cust_version);
		hdlConstants.add(reset_level);
		hdlConstants.add(crc32check16bit);
		hdlConstants.add(enable_mac_flow_ctrl);
		hdlConstants.add(enable_mac_txaddr_set);
		hdlConstants.add(enable_mac_rx_vlan);
		hdlConstants.add(enable_mac_tx_vlan);
		hdlConstants.add(synchronizer_depth);
		
		// FIFO-based constants are valued on every call, so leaving them out here is the only
		// thing that keeps them out of the output in FIFO-less mode.
		if(!parameter.isEnable_fifoless()) {
			hdlConstants.add(eg_fifo);
			hdlConstants.add(eg_addr);
			hdlConstants.add(ing_fifo);
			hdlConstants.add(enable_ena);
			hdlConstants.add(ing_addr);
			hdlConstants.add(ram_type);
			hdlConstants.add(insert_ta);
			hdlConstants.add(enable_maclite);
			hdlConstants.add(maclite_gige);
		}

		// This block and the one above are complementary as long as isEnable_fifoless gives the
		// same answer on both calls. The FIFO-less constants are only valued in FIFO-less mode, so
		// outside it they keep an earlier call's value or null, but they are not listed.
		if(parameter.isEnable_fifoless()) {
			hdlConstants.add(max_channels);
			hdlConstants.add(channel_width);
			hdlConstants.add(enable_reg_sharing);
			hdlConstants.add(enable_pkt_class);
			hdlConstants.add(enable_clk_sharing);
		}
		// Timestamping constants
		if (parameter.isUseMAC() && parameter.isUsePCS() && parameter.isIfPCSuseEmbeddedSerdes()) {
			// This runs only when MAC, PCS and embedded serdes are all enabled. Within that case,
			// the enable and one-step flags are listed only when timestamping is on, while
			// tstamp_fp_width is listed whenever the outer condition holds.
			if(parameter.getEnable_timestamping()) {
				hdlConstants.add(enable_timestamping);
				hdlConstants.add(enable_ptp_1step);
			}
			hdlConstants.add(tstamp_fp_width);
		}
		
		
		return hdlConstants;
	}

	/**
	 * Copies model settings into the constants, mostly one to one. The exceptions are:
	 * core_version, which is wrapped as a 16-bit hex vector; cust_version, which comes from
	 * HDLConstantString rather than the model; both VLAN constants, which are fed from the single
	 * isEnable_mac_vlan flag; synchronizer_depth, which is chosen by device family; and
	 * channel_width, which is derived from the channel count.
	 */
	private void setHDLConstantValues(IEthernetCoreParameter parameter) {
		enable_magic_detect.setValue(parameter.isEnable_magic_detect());
		use_mdio.setValue(parameter.isUseMDIO());
		enable_shift16.setValue(parameter.isEnable_shift16());
		eg_fifo.setValue(parameter.getEg_fifo());
		enable_sup_addr.setValue(parameter.isEnable_sup_addr());
		// The vector constructor renders the core version in lowercase hex without padding, so
		// 2305 becomes "901" while the declared width stays 16.
		core_version.setValue(new HDLConstantVectorType(Long.valueOf(parameter
				.getCore_version()), HDLConstantVectorType.ERadix.HEX, 16));
		crc32gendelay.setValue(parameter.getCrc32gendelay());
		mdio_clk_div.setValue(parameter.getMdio_clk_div());
		eg_addr.setValue(parameter.getEg_addr());
		ena_hash.setValue(parameter.isEna_hash());
		use_sync_reset.setValue(parameter.isUse_sync_reset());
		stat_cnt_ena.setValue(parameter.isStat_cnt_ena());
		ext_stat_cnt_ena.setValue(parameter.isExt_stat_cnt_ena());
		ing_fifo.setValue(parameter.getIng_fifo());
		enable_ena.setValue(parameter.getEnable_ena());
		enable_hd_logic.setValue(parameter.isEnable_hd_logic());
		reduced_interface_ena.setValue(parameter.getIfGMII().ifRgmii());
		crc32s1l2_extern.setValue(parameter.isCrc32s1l2_extern());
		enable_gmii_loopback.setValue(parameter.isEnable_gmii_loopback());
		ing_addr.setValue(parameter.getIng_addr());
		crc32dwidth.setValue(parameter.getCrc32dwidth());
		cust_version.setValue(HDLConstantString.CUST_VERSION.toInteger());
		reset_level.setValue(parameter.getReset_level());
		crc32check16bit.setValue(parameter.getCrc32check16bit());
		ram_type.setValue(parameter.getRamType().toString());
		insert_ta.setValue(parameter.isInsert_ta());
		enable_maclite.setValue(parameter.isEnable_maclite());
		maclite_gige.setValue(parameter.isMaclite_gige());
		enable_mac_flow_ctrl.setValue(parameter.isEnable_mac_flow_ctrl());
		enable_mac_txaddr_set.setValue(parameter.isEnable_mac_txaddr_set());
		enable_mac_rx_vlan.setValue(parameter.isEnable_mac_vlan());
		enable_mac_tx_vlan.setValue(parameter.isEnable_mac_vlan());

		//set synchronizer_depth

		if((parameter.getDeviceFamily() == IDeviceFamily.EDeviceFamily.STRATIXIV) || (parameter.getDeviceFamily() == IDeviceFamily.EDeviceFamily.ARRIAII)) {

			// Stratix IV and Arria II get a depth of 4. Any other family, including a null one,
			// falls to the else branch and gets 3.
			synchronizer_depth.setValue(4);
		} else {
			synchronizer_depth.setValue(3);
		}

		if (parameter.isEnable_fifoless()) {
			max_channels.setValue(parameter.getMax_channels());
			// channel_width comes from Mathematic.log2InInt of max_channels. A zero result is
			// raised to 1 so the width is never zero, and any other result is used as returned.
			int log2Value = Mathematic.log2InInt(parameter.getMax_channels());
			if(log2Value == 0) log2Value = 1;
			channel_width.setValue(log2Value);
			enable_reg_sharing.setValue(parameter.isEnable_reg_sharing());
			enable_pkt_class.setValue(parameter.isEnable_pkt_class());
			enable_clk_sharing.setValue(parameter.isEnable_clk_sharing());
		}
		// The timestamping values are set on every call, even though getHDLConstant lists them
		// only under the MAC, PCS and embedded-serdes condition.
		enable_timestamping.setValue(parameter.getEnable_timestamping());
		enable_ptp_1step.setValue(parameter.getEnable_ptp_1step());
		tstamp_fp_width.setValue(parameter.getTstamp_fp_width());
	}
}
