/*
 * Holds the shared string keys and numeric limits for the receiver wizard. The keys come in three
 * groups. The CNX_ keys hold token text that differs from the field name, for example CNX_USE_LOCK
 * holds "Use_Lock". The m_ keys and the upper-case keys hold their own field name as text. The
 * integer and double constants set lower and upper limits for data rate and clock frequency per
 * family prefix, and several of them are derived from STX_UNIT_MAX_DATA_RATE rather than written
 * as literals.
 */
package com.torrazo.megawizard2.jmega.altlvds_rx;

/**
 * Interface fields are implicitly public static final, so the repeated modifiers change nothing. A
 * class that implements this interface can use every key and limit without a prefix.
 */
public interface ALTLVDS_RX_Constants {


    // token from RBF File
    public static final String CNX_DPA_MODE="Enable_DPA_Mode";// TOK_DPA_MODE
    /**
     * Lookups compare the string value and not the field name, so each CNX_ value must keep its
     * exact case and underscores. For example, "Use_Lock" and "USE_LOCK" are different keys.
     */
    public static final String CNX_USE_LOCK= "Use_Lock";
    public static final String CNX_ENABLE_FIFO= "Enable_FIFO_DPA_Channels";
    public static final String CNX_USE_RAWPERROR= "Use_Rawperror";
    public static final String CNX_DPA_LOCK_WIN = "Dpll_Lock_Window";
    public static final String CNX_DPA_LOCK_CNT = "Dpll_Lock_Count";
    public static final String CNX_BITSLIP = "Bitslip";// TOK_BITSLIP
    /**
     * The value of each m_ key is its own field name, so renaming the field in code leaves the key
     * string unchanged.
     */
    public static final String m_deser_factor_combo = "m_deser_factor_combo";
    public static final String m_num_channel_combo = "m_num_channel_combo";
    public static final String m_bitslip_combo = "m_bitslip_combo";
    public static final String vCORECLOCK = "tx_coreclock";
    public static final String vINCLOCK = "tx_inclock";
    /**
     * Like the m_ keys, these upper-case keys hold their own name as text.
     */
    public static final String USE_DPA_MODE = "USE_DPA_MODE";
    public static final String USE_RX_LOCKED_MODE = "USE_RX_LOCKED_MODE";
    public static final String REG_OUTPUTS_MODE = "REG_OUTPUTS_MODE";
    public static final String BASIC_REG_INOUT_MODE = "BASIC_REG_INOUT_MODE";
    public static final String RXIN_PHASE_COMBO = "RXIN_PHASE_COMBO";
    public static final String RX_DATA_ALIGN_MODE = "RX_DATA_ALIGN_MODE"; // TOK_RX_DATA_ALIGN
    public static final String RX_CDA_RESET_MODE = "RX_CDA_RESET_MODE";
    public static final String RX_CDA_MAX_MODE = "RX_CDA_MAX_MODE"; // TOK_RX_CDA_MAX
    public static final String ALIGN_RISE_MODE = "ALIGN_RISE_MODE";
    public static final String ALIGN_PULSE_COMBO = "ALIGN_PULSE_COMBO";
    public static final String m_use_dpll_enable_gui = "m_use_dpll_enable_gui";
    public static final String m_use_dpll_hold = "m_use_dpll_hold";
    public static final String m_use_divfwdclk = "m_use_divfwdclk";
    public static final String m_use_fifo_reset = "m_use_fifo_reset";
    
    // PPM Drift Value

    public static final String m_ppm_drift ="m_ppm_drift";
    public static final String m_use_dpll_reset = "m_use_dpll_reset";
    public static final String m_use_dpa_locked = "m_use_dpa_locked";
    public static final String m_use_dpa_lock_reset = "m_use_dpa_lock_reset";
    public static final String m_ena_dpa_init_phase = "m_ena_dpa_init_phase";
    public static final String m_dpa_init_phase_combo = "m_dpa_init_phase_combo";
    public static final String m_dpa_align_to_rising_edge = "m_dpa_align_to_rising_edge";
    public static final String m_reset_fifo_button = "m_reset_fifo_button";
    public static final String m_no_reset_fifo_button = "m_no_reset_fifo_button";
    public static final String m_lose_lock_one_change_button = "m_lose_lock_one_change_button";
    public static final String m_lose_lock_two_changes_button = "m_lose_lock_two_changes_button";
    public static final String m_use_pll_calibration = "m_use_pll_calibration";
    public static final String m_use_pll_recalibrate = "m_use_pll_recalibrate";
    public static final String m_data_rate_read_pg3b = "m_data_rate_read_pg3b";
    public static final String m_data_rate_read_pg2 = "m_data_rate_read_pg2"; 
    public static final String m_normal_pll_mode = "m_normal_pll_mode";
    public static final String m_use_rawperror = "m_use_rawperror";
    public static final String m_dpa_lock_cnt = "m_dpa_lock_cnt";
    public static final String m_dpa_lock_win = "m_dpa_lock_win";
    public static final String m_enable_fifo = "m_enable_fifo";
    public static final String m_register_data_align = "m_register_data_align";
    public static final String m_ram_button = "m_ram_button";
    public static final String m_mux_button = "m_mux_button";
    public static final String m_le_button = "m_le_button"; 
    public static final String m_use_bitslip_chl = "m_use_bitslip_chl";
    public static final String m_use_bitslip_reset = "m_use_bitslip_reset";
    public static final String m_use_coreclock = "m_use_coreclock";
    public static final String RX_DATA_RESET_MODE = "RX_DATA_RESET_MODE";
    public static final String m_use_clock_resc = "m_use_clock_resc";
    public static final String SHARE_PLL_MODE= "SHARE_PLL_MODE"; //TOK_SHARE_PLL

