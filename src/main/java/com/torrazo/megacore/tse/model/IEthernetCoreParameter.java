/*
 * Declares the read-side contract for the Ethernet core's configuration: enums for each option
 * family, default and limit constants, and one accessor per setting. EParameters supplies the
 * string name each setting uses. The nested enums that carry a display name return it from
 * toString, so their string form differs from name(). The interface also extends ICoreParameter
 * for generic name-based lookup, and ISetToolContext.
 */
package com.torrazo.megacore.tse.model;

import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.megacore.tse.context.ISetToolContext;

public interface IEthernetCoreParameter extends ICoreParameter, ISetToolContext
{
	/**
	 * Maps each setting to its parameter name and returns that name from toString, e.g.
	 * ENABLE_HASH gives "ena_hash" and CRC32_CHECK_16BIT gives "crc32check16bit". Code building
	 * names from these constants must use toString, not name().
	 */
	public static enum EParameters{
		ENABLE_SHIFT16("enable_shift16"),
		ENABLE_ENA("enable_ena"),
		ENABLE_HD_LOGIC("enable_hd_logic"),
		USE_SYNC_RESET("use_sync_reset"),
		CORE_VARIATION("core_variation"),
		ENABLE_SUP_ADDR("enable_sup_addr"),
		MDIO_CLK_DIV("mdio_clk_div"),
		CORE_VERSION("core_version"),
		CRC32_CHECK_16BIT("crc32check16bit"),
		CRC32_DWIDTH("crc32dwidth"),
		CRC32_GEN_DELAY("crc32gendelay"),
		CRC32_S1L2_EXTERN("crc32s1l2_extern"),
		CUST_VERSION("cust_version"),
		EG_FIFO("eg_fifo"),
		EG_ADDR("eg_addr"),
		ENABLE_GMII_LOOPBACK("enable_gmii_loopback"),
		ING_FIFO("ing_fifo"),
		ING_ADDR("ing_addr"),
		RESET_LEVEL("reset_level"),
		ENABLE_HASH("ena_hash"),
		REDUCED_INTERFACE_ENA("reduced_interface_ena"),
		STAT_CNT_ENA("stat_cnt_ena"),
		EXT_STAT_CNT_ENA("ext_stat_cnt_ena"),
		/**
		 * The name here does not follow the constant: USE_PMA is stored under
		 * "ifPCSuseEmbeddedSerdes", matching the isIfPCSuseEmbeddedSerdes accessor rather than
		 * usePMA.
		 */
		USE_PMA("ifPCSuseEmbeddedSerdes"),
		USE_PCS("usePCS"),
		USE_MAC("useMAC"),
		USE_MDIO("useMDIO"),
		ENABLE_MAGIC_DETECT("enable_magic_detect"),
		IF_GMII("ifGMII"),
		IF_MII("ifMII"),
		DATA_BITS_PER_SYMBOL("dataBitsPerSymbol"),
		GIGE_ADVANCE_MODE("gigeAdvanceMode"),
		PHY_IDENTIFIER("phy_identifier"),
		DEV_VERSION("dev_version"),
		DEVICE_FAMILY("deviceFamily"),
		TOOL_CONTEXT("toolContext"),
		RAM_TYPE("ramType"),
		ENABLE_SGMII("enable_sgmii"),
		EXPORT_PWRDN("export_pwrdn"),
		INSERT_TA("insert_ta"),
		//maclite parameter
		ENABLE_MACLITE ("enable_maclite"),
		MACLITE_GIGE("maclite_gige"),
		ENABLE_MAC_FLOW_CTRL ("enable_mac_flow_ctrl"),
		ENABLE_MAC_TXADDR_SET ("enable_mac_txaddr_set"),
		ENABLE_MAC_VLAN ("enable_mac_vlan"),
		EXPORT_CALBLKCLK("export_calblkclk"),
		CHANNEL_COUNT("channel_count"),
		ENABLE_FIFOLESS("enable_fifoless"),
		ENABLE_MULTI_CHANNEL("enable_multi_channel"),
		MAX_CHANNELS("max_channels"),
		ENABLE_REG_SHARING("enable_reg_sharing"),
		ENABLE_CLK_SHARING("enable_clk_sharing"),
		TRANSCEIVER_TYPE("transceiver_type"),
		ENABLE_ALT_RECONFIG("enable_alt_reconfig"),
		STARTING_CHANNEL_NUMBER("starting_channel_number"),
		ENABLE_TIMESTAMPING("enable_timestamping"),
		ENABLE_PTP_1STEP("enable_ptp_1step"),
		TSTAMP_FP_WIDTH("tstamp_fp_width");
		
		/**
		 * the parameter name as returned by toString()
		 */
		private String prettyName = "";
	
		private EParameters(String prettyName) {
			this.prettyName = prettyName;
		}
		
		@Override
		public String toString() {
			return prettyName;
		}
	
	}
	public static enum eFIFOType {
		ATLANTIC, AVALON
	}
	
