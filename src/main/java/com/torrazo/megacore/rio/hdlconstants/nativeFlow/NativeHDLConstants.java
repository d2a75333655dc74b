package com.torrazo.megacore.rio.hdlconstants.nativeFlow;

import com.torrazo.megacore.rio.hdlconstants.HDLConstant;
import com.torrazo.megacore.rio.hdlconstants.IHDLConstants;
import com.torrazo.megacore.rio.model.IRioCoreParameter;

import java.util.Collection;
import java.util.Vector;

/**
 * Holds one HDLConstant per HDL parameter. The fields are final, so every call returns the same
 * objects, and each call's values overwrite what earlier callers' collections hold.
 */
public class NativeHDLConstants implements IHDLConstants {
	public final String TOP_LEVEL_MODULE_NAME = "";
	
	/**
	 * Specifies the FIFO size FOR EGRESS. return select: 4k, 16k or 64k
	 */
	public final HDLConstant<Integer> eg_fifo = new HDLConstant<Integer>("EG_FIFO");

	/**
	 * Enable supplemental address feature. return 0,1
	 */
	public final HDLConstant<Boolean> enable_sup_addr = new HDLConstant<Boolean>("ENABLE_SUP_ADDR");

	/**
	 * Defines the version used. return 3,4
	 */
	public final HDLConstant<Integer> core_version = new HDLConstant<Integer>("CORE_VERSION");

	/**
	 * CRC32GENDELAY, which represents the relative delay of MAC TXDATA input compare to TXDVIN (8 byte preamble time).
	 * return 0,5,10
	 */
	public final HDLConstant<Integer> crc32gendelay = new HDLConstant<Integer>("CRC32GENDELAY");

	/**
	 * Defines the clock rate for the Management Data Input/Output (MDIO) interface clock (MDC). 
	 * The MDC is a derivative of the core clock frequency, divided by the value shown on MDIO 
	 * Clock Divisor. return range 0x05-0xff
	 */
	public final HDLConstant<Integer> mdio_clk_div = new HDLConstant<Integer>("MDIO_CLK_DIV");

	/**
	 * MAC FIFO addr width.
	 */
	public final HDLConstant<Integer> eg_addr = new HDLConstant<Integer>("EG_ADDR");

	/**
	 * Enable multicast hash feature. return 0,1
	 */
	public final HDLConstant<Boolean> ena_hash = new HDLConstant<Boolean>("ENA_HASH");

	/**
	 * Use synchronous reset, asynchronous reset is the default. return 0,1
	 */
	public final HDLConstant<Boolean> use_sync_reset = new HDLConstant<Boolean>("USE_SYNC_RESET");

	/**
	 * Statistics counter feature is to include in the design. return 0,1
	 */
	public final HDLConstant<Boolean> stat_cnt_ena = new HDLConstant<Boolean>("STAT_CNT_ENA");

	/**
	 * Specifies the FIFO size FOR INGRESS. return select: 4k, 16k or 64k
	 */
	public final HDLConstant<Integer> ing_fifo = new HDLConstant<Integer>("ING_FIFO");

	/**
	 * Enable interface selection feature. return None, MII_ONLY, GMII_ONLY, RGMII_ONLY, SGMII_ONLY, MII_GMII,	GMII_RGMII, MII_RGMII,MII_GMII_RGMII, GMII_RGMII_SGMII, MII_GMII_SGMII
	 * Note:
	 * NONE		: enable_ena = 0
	 * MII_ONLY : enable_ena = 1
	 * GMII_ONLY: enable_ena = 2
	 * RGMII_ONLY: enable_ena = 3
	 * SGMII_ONLY: enable_ena = 4
	 * MII_GMII : enable_ena = 5
	 * GMII_RGMII:enable_ena = 6
	 * MII_RGMII: enable_ena = 7
	 * MII_GMII_RGMII: enable_ena = 8
	 * GMII_RGMII_SGMII: enable_ena = 9
	 * MII_GMII_SGMII: enable_ena = 10
	 */
	public final HDLConstant<Integer> enable_ena = new HDLConstant<Integer>("ENABLE_ENA");