    public static final String  CLK_FREQ_COMBO = "CLK_FREQ_COMBO"; // component
    public final static String CLK_PRD_COMBO = "CLK_PRD_COMBO"; // component

    public static final String INCLK_PHASE_COMBO = "INCLK_PHASE_COMBO";
    public static final String pCNX_OUTCLK_ALIGN = "pCNX_OUTCLK_ALIGN";
    public static final String pOUTCLOCK_PHASE_SHIFT = "pOUTCLOCK_PHASE_SHIFT";
    public static final String vOUTCLOCK_ALIGNMENT = "vOUTCLOCK_ALIGNMENT";
    public static final String CNX_EXT_PLL = "Ext_PLL";
    public static final String CNX_NUM_CHANNEL = "Num_Channel";
    public static final String CNX_LE_SERDES = "Le_Serdes";
    public static final String CNX_DESER_FACTOR = "Deser_Factor";
    public static final String CNX_REG_INOUT = "Reg_InOut";
    public static final String CNX_PLL_FREQ = "PLL_Freq";
    public static final String CNX_PLL_PERIOD = "PLL_Period";
    public static final String CNX_CLOCK_MODE = "Clock_Mode";
    public static final String CNX_DATA_RATE = "Data_rate";
    public static final String pINCLOCK_PHASE_SHIFT = "pINCLOCK_PHASE_SHIFT";
    public static final String CNX_USE_PLL_ENABLE = "PLL_Enable";
    public static final String CNX_COMMON_PLL = "Use_Common_Rx_Tx_Plls";
    public static final String CNX_CLOCK_CHOICES = "Clock_Choices";
    public static final String CNX_OUTCLOCK_DIVIDE_BY = "Outclock_Divide_By";
    public static final String CNX_USE_TX_OUT_PHASE = "Use_Tx_Out_Phase"; 
    public static final String CNX_USE_CLOCK_RESC = "Use_Clock_Resc";
    public static final String CNX_PLL_ARESET = "Use_Pll_Areset";
    public static final String CNX_CHANNEL_DATA_ALIGN_RESET = "Use_Cda_Reset";
    public static final String CNX_DATA_ALIGN ="Use_Data_Align";
        
    /**
     * These combo and mode keys also equal their names. CLK_FREQ_MODE and CLK_PRD_MODE are
     * separate from CLK_FREQ_COMBO and CLK_PRD_COMBO above.
     */
    public static final String NUM_CHAN_COMBO = "NUM_CHAN_COMBO";
    public static final String DES_FACTOR_COMBO = "DES_FACTOR_COMBO";
    public static final String EXT_PLL_MODE = "EXT_PLL_MODE";
    public static final String  CLK_FREQ_MODE = "CLK_FREQ_MODE"; // PLL clock frequency
    public static final String  CLK_PRD_MODE = "CLK_PRD_MODE"; // component
    public static final String CLOCK_PIN_MODE = "CLOCK_PIN_MODE"; 
    public static final String CV_USES_SIDE_BANK="CV_USES_SIDE_BANK"; 
    public static final String TXIN_CLK_COMBO = "TXIN_CLK_COMBO";
    public static final String ALIGN_CLK_MODE = "ALIGN_CLK_MODE";
    public static final String RESET_LOSS_MODE = "RESET_LOSS_MODE";
    public static final String DIVIDE_FACTOR_COMBO = "DIVIDE_FACTOR_COMBO";
    public static final String SET_TX_PHASE_MODE = "SET_TX_PHASE_MODE";
    public static final String USE_LE_MODE = "USE_LE_MODE";
    public static final String OUTCLK_DUTY_COMBO = "OUTCLK_DUTY_COMBO";
    public static final String USE_PLL_RESET_MODE = "USE_PLL_RESET_MODE";
    public static final String USE_RX_PLL_ENABLE_MODE = "USE_RX_PLL_ENABLE_MODE";
      
