/*
 * Holds the ALTLVDS_TX wizard's shared constants as interface fields, which Java makes implicitly
 * public, static and final, so any class that implements or references the interface reads them
 * without an instance. One group is numeric limits for data rates and clock frequencies, grouped
 * by name prefix; the other is string keys.
 */
package com.torrazo.megawizard2.jmega.altlvds_tx;

public interface ALTLVDS_TX_Constants {
   /**
    * Numeric limits; each MIN is below its paired MAX, e.g. the STX data rate spans 300 to 800,
    * and the UNIT and C3C4 variants cap at 717, below the plain 800 limits.
    */
   int STX_MAX_M_VALUE = 40;
   int STX_MIN_DATA_RATE = 300;
   int STX_MAX_DATA_RATE = 800;
   int STX_UNIT_MAX_DATA_RATE = 717;
   int STX_CORE_CLK_MAX_FREQ = 210;
   int ARM_MIN_DATA_RATE = 311;
   int ARM_MAX_DATA_RATE = 1000;
   int GX_MAX_DATA_RATE = 1000;
   int STX_OUT_CLK_MAX_FREQ = 800;
   int ARM_OUT_CLK_MAX_FREQ = 800;
   int STX_OUT_CLK_MAX_FREQ_C3C4 = 717;
   int ARM_OUT_CLK_MAX_FREQ_C3C4 = 717;
   int STX_MIN_CLK_FREQ = 10;
   /**
    * The only double limit; comparing an int against it promotes the int to double, so 74 passes a
    * >= test while 73 does not.
    */
   double GX_MIN_CLK_FREQ = 74.0D;
   int GX_MAX_CLK_FREQ = 717;
   int ARM_MAX_CLK_FREQ = 645;
   int ARM_MAX_DPA_CLK_FREQ = 806;
   int FLEX_LVDS_CYC_MIN_CLK_FREQ = 15;
   int FLEX_LVDS_CYC_MAX_CLK_FREQ = 405;
   int FLEX_LVDS_CYCII_MIN_CLK_FREQ = 11;
   int FLEX_LVDS_CYCII_MAX_CLK_FREQ = 275;
   int FLEX_LVDS_CYC_MIN_DATA_RATE = 30;
   int FLEX_LVDS_CYC_MAX_DATA_RATE = 640;
   int FLEX_LVDS_CYCII_MIN_DATA_RATE = 30;
   int FLEX_LVDS_CYCII_MAX_DATA_RATE = 805;
   /**
    * Multiply a nanosecond value by this to get picoseconds, e.g. a 2.5 ns period gives 2500 ps;
    * int division by it goes the other way and truncates, so 2999 / 1000 is 2.
    */
   int CNX_NS_TO_PS_CONV_FACTOR = 1000;
   /**
    * String keys; most hold their own constant name as text, so a key read back as text matches
    * the field of the same name.
    */
   String pCNX_OUTCLK_ALIGN = "pCNX_OUTCLK_ALIGN";
   String pOUTCLOCK_PHASE_SHIFT = "pOUTCLOCK_PHASE_SHIFT";
   String vOUTCLOCK_ALIGNMENT = "vOUTCLOCK_ALIGNMENT";
   String CNX_EXT_PLL = "CNX_EXT_PLL";
   String CNX_NUM_CHANNEL = "CNX_NUM_CHANNEL";
   String CNX_LE_SERDES = "CNX_LE_SERDES";
   String CNX_DESER_FACTOR = "CNX_DESER_FACTOR";
   String CNX_REG_INOUT = "CNX_REG_INOUT";
   String CNX_PLL_FREQ = "CNX_PLL_FREQ";
   String CNX_PLL_PERIOD = "CNX_PLL_PERIOD";
   String CNX_CLOCK_MODE = "CNX_CLOCK_MODE";
   String CNX_DATA_RATE = "CNX_DATA_RATE";
   String pINCLOCK_PHASE_SHIFT = "pINCLOCK_PHASE_SHIFT";
   String CNX_USE_PLL_ENABLE = "CNX_USE_PLL_ENABLE";
   String CNX_COMMON_PLL = "CNX_COMMON_PLL";
   String CNX_CLOCK_CHOICES = "CNX_CLOCK_CHOICES";
   String CNX_OUTCLOCK_DIVIDE_BY = "CNX_OUTCLOCK_DIVIDE_BY";
   String CNX_USE_TX_OUT_PHASE = "CNX_USE_TX_OUT_PHASE";
   String CNX_USE_CLOCK_RESC = "CNX_USE_CLOCK_RESC";
   String m_deser_factor_combo = "m_deser_factor_combo";
   String m_num_channel_combo = "m_num_channel_combo";
   /**
    * Unlike the keys around them, these two hold lower-case tx_ names that differ from the field
    * names, so code must use the field, not the field's name as text.
    */
   String vCORECLOCK = "tx_coreclock";
   String vINCLOCK = "tx_inclock";
   String NUM_CHAN_COMBO = "NUM_CHAN_COMBO";
   String DES_FACTOR_COMBO = "DES_FACTOR_COMBO";
   String EXT_PLL_MODE = "EXT_PLL_MODE";
   String CLK_FREQ_MODE = "CLK_FREQ_MODE";
   String CLK_PRD_MODE = "CLK_PRD_MODE";
   String CLK_FREQ_COMBO = "CLK_FREQ_COMBO";
   String CLK_PRD_COMBO = "CLK_PRD_COMBO";
   String INCLK_PHASE_COMBO = "INCLK_PHASE_COMBO";
   String OUTCLK_PHASE_COMBO = "OUTCLK_PHASE_COMBO";
   String TXIN_CLK_COMBO = "TXIN_CLK_COMBO";
   String ALIGN_CLK_MODE = "ALIGN_CLK_MODE";
   String RESET_LOSS_MODE = "RESET_LOSS_MODE";
   String SHARE_PLL_MODE = "SHARE_PLL_MODE";
   String REG_TXIN_MODE = "REG_TXIN_MODE";
   String DIVIDE_FACTOR_COMBO = "DIVIDE_FACTOR_COMBO";
   String SET_TX_PHASE_MODE = "SET_TX_PHASE_MODE";
   String CORECLK_SRC_COMBO = "CORECLK_SRC_COMBO";
   String USE_LE_MODE = "USE_LE_MODE";
   String OUTCLK_DUTY_COMBO = "OUTCLK_DUTY_COMBO";
   String USE_PLL_RESET_MODE = "USE_PLL_RESET_MODE";
   String USE_TX_PLL_ENABLE_MODE = "USE_TX_PLL_ENABLE_MODE";
   String USE_TX_OUTCLOCK_MODE = "USE_TX_OUTCLOCK_MODE";
   String USE_TX_LOCKED_MODE = "USE_TX_LOCKED_MODE";
   String USE_TX_CORECLOCK_MODE = "USE_TX_CORECLOCK_MODE";
   String OUT_DATA_RATE = "OUT_DATA_RATE";
   String CNX_TX_LOCKED = "CNX_TX_LOCKED";
   String CNX_TX_CORECLOCK = "CNX_TX_CORECLOCK";
   String CNX_TX_OUTCLOCK = "CNX_TX_OUTCLOCK";
   String CNX_PLL_ARESET = "CNX_PLL_ARESET";
   String TX_DATA_RESET_MODE = "TX_DATA_RESET_MODE";
   String CLOCK_PIN_MODE = "CLOCK_PIN_MODE";
   String CV_USES_SIDE_BANK = "CV_USES_SIDE_BANK";
}
