/*
 * Typed view of the RIO core's parameters, extending the generic key-based accessors of
 * ICoreParameter with one getter per named parameter. Nested enums fix the choice lists for PHY,
 * mode, maintenance interface and PLL bandwidths, and each maps its constant to the display text
 * that toString returns. Getters are grouped by area (mandatory, physical layer, globals, logical
 * layer, labels). They return strings, ints, booleans or enum constants, depending on the
 * parameter.
 */
package com.torrazo.megacore.rio.model;

public interface IRioCoreParameter extends ICoreParameter 
{
	
	
	/**
	 * Unlike the other enums here, each constant carries a mutable hidden flag besides its display
	 * text.
	 */
	enum PhySelection
	{
		stratixgx ("Stratix GX PHY", false),
		stratixiigx ("Stratix II GX PHY", false),
		stratixivgx ("Stratix IV GX PHY", false),
		stratixiigxlite ("Arria GX PHY", false),
		arriaiigx("Arria II GX PHY", false),
		xgmii ("External Transceiver", false);
		
		private String prettyName;
		/**
		 * Enum constants are single shared instances, so this flag is shared by every holder of
		 * the constant for the life of the class.
		 */
		private boolean isHidden;
		
		PhySelection (String prettyName, boolean isHidden)
		{
			this.prettyName=prettyName; 
			this.isHidden=isHidden;
		}
		
		/**
		 * Changes the flag for the constant everywhere, not just for one caller.
		 */
		public void setHidden (boolean isHidden) {this.isHidden=isHidden; }
		
		public String toString()
		{
			// A hidden constant renders as null: after xgmii.setHidden(true), xgmii.toString()
			// gives null instead of "External Transceiver", so code that builds display lists from
			// toString must allow for null.
			if (isHidden) return null; 
			return prettyName; 
		}

	};
	

  //enumeration
  enum ModeSelection
  {
    /**
     * toString gives the display label ("1x Serial"), so use name() when the constant identifier
     * is needed.
     */
    SERIAL_1X ("1x Serial"),
    SERIAL_4X ("4x Serial"),
    PARALLEL 	("Parallel");
    
    private String prettyName; 
    
    ModeSelection (String prettyName) 
    { this.prettyName = prettyName; }
    
    public String toString()
    {return prettyName;}
  };
  
  enum MaintenanceLLInterface
  {
    AVALONMASTERSLAVE 	("Avalon-MM Master and Slave"),
    AVALONMASTER 			("Avalon-MM Master"),
    AVALONSLAVE 			("Avalon-MM Slave"),  
    NONE 							("None");
    
    private String prettyName; 
    
    MaintenanceLLInterface (String prettyName) 
    { this.prettyName = prettyName; }
    
    public String toString()
    {return prettyName;}
  };
   
	
  enum TXBandWidthMap
  {
    LOW 						("low"),
    HIGH ("high");
    
    private String prettyName; 
    
    TXBandWidthMap (String prettyName) 
    { this.prettyName = prettyName; }
    
    public String toString()
    {return prettyName;}
  };
  
  /**
   * The constants carry a NEW_ prefix but display as plain "low", "medium", "high", so matching on
   * toString text differs from matching on name().
   */
  enum RXBandWidthMap
  {
    NEW_LOW  				("low"),
    NEW_MEDIUM 			("medium"),
    NEW_HIGH 		 		("high");
    
    private String prettyName; 
    
    RXBandWidthMap (String prettyName) 
    { this.prettyName = prettyName; }
    
    public String toString()
    {return prettyName;}
  };
  
  
  //mandatory
  public String getAlt_top();
	public String getDoes();
	public String getP_iptb_top();
	public String getP_family_id();
	
	//phy layer
	public String getP_VOD();
	public String getP_VOD_CONFIG();
	public String getP_TX_PREEMPH();
	public String getP_PREEMP_CONFIG();
	public String getP_RXEQ();
	public String getP_RXEX_CONFIG();
	/**
	 * Unlike most getters, the PLL bandwidth getters return enum constants rather than raw
	 * strings.
	 */
	public TXBandWidthMap getP_TX_PLL_BW();
	public RXBandWidthMap getP_RX_PLL_BW();
	
	// Sopc model globals
	public ModeSelection getMode_selection();
	public PhySelection getPhy_selection();
	public String getP_xgmii();	
	public String getP_serial();	
	public String getP_x4_mode();	
	public String getP_GENERIC_LOGICAL();
	public int getP_data_rate();
	public String getP_RXBUFRSIZE();	
	public String getP_TXBUFRSIZE();
  
  public String getP_ADAT();
  public String getP_DPA();
  public String getDpa_description();
  public String getAuto_cfg_rx();
  public int getP_rx_threshold_0();
  public int getP_rx_threshold_1();
  public int getP_rx_threshold_2();
  
	//Logical layer
  public String getP_TRANSPORT();
  public String getP_MAINTENANCE();
  public int getP_MAINTENANCE_WINDOWS();
  public int getP_MAINTENANCE_PENDING_RW();
  
  public boolean isP_MAINTENANCE_SLAVE();
  public boolean isP_MAINTENANCE_MASTER();
  
  public String getP_IO_MASTER();
  public int getP_IO_MASTER_WINDOWS();
  public int getP_IO_MASTER_PENDING_READS();
  
  public String getP_IO_SLAVE();
  public int getP_IO_SLAVE_WINDOWS();
  public int getP_IO_SLAVE_OUTSTANDING_NREADS();
  public int getP_IO_SLAVE_OUTSTANDING_NWRITE_RS();
  
  // Logical Layer parameters
  public String getLogical_layer_setting();
  public String getP_DEVICE_ID();
  public String getP_DEVICE_VENDOR_ID();
  public String getP_DEVICE_REV();
  public String getP_ASSEMBLY_ID();
  public String getP_ASSEMBLY_VENDOR_ID();
  public String getP_ASSEMBLY_REVISION();
  public String getP_FIRST_EF_PTR();
  public String getP_BRIDGE();
  public String getP_MEMORY();
  public String getP_PROCESSOR();
  public String getP_SWITCH();  
  public int getP_PORT_TOTAL();
  public String getP_PORT_NUMBER();
  
  //Button and transceivers
  public String getGxb_button();
  
  //Labels
  public String getLvds_baud_label();
  public String getParam_rate_unit();
  public String getParallel_mode_panel();
  public String getPassthrough_desc();
  
	public String getMaintenance_layer_setting();
	public String getP_DRBELL_TX();
	public String getP_DRBELL_RX();
	public int getP_IO_SLAVE_WIDTH();
	public String getClockSource();
	public String getP_MAINTENANCE_MASTER_LOOPBACK();
	public String getP_SYS_MNT_SLAVE_BASE();
	public String getP_SOURCE_OPERATION_DATA_MESSAGE ();
	public String getP_DESTINATION_OPERATION_DATA_MESSAGE ();
	public String getp_TRANSPORT_LARGE();
	public String getp_PROMISCUOUS();
}