	/**
	 * Duplex mode logic is to include in the design. return 0,1
	 */
	public final HDLConstant<Boolean> enable_hd_logic = new HDLConstant<Boolean>("ENABLE_HD_LOGIC");

	/**
	 * Use reduced interface. return 0,1
	 */
	public final HDLConstant<Boolean> reduced_interface_ena = new HDLConstant<Boolean>("REDUCED_INTERFACE_ENA");

	/**
	 * Use external CRC32 module. When external CRC32 is used, s1 and l2 for crc32module connect. When internal CRC32 
	 * is used, CRC32 module disconnect from s1 and l2 block.return 0,1
	 */
	public final HDLConstant<Boolean> crc32s1l2_extern = new HDLConstant<Boolean>("CRC32S1L2_EXTERN");

	/**
	 * Enable GMII loopback MODE. return 0,1
	 */
	public final HDLConstant<Boolean> enable_gmii_loopback = new HDLConstant<Boolean>("ENABLE_GMII_LOOPBACK");

	/**
	 * MAC FIFO addr width.
	 */
	public final HDLConstant<Integer> ing_addr = new HDLConstant<Integer>("ING_ADDR");

	/**
	 * CRC32DWIDTH, which represent input data width compare to 32 bit static. return 8,16,32
	 */
	public final HDLConstant<Integer> crc32dwidth = new HDLConstant<Integer>("CRC32DWIDTH");

	/**
	 * Defines the version used for a toolkit receiver. return 3,4
	 */
	public final HDLConstant<Integer> cust_version = new HDLConstant<Integer>("CUST_VERSION");

	/**
	 * RESET_LEVEL, which define the classification for resets based on their count and/or mode. 
	 * return 0,1,2 
	 * Note:
	 * low		: reset_level = 0
	 * medium	: reset_level = 1
	 * high		: reset_level = 2
	 */
	public final HDLConstant<Byte> reset_level = new HDLConstant<Byte>("RESET_LEVEL");

	/**
	 * CRC32CHECK16BIT, which represents CRC32vnl0 has checking function. return 0,1
	 */
	public final HDLConstant<Byte> crc32check16bit = new HDLConstant<Byte>("CRC32CHECK16BIT");


	/**
	 * Values are filled in first, then every field constant is gathered into a new collection.
	 */
	@Override
	public Collection<HDLConstant> getHDLConstant(IRioCoreParameter wizardBeanMapping) {
		// Writes into the shared field objects, not copies, so a collection returned by an earlier
		// call shows these values too.
		setHDLConstantValues (wizardBeanMapping);
		
		// A Vector keeps insertion order, so callers see the constants in the order added below. A
		// new constant must be both declared and added here, or it is never returned.
		Collection<HDLConstant> hdlConstants = new Vector<HDLConstant>();
		hdlConstants.add(eg_fifo);
		hdlConstants.add(enable_sup_addr);
		hdlConstants.add(core_version);
		hdlConstants.add(crc32gendelay);
		hdlConstants.add(mdio_clk_div);
		hdlConstants.add(eg_addr);
		hdlConstants.add(ena_hash);
		hdlConstants.add(use_sync_reset);
		hdlConstants.add(stat_cnt_ena);
		hdlConstants.add(ing_fifo);
		hdlConstants.add(enable_ena);
		hdlConstants.add(enable_hd_logic);
		hdlConstants.add(reduced_interface_ena);
		hdlConstants.add(crc32s1l2_extern);
		hdlConstants.add(enable_gmii_loopback);
		hdlConstants.add(ing_addr);
		hdlConstants.add(crc32dwidth);
		hdlConstants.add(cust_version);
		hdlConstants.add(reset_level);
		hdlConstants.add(crc32check16bit);
		return hdlConstants;
	}

	/**
	 * Any constant this does not set keeps a null value: getValueType returns null and getValue
	 * returns "null". Boolean constants print as "true" or "false" through getValue, and Byte ones
	 * as decimal digits.
	 */
	private void setHDLConstantValues(IRioCoreParameter wizardBeanMapping) {
		
	}
	


}