	public static enum eFIFOThreshold {
		ALMOST_FULL, EMPTY
	}
	
	public static enum PCSInterface {
		TBI ,  
		SGMII 
	}

	
	/**
	 * Each constant records which of MII, GMII and RGMII it enables; ifMii, ifGmii and ifRgmii
	 * read those flags, so MII_RGMII reports true, false, true and GMII reports false, true,
	 * false.
	 */
	public static enum MIIInterface {
		/**
		 * The deprecated normal and reduced carry the same display names and flags as MII_GMII and
		 * MII_RGMII, so toString output cannot tell them apart.
		 */
		@Deprecated
		normal ("MII/GMII", true, true, false), 
		@Deprecated
		reduced ("MII/RGMII", true, false, true),
		MII_GMII ("MII/GMII", true, true, false),
		MII_RGMII ("MII/RGMII", true, false, true),
		MII("MII", true, false, false),
		GMII("GMII", false, true, false),
		RGMII("RGMII", false, false, true);
		
		private String prettyName;
		/**
		 * These true initialisers never survive, because every constant goes through the
		 * constructor, which assigns all three flags.
		 */
		private boolean mii=true;
		private boolean gmii=true;
		private boolean rgmii=true;
		
		private MIIInterface(String prettyName, boolean mii, boolean gmii, boolean rgmii){
			this.prettyName = prettyName;
			this.mii = mii;
			this.gmii = gmii;
			this.rgmii = rgmii;
		}
		
		public String toString() {
			return prettyName;
		}
		
		public boolean ifMii(){
			return mii;
		}
		
		public boolean ifGmii(){
			return gmii;
		}
		
		public boolean ifRgmii(){
			return rgmii;
		}
	}
	
	/**
	 * toString returns the descriptive label, not the constant name; the two variants that name a
	 * transceiver block are deprecated.
	 */
	public static enum eCoreVariation {
		MAC_ONLY ("10/100/1000Mb Ethernet MAC"),
		MAC_PCS ("10/100/1000Mb Ethernet MAC with 1000BASE-X/SGMII PCS"),
		@Deprecated
		MAC_PCS_PMA("10/100/1000Mb ethernet MAC with 1000BASE-X/SGMII PCS using transceiver block"),
		PCS_ONLY("1000BASE-X/SGMII PCS only"),
		@Deprecated
		PCS_PMA("1000BASE-X/SGMII PCS using transceiver block"),
		SMALL_MAC_GIGE ("1000Mb Small MAC"),
		SMALL_MAC_10_100 ("10/100Mb Small MAC");
		
		private String prettyName;
		
		private eCoreVariation(String prettyName){
			this.prettyName = prettyName;
		}
		
		public String toString() {
			return prettyName;
		}
	}
	
	public static enum eRamType {
		
		/**
		 * AUTO has no related device feature, so getRelatedDeviceFeature returns null for it and
		 * callers must handle that before using the feature.
		 */
		AUTO("AUTO", null),
		/**
		 * MRAM is the only constant whose display name differs from its constant name: it prints
		 * as "M-RAM".
		 */
		MRAM("M-RAM",  IDeviceFamily.EDeviceFeature.MRAM_MEMORY ), 
		M4K("M4K",  IDeviceFamily.EDeviceFeature.M4K_MEMORY ), 
		M512("M512",  IDeviceFamily.EDeviceFeature.M512_MEMORY ), 
		M9K("M9K",  IDeviceFamily.EDeviceFeature.M9K_MEMORY ), 
		M144K("M144K", IDeviceFamily.EDeviceFeature.M144K_MEMORY), 
	    MLAB("MLAB", IDeviceFamily.EDeviceFeature.MLAB_MEMORY )	;
		
		private IDeviceFamily.EDeviceFeature relatedDeviceFeature = null;
		
		private eRamType(String prettyName, IDeviceFamily.EDeviceFeature relatedFeature){
			this.prettyName = prettyName;
			this.relatedDeviceFeature = relatedFeature;
		}
		
		public IDeviceFamily.EDeviceFeature getRelatedDeviceFeature(){
			return this.relatedDeviceFeature;
		}
			
		private String prettyName ;

		public String toString() {
			return prettyName;
		}
	}
	
	public static enum TransceiverType {
		
		GXB("GXB"), 
		/**
		 * LVDS_IO prints as "LVDS I/O", with a space and slash that the constant name lacks.
		 */
		LVDS_IO("LVDS I/O"); 
		
		
		
		private String prettyName ;
		
		private TransceiverType(String prettyName ){
			this.prettyName = prettyName;
		}
		
		public String toString() {
			return prettyName;
		}
		
	}
	
	/**
	 * Interface fields are implicitly public, static and final, so this is a shared constant even
	 * without the modifiers written on the later ones.
	 */
	int MAX_SUPPORTED_CHANNEL = 24;
	
	boolean isEnable_shift16();
	
	int getEnable_ena();
	