    // STX constants
    public final static int STX_MAX_M_VALUE = 40;
    /**
     * The STX data-rate range is 300 to 800. The unit maximum of 717 lies inside that range, 83
     * below the upper bound.
     */
    public final static int STX_MIN_DATA_RATE = 300;
    public final static int STX_MAX_DATA_RATE = 800;
    /**
     * STX_OUT_CLK_MAX_FREQ, ARM_OUT_CLK_MAX_FREQ and GX_MAX_CLK_FREQ are all defined from this
     * value. Editing 717 moves all three, and because compile-time constants are inlined into the
     * classes that read them, those classes must be recompiled to see the change.
     */
    public final static int STX_UNIT_MAX_DATA_RATE = 717;
    public final static int STX_CORE_CLK_MAX_FREQ = 210;
    
    // arm constants
    public final static int ARM_MIN_DATA_RATE = 311;
    /**
     * The ARM range is 311 to 1000. GX_MAX_DATA_RATE is also 1000, but it is written as its own
     * literal, so changing one does not change the other.
     */
    public final static int ARM_MAX_DATA_RATE = 1000; 
    public final static int GX_MAX_DATA_RATE = 1000; 
    public final static int STX_OUT_CLK_MAX_FREQ =  STX_UNIT_MAX_DATA_RATE;
    public final static int ARM_OUT_CLK_MAX_FREQ =  STX_UNIT_MAX_DATA_RATE;
 
    public final static int STX_MIN_CLK_FREQ = 10; 
    /**
     * This is the only double among the limits. An int compared with it is widened to double, so a
     * value such as 74 passes a >= check against 74.0.
     */
    public final static double GX_MIN_CLK_FREQ = 74.0;
    public final static int GX_MAX_CLK_FREQ = STX_UNIT_MAX_DATA_RATE; 
    /**
     * The DPA clock limit of 806 is 161 above the plain ARM clock limit of 645.
     */
    public final static int ARM_MAX_CLK_FREQ = 645; 
    public final static int ARM_MAX_DPA_CLK_FREQ = 806;
    /**
     * The two FLEX_LVDS clock ranges are 15 to 405 and 11 to 275. Their data-rate maxima are 640
     * and 805, so the pair with the lower clock ceiling has the higher rate ceiling.
     */
    public final static int FLEX_LVDS_CYC_MIN_CLK_FREQ = 15;
    public final static int FLEX_LVDS_CYC_MAX_CLK_FREQ = 405;
    public final static int FLEX_LVDS_CYCII_MIN_CLK_FREQ = 11;
    public final static int FLEX_LVDS_CYCII_MAX_CLK_FREQ = 275;
    /**
     * This value is derived as 15 * 2. It matches the literal 30 of FLEX_LVDS_CYCII_MIN_DATA_RATE
     * only by value, so editing FLEX_LVDS_CYC_MIN_CLK_FREQ moves this limit alone.
     */
    public final static int FLEX_LVDS_CYC_MIN_DATA_RATE = FLEX_LVDS_CYC_MIN_CLK_FREQ*2; // 30
    public final static int FLEX_LVDS_CYC_MAX_DATA_RATE = 640;
    public final static int FLEX_LVDS_CYCII_MIN_DATA_RATE = 30;
    public final static int FLEX_LVDS_CYCII_MAX_DATA_RATE = 805;

    /**
     * One nanosecond is 1000 picoseconds, so multiplying a nanosecond value by this factor gives
     * picoseconds. For example, 2.5 ns becomes 2500 ps.
     */
    public final static int CNX_NS_TO_PS_CONV_FACTOR = 1000;
   	/**
   	 * DEVFAM_COMBO and the T_ keys also hold their own field names as text.
   	 */
   	public final static String DEVFAM_COMBO= "DEVFAM_COMBO";
   	public final static String T_ALTPLL = "T_ALTPLL";
   	public final static String T_FLEXLVDS = "T_FLEXLVDS";  
	public final static String T_NOPLLEN = "T_NOPLLEN"; 
    public final static String T_SRCSYNCPLL = "T_SRCSYNCPLL";
    public final static String T_S3PLL = "T_S3PLL";
    public final static String T_PLLMODEOP = "T_PLLMODEOP";    
}