	eFIFOType getFifo_if_type();
	
	boolean isEnable_hd_logic();
	
	boolean isUse_sync_reset();
	
	eCoreVariation getCore_variation();
	
	boolean isEnable_sup_addr();
	
	int getMdio_clk_div();
	
	long getCore_version();
	
	byte getCrc32check16bit();
	
	int getCrc32dwidth();
	
	int getCrc32gendelay();
	
	boolean isCrc32s1l2_extern();
	
	int getCust_version();
	
	int getEg_fifo();
	
	int getEg_addr();
	
	boolean isEnable_gmii_loopback();
	
	int getIng_fifo();
	
	int getIng_addr();
	
	public byte getReset_level();
	
	boolean isEna_hash();
	
	boolean isReduced_interface_ena();
	
	boolean isIfPCSuseEmbeddedSerdes();
	
	boolean isStat_cnt_ena();
	
	boolean isExt_stat_cnt_ena();
	
	boolean isUsePCS();

	boolean isUseMAC();
	
	boolean isUseMDIO();

	boolean isEnable_magic_detect();
	
	/**
	 * Despite the flag-style name, this returns the MIIInterface choice, whose flags tell which of
	 * MII, GMII and RGMII are enabled.
	 */
	MIIInterface getIfGMII();
	
	int getDataBitsPerSymbol();
	
	public static final int CREDIT_WIDTH = 24;
	public static final int FIFOLESS_MAC_DATA_WIDTH = 8;
	public static final int FIFOLESS_MAC_RX_ERROR_WIDTH = 5;
	public static final int FIFOLESS_MAC_TX_ERROR_WIDTH = 1;
	public static final int FIFOLESS_MAC_PACKET_CLASS_DATA_WIDTH = 5;
	public static final int FIFOLESS_MAC_RECEIVE_FIFO_STATUS_DATA_WIDTH = 2;
	
	public static final long DEFAULT_PHY_IDENTIFIER = 0L;
	
	public static final long MIN_PHY_IDENTIFIER = 0L;
	/**
	 * 4294967295 is 2^32 - 1, the largest unsigned 32-bit value, which does not fit in an int, so
	 * the identifier, its default and its bounds are all long.
	 */
	public static final long MAX_PHY_IDENTIFIER = 4294967295L;//32 bit
	
	boolean isGigeAdvanceMode();
	
	long getPhy_identifier();
	
	long getDev_version();
	
	IDeviceFamily.EDeviceFamily getDeviceFamily();
	
	IMegaWizard.EToolContext getToolContext();
	
	eRamType getRamType();
	
	boolean isEnable_sgmii();

	public static final int DEFAULT_FIFO_WIDTH = 32;
	
	public static final int DEFAULT_MDIO_CLK_DIV = 40;
	
	public static final byte DEFAULT_RESET_LEVEL = 1;
	
	/**
	 * MIN_FIFO_ADDR and MAX_FIFO_ADDR below bound the FIFO address setting between 6 and 16, and
	 * this default of 11 lies inside that range.
	 */
	public static final int DEFAULT_FIFO_ADDR = 11;
	
	public static final int MAX_FIFO_ADDR = 16;
	
	public static final int MIN_FIFO_ADDR = 6;
	
	public static final boolean DEFAULT_GIGEADVANCEMODE = true;
	
	public static final boolean DEFAULT_ENABLE_SGMII = true;
	
	public static final IDeviceFamily.EDeviceFamily DEFAULT_DEVICE_FAMILY = IDeviceFamily.EDeviceFamily.STRATIXII;
	
	public static final boolean DEFAULT_ENABLE_SHIFT16 = true;
	
	boolean isExport_pwrdn();

	boolean isInsert_ta();

	public boolean isEnable_maclite();
	public boolean isMaclite_gige();
	
	public boolean isEnable_mac_vlan();
	public boolean isEnable_mac_txaddr_set();
	public boolean isEnable_mac_flow_ctrl();
	
	boolean isExport_calblkclk();

	public int getChannel_count();
	
	/**
	 * EParameters has no constant for this setting; the same holds for getFifo_if_type,
	 * isEnable_use_internal_fifo and isEnable_pkt_class.
	 */
	public boolean isUseLvds() ;
	
	public boolean isEnable_fifoless();

	public boolean isEnable_use_internal_fifo();
	
	public boolean isEnable_multi_channel();
	
	public int getMax_channels();
	
	public boolean isEnable_reg_sharing();
	
	public boolean isEnable_pkt_class();
	
	public TransceiverType getTransceiver_type();
	
	/**
	 * This accessor and the two timestamping flags below return boolean but use the get prefix
	 * rather than is.
	 */
	public boolean getEnable_alt_reconfig();
	
	public boolean isEnable_clk_sharing();
	
	public int getStarting_channel_number();
	
	public boolean getEnable_timestamping();
	
	public boolean getEnable_ptp_1step();
	
	public int getTstamp_fp_width();
	
}
