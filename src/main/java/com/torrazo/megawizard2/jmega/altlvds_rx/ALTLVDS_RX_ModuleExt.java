/*
 * Drives the settings pages and HDL parameters of a deserializing LVDS receiver (LPM_TYPE
 * "altlvds_rx") through three callbacks on the same module model. onModuleInitialized creates
 * every working property with a default value and a choice list, and registers a migration HDL
 * generator. onModuleDataRetrieved turns the stored string settings and HDL parameters into the
 * boolean and integer page properties. onModuleValidate goes the other way: it checks the page
 * choices against family-specific lists, sizes and enables ports, writes HDL parameters and the
 * stored strings back, and posts info, warning and error messages. The instance fields
 * old_deser_factor, prev_freq, prev_period, prev_data_rate and is_clock_resc_set, together with
 * the static m_dpa_mode_old, carry values from one callback to the next. The static choice arrays
 * are replaced in place by the combo helpers, so every instance shares them.
 */
package com.torrazo.megawizard2.jmega.altlvds_rx;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.ip_migrate.JRMigratableHDLGenerator;
import com.torrazo.megawizard2.jrproperty.JRGenericProperty;
import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;
import com.torrazo.sopcmodel.util.Message;
import java.math.BigDecimal;
import java.util.List;

/**
 * Typed on the module model so each callback can use both the named getters (ports and HDL
 * parameters) and the generic getXxxProperty(name) lookups. The instance fields keep their values
 * between callbacks on the same object, while the static arrays are shared by all objects of this
 * class.
 */
public class ALTLVDS_RX_ModuleExt<T extends ALTLVDS_RX_MegawizardModel> implements JRIProxyModuleExtension<T> {

	/**
	 * Input clock choices for TXIN_CLK_COMBO. Index 0 is the default set in onModuleInitialized,
	 * and onModuleValidate checks the combo against the string "tx_inclock".
	 */
	private static final String[] TXIN_CLK_RANGE = {"tx_coreclock", "tx_inclock"};
	/**
	 * Clock resource choices for m_use_clock_resc, addressed by index. Index 2 ("Auto selection")
	 * is the default and the fallback for unrecognized stored values. Index 3 is forced once for
	 * the families checked near the end of onModuleValidate, and the stored form of index 2 is
	 * shortened to "AUTO".
	 */
	private static final String[] CORECLK_SRC_RANGE = {"Global clock", "Regional clock", "Auto selection", "Dual-Regional clock"};

    // Deserialization factor ranges per device family
    private static final Integer[] YEAGER_FAMILY_DESER_FACTORS = {1, 2, 4, 5, 6, 7, 8, 9, 10};
    /**
     * Chosen by get_deserialization_list when is_yeager_style_device holds. Compared with the full
     * list above, it has no 5, 6 or 9, so check_deserialization_factor reports those as illegal
     * for such devices unless flexible LVDS is in use.
     */
    private static final Integer[] YEAGER_FAMILY_PARTIAL_DESER_FACTORS = {1, 2, 4, 7, 8, 10};
    private static final Integer[] ARMSTRONG_FAMILY_DESER_FACTORS = {1, 2, 4, 5, 6, 7, 8, 9, 10};
    /**
     * The only list that contains 3. For Armstrong devices, check_deserialization_factor and
     * onModuleValidate accept 3 separately, because it is not in ARMSTRONG_FAMILY_DESER_FACTORS.
     */
    private static final Integer[] TITAN_FAMILY_DESER_FACTORS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * Used only when is_aurora_device holds and USE_DPA_MODE is true. With DPA off, an Aurora
     * device falls through to the later Titan, Armstrong, flexible or default tests.
     */
    private static final Integer[] AURORA_FAMILY_DESER_FACTORS = {8, 10};
    private static final Integer[] FLEXIBLE_DESER_FACTORS = {1, 2, 4, 5, 6, 7, 8, 9, 10};
    /**
     * Last-resort list for families that match none of the tests in get_deserialization_list. For
     * example, a factor of 5 on such a family is not found here, so check_deserialization_factor
     * posts an error.
     */
    private static final Integer[] DEFAULT_DESER_FACTORS = {1, 4, 7, 8};
    private static final Integer[] CYCLONEV_FAMILY_DESER_FACTORS = {1,2,4,5,6,7,8,9,10};
    /**
     * Outclock divider choices keyed by deserialization factor. get_outclock_divide_by_list uses
     * them, mixed with the STXII lists below, for Yeager-family and Armstrong devices. The OTHERS
     * list {1} covers factors with no list of their own.
     */
    private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_4 = {1, 2, 4};
    private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_7 = {1, 7};
    private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_8 = {1, 2, 4, 8};
    private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_10 = {1, 2, 10};
    private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_OTHERS = {1};
    /**
     * Divider lists for the odd factors 3, 5 and 9 and for factor 6. They fill the gaps between
     * the Yeager lists in the same switch, so factors 3 through 10 each get their own choice list.
     */
    private static final Integer[] STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_3 = {1, 3};
    private static final Integer[] STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_5 = {1, 5};
    private static final Integer[] STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_6 = {1, 2, 6};
    private static final Integer[] STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_9 = {1, 9};

    /**
     * Flexible-LVDS divider lists start with 2, then the factor itself, then twice the factor. The
     * even factors 6, 8 and 10 also carry 4. update_outclock_divide_by falls back to 2 for
     * flexible LVDS because every one of these lists holds it.
     */
    private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_4 = new Integer[3];
    static {
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_4[0] = 2;
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_4[1] = 4;
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_4[2] = 8;
    }


    private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_5 = new Integer[3];
    static {
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_5[0] = 2;
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_5[1] = 5;
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_5[2] = 10;
    }

    private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_6 = new Integer[4];
    static {
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_6[0] = 2;
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_6[1] = 4;
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_6[2] = 6;
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_6[3] = 12;
    }

    private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_7 = new Integer[3];
    static {
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_7[0] = 2;
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_7[1] = 7;
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_7[2] = 14;
    }

    private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_8 = new Integer[4];
    static {
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_8[0] = 2;
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_8[1] = 4;
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_8[2] = 8;
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_8[3] = 16;
    }

    private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_9 = new Integer[3];
    static {
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_9[0] = 2;
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_9[1] = 9;
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_9[2] = 18;
    }

    private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_10 = new Integer[4];

    static {
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_10[0] = 2;
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_10[1] = 4;
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_10[2] = 10;
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_10[3] = 20;
    }


    /**
     * Divider list for flexible LVDS when the deserialization factor has no case in the switch,
     * for example 1, 2 or 3.
     */
    private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_OTHERS = new Integer[1];

    static {
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_OTHERS[0] = 2;
    }


    // Channel count ranges per device family
    private static final Integer[] YEAGER_FAMILY_CHANNEL_LISTS = new Integer[20];
    static {
	// Fills 1..20, so a channel count of 21 is missing from this list. update_combo (called with
	// the add flag set) then prepends it rather than rejecting it.
	for (int i=0 ; i<20 ; i++) {
	    YEAGER_FAMILY_CHANNEL_LISTS[i] = i+1;
	}
    }

    /**
     * Fills 1..44 for Armstrong devices.
     */
    private static final Integer[] ARMSTRONG_FAMILY_CHANNEL_LISTS = new Integer[44];
    static {
	for (int i=0 ; i<44 ; i++) {
		ARMSTRONG_FAMILY_CHANNEL_LISTS[i] = i+1;
	}
    }

    /**
     * The 50 slots are laid out as 45 consecutive counts followed by 5 spaced counts.
     */
    private static final Integer[] TITAN_FAMILY_CHANNEL_LISTS = new Integer[50];
    static {
	for (int i=0; i<45; i++) {
	    TITAN_FAMILY_CHANNEL_LISTS[i] = i+1;
	}
	// 48, 52, 56, 60, 64
	for (int i=0; i<5; i++) {
	    // Slot 45+i gets 48+4i: i=0 gives 48 and i=4 gives 64. Together with the first loop, the
	    // list reads 1..45, 48, 52, 56, 60, 64.
	    TITAN_FAMILY_CHANNEL_LISTS[45+i] = 48 + i*4;
	}
    }

    private static final Integer[] AURORA_FAMILY_CHANNEL_LISTS = new Integer[45];
    static {
	for (int i=0; i<45; i++) {
	    AURORA_FAMILY_CHANNEL_LISTS[i] = i+1;
	}
    }

    /**
     * Fill for every family that is neither Titan, Armstrong nor Yeager family, with 18 as the
     * largest count.
     */
    private static final Integer[] OTHER_FAMILY_CHANNEL_LISTS = new Integer[18];
    static {
	for (int i=0; i<18; i++) {
	    OTHER_FAMILY_CHANNEL_LISTS[i] = i+1;
	}
    }

    // Armstrong Bitslip range
    private static final Integer[] ARMSTRONG_BITSLIP = new Integer[11];
    static {
	// Values 1..11 are the choices for ALIGN_PULSE_COMBO. onModuleValidate passes this list to
	// update_combo without the add flag, so a bitslip value outside 1..11 is replaced by 1.
	for (int i=0; i<11; i++) {
	    ARMSTRONG_BITSLIP[i] = i+1;
	}
    }

    // Private temp. vars
    private int old_deser_factor = 0;
    /**
     * Placeholder choices 0..19 that onModuleInitialized gives to NUM_CHAN_COMBO and
     * DES_FACTOR_COMBO. onModuleValidate replaces them with the family lists through update_combo.
     */
    private static final Integer[] FP_WIDTH_CUSTOM_RANGE = new Integer[20];
    static {
	for (int i=0; i<20; i++) {
	    FP_WIDTH_CUSTOM_RANGE[i] = i;
	}
    }

    private static final String[] DEVFAM_RANGE = {"Arria GX", "Arria II GX", "Cyclone", "Cyclone II", "Cyclone III", "Cyclone III GL", "Cyclone III LS",
                                                  "HardCopy Stratix", "HardCopy II", "HardCopy III", "HardCopy IV",
                                                  "Stratix", "Stratix GX", "Stratix II", "Stratix II GX", "Stratix III", "Stratix IV"};

    private static final String[] TESTA_RANGE = {"1.23", "3.2", "789", "45.6"};

    // Private dynamic frequency list
    private static String[] CLK_FREQ_RANGE = {"1", "5", "30", "100"};
    /**
     * CLK_FREQ_RANGE (above) and CLK_PRD_RANGE are parallel: entry i of the period list is derived
     * from entry i of the frequency list by update_freq_combo. onModuleValidate relies on this,
     * because it finds an index in one list and reads the same index from the other. Both arrays
     * are static and reassigned, so a refresh for one module changes them for all instances.
     */
    private static String[] CLK_PRD_RANGE = {"5", "10", "20", "30"};
    /**
     * Replaced by update_phase_combo from the legal ranges of VALID_PHASE_INCLOCK. The starting
     * values only serve as initial choices.
     */
    private static String[] INCLK_PHASE_RANGE = {"5", "10", "20", "30"};
    /**
     * Replaced by update_phase_combo either with {"0","180"} when an external PLL is used, or with
     * the legal ranges of VALID_PHASE_RXIN.
     */
    private static String[] RXIN_PHASE_RANGE = {"5", "10", "20", "30"};
    /**
     * Reassigned by add_outclock_duty_cycle_combo_info to one or two duty values, depending on the
     * factor and divider. It is static like the other lists.
     */
    private static Integer[] OUTCLK_DUTY_RANGE = {50};
    /**
     * DPA initial phase in degrees, in steps of 45. onModuleDataRetrieved multiplies the stored
     * phase index by 45 to pick an entry, and onModuleValidate divides by 45 to store it back.
     */
    private static String[] RXDPA_INITIAL_PHASE_RANGE = {"0", "45", "90", "135", "180", "225", "270", "315"};


    /**
     * The frequency (CLK_FREQ_COMBO times 1e6), period and data rate seen at the end of the last
     * onModuleValidate. The next call compares against them to decide whether the frequency choice
     * list must be rebuilt.
     */
    private double prev_data_rate = 0;
    private double prev_freq = 0;
    private double	prev_period = 0;

    private String g_outclock_align = "";

    /**
     * DPA state from the previous callback. It is static, so it is shared by every instance.
     * onModuleDataRetrieved sets it from Enable_DPA_Mode, and onModuleValidate compares the
     * current USE_DPA_MODE with it to spot a switch on or off.
     */
    private static boolean m_dpa_mode_old = false;
    /**
     * True once m_use_clock_resc holds a choice that was either loaded from a recognized stored
     * value or forced by onModuleValidate. While it is false, onModuleValidate may still overwrite
     * the resource with the Dual-Regional choice for some families.
     */
    private boolean is_clock_resc_set = false; // Flag for clock resource reduction


    /**
     * Creates each working property with a default value and, for combos, its choice list, then
     * hooks in the migration generator. Returns true unconditionally. The capitalized string
     * properties created near the end (Ext_PLL, Num_Channel, Deser_Factor, PLL_Freq, Data_rate and
     * the rest) are the ones onModuleDataRetrieved reads back and onModuleValidate writes, so each
     * needs a default here for a first read to work.
     */
    @Override
    public boolean onModuleInitialized(T module)
    {

        module.setBoolProperty("USE_DPA_MODE",false);

        module.setBoolProperty("USE_RX_LOCKED_MODE",false);

        module.setBoolProperty("REG_OUTPUTS_MODE",false);

        module.setBoolProperty("BASIC_REG_INOUT_MODE",false);

        // Starts as true, but onModuleDataRetrieved replaces it with whether either data-align
        // port is used.
        module.setBoolProperty("RX_DATA_ALIGN_MODE",true);
        ((JRGenericProperty) module.getBooleanProperty("RX_DATA_ALIGN_MODE")).setSerializable(true);

        module.setBoolProperty("RX_CDA_RESET_MODE",true);
        ((JRGenericProperty) module.getBooleanProperty("RX_CDA_RESET_MODE")).setSerializable(true);

        module.setBoolProperty("RX_CDA_MAX_MODE",false);
        ((JRGenericProperty) module.getBooleanProperty("RX_CDA_MAX_MODE")).setSerializable(true);

        module.setBoolProperty("ALIGN_RISE_MODE",false);

        module.setBoolProperty("m_use_dpll_enable_gui",false);
        ((JRGenericProperty) module.getBooleanProperty("m_use_dpll_enable_gui")).setSerializable(true);

        module.setBoolProperty("m_use_dpll_hold",false);
        ((JRGenericProperty) module.getBooleanProperty("m_use_dpll_hold")).setSerializable(true);

        module.setBoolProperty("m_use_divfwdclk",false);

        module.setBoolProperty("m_use_fifo_reset",false);
        ((JRGenericProperty) module.getBooleanProperty("m_use_fifo_reset")).setSerializable(true);

        module.setIntProperty("m_ppm_drift",0);

        module.setBoolProperty("m_use_dpll_reset",false);
        ((JRGenericProperty) module.getBooleanProperty("m_use_dpll_reset")).setSerializable(true);

        module.setBoolProperty("m_use_dpa_locked",false);
        ((JRGenericProperty) module.getBooleanProperty("m_use_dpa_locked")).setSerializable(true);

        module.setBoolProperty("m_use_dpa_lock_reset",false);
        module.setBoolProperty("m_ena_dpa_init_phase",false);
        module.setBoolProperty("m_dpa_align_to_rising_edge",false);
        module.setBoolProperty("m_reset_fifo_button",true);
        ((JRGenericProperty) module.getBooleanProperty("m_reset_fifo_button")).setSerializable(true);

        module.setBoolProperty("m_no_reset_fifo_button",false);
        module.setBoolProperty("m_lose_lock_one_change_button",true);
        ((JRGenericProperty) module.getBooleanProperty("m_lose_lock_one_change_button")).setSerializable(true);

        module.setBoolProperty("m_lose_lock_two_changes_button", false);
        module.setBoolProperty("m_use_pll_calibration", false);

        module.setBoolProperty("m_use_pll_recalibrate", false);
        module.setStringProperty("m_data_rate_read_pg3b", "0");
        module.setBoolProperty("m_normal_pll_mode",false);

        module.setBoolProperty("m_use_rawperror",false);

        module.setIntProperty("m_dpa_lock_cnt",0);

        module.setIntProperty("m_dpa_lock_win",0);

        module.setBoolProperty("m_enable_fifo",false);

        // Starts at the first bitslip choice (1), with 1..11 as choices. onModuleValidate resets
        // it to the deserialization factor whenever that factor changes between calls.
        module.setIntProperty("ALIGN_PULSE_COMBO",ARMSTRONG_BITSLIP[0]);
        module.getIntProperty("ALIGN_PULSE_COMBO").setAltValue(ARMSTRONG_BITSLIP);

        module.setBoolProperty("m_register_data_align",false);
        ((JRGenericProperty) module.getBooleanProperty("m_register_data_align")).setSerializable(true);

        module.setBoolProperty("m_ram_button", true);
        module.setBoolProperty("m_mux_button", false);
        module.setBoolProperty("m_le_button", false);
        module.setBoolProperty("m_use_bitslip_chl", false);
        module.setBoolProperty("m_use_bitslip_reset", false);

        module.setBoolProperty("m_use_coreclock", false);
        ((JRGenericProperty) module.getBooleanProperty("m_use_coreclock")).setSerializable(true);
        module.setStringProperty("RXIN_PHASE_COMBO",RXIN_PHASE_RANGE[0]);
        module.getStringProperty("RXIN_PHASE_COMBO").setAltValue(RXIN_PHASE_RANGE);

        module.setStringProperty("m_dpa_init_phase_combo",RXDPA_INITIAL_PHASE_RANGE[0]);
        module.getStringProperty("m_dpa_init_phase_combo").setAltValue(RXDPA_INITIAL_PHASE_RANGE);

        // The string flags below hold "ON"/"OFF" or "1"/"0". onModuleDataRetrieved compares them
        // case-insensitively against those literals to rebuild the boolean page properties, and
        // onModuleValidate writes them back in the same form.
        module.setStringProperty("Enable_DPA_Mode","OFF");
        ((JRGenericProperty) module.getStringProperty("Enable_DPA_Mode")).setSerializable(true);

        module.setStringProperty("Use_Lock","0");
        ((JRGenericProperty) module.getStringProperty("Use_Lock")).setSerializable(true);

        module.setStringProperty("Enable_FIFO_DPA_Channels","0");
        ((JRGenericProperty) module.getStringProperty("Enable_FIFO_DPA_Channels")).setSerializable(true);

        module.setStringProperty("Use_Rawperror","0");
        ((JRGenericProperty) module.getStringProperty("Use_Rawperror")).setSerializable(true);

        module.setStringProperty("Dpll_Lock_Window","0");
        ((JRGenericProperty) module.getStringProperty("Dpll_Lock_Window")).setSerializable(true);

        module.setStringProperty("Dpll_Lock_Count","0");
        ((JRGenericProperty) module.getStringProperty("Dpll_Lock_Count")).setSerializable(true);


        module.setBoolProperty("RX_DATA_RESET_MODE",false);
        ((JRGenericProperty) module.getBooleanProperty("RX_DATA_RESET_MODE")).setSerializable(true);

        // Integer twin of ALIGN_PULSE_COMBO. onModuleDataRetrieved copies it into the combo when
        // it is not null, and the page-4 branch of onModuleValidate copies the final bitslip value
        // back.
        module.setIntProperty("Bitslip",0);
        ((JRGenericProperty) module.getIntProperty("Bitslip")).setSerializable(true);

        module.setStringProperty("Use_Cda_Reset","0");
        ((JRGenericProperty) module.getStringProperty("Use_Cda_Reset")).setSerializable(true);

        module.setStringProperty("Use_Data_Align","0");
        ((JRGenericProperty) module.getStringProperty("Use_Data_Align")).setSerializable(true);

        module.setBoolProperty("CLK_FREQ_MODE",true);
        module.setBoolProperty("CLK_PRD_MODE",false);
        module.setBoolProperty("EXT_PLL_MODE",false);


        module.setBoolProperty("USE_RX_PLL_ENABLE_MODE",false);

        module.setBoolProperty("USE_PLL_RESET_MODE",false);
        module.setStringProperty("Use_Pll_Areset","0");
        ((JRGenericProperty) module.getBooleanProperty("Use_Pll_Areset")).setSerializable(true);

        module.setBoolProperty("CLOCK_PIN_MODE",false);
        module.setBoolProperty("CV_USES_SIDE_BANK",false);


        // Divider starts at 1, with {1,2,4,8} as choices. update_outclock_divide_by can replace
        // this list with one that matches the family and deserialization factor.
        module.setIntProperty("DIVIDE_FACTOR_COMBO",1);
        module.getIntProperty("DIVIDE_FACTOR_COMBO").setAltValue(YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_8);

        module.setStringProperty("m_data_rate_read_pg2", "0");

        // The frequency and period combos start on index 0 of their parallel static lists, so the
        // initial pair is "1" and "5".
        module.setStringProperty("CLK_FREQ_COMBO",CLK_FREQ_RANGE[0]);
        module.getStringProperty("CLK_FREQ_COMBO").setAltValue(CLK_FREQ_RANGE);

        module.setStringProperty("CLK_PRD_COMBO",CLK_PRD_RANGE[0]);
        module.getStringProperty("CLK_PRD_COMBO").setAltValue(CLK_PRD_RANGE);

        module.setStringProperty("INCLK_PHASE_COMBO",INCLK_PHASE_RANGE[0]);
        module.getStringProperty("INCLK_PHASE_COMBO").setAltValue(INCLK_PHASE_RANGE);


        // Both start at 10 with the 0..19 placeholder list. onModuleDataRetrieved overwrites them
        // from Num_Channel and Deser_Factor before the family lists are applied.
        module.setIntProperty("NUM_CHAN_COMBO",10);
        module.getIntProperty("NUM_CHAN_COMBO").setAltValue(FP_WIDTH_CUSTOM_RANGE);

        module.setIntProperty("DES_FACTOR_COMBO",10);
        module.getIntProperty("DES_FACTOR_COMBO").setAltValue(FP_WIDTH_CUSTOM_RANGE);

        module.setBoolProperty("USE_LE_MODE",false);


        module.setStringProperty("TXIN_CLK_COMBO",TXIN_CLK_RANGE[0]);
        module.getStringProperty("TXIN_CLK_COMBO").setAltValue(TXIN_CLK_RANGE);

        module.setBoolProperty("ALIGN_CLK_MODE",false);

        module.setBoolProperty("RESET_LOSS_MODE",false);

        module.setBoolProperty("SHARE_PLL_MODE",false);

        module.setIntProperty("OUTCLK_DUTY_COMBO",10);
        module.getIntProperty("OUTCLK_DUTY_COMBO").setAltValue(OUTCLK_DUTY_RANGE);

        module.setBoolProperty("SET_TX_PHASE_MODE",false);

        // Defaults to "Auto selection". onModuleDataRetrieved replaces it from the stored
        // Use_Clock_Resc, and onModuleValidate writes it back, shortened to "AUTO" when it starts
        // with "Auto".
        module.setStringProperty("m_use_clock_resc",CORECLK_SRC_RANGE[2]);
        module.getStringProperty("m_use_clock_resc").setAltValue(CORECLK_SRC_RANGE);

        module.setStringProperty("pCNX_OUTCLK_ALIGN","0");
        ((JRGenericProperty) module.getStringProperty("pCNX_OUTCLK_ALIGN")).setSerializable(true);

        module.setStringProperty("pOUTCLOCK_PHASE_SHIFT","0");
        ((JRGenericProperty) module.getStringProperty("pOUTCLOCK_PHASE_SHIFT")).setSerializable(true);

        module.setStringProperty("Ext_PLL", "OFF");
        ((JRGenericProperty) module.getStringProperty("Ext_PLL")).setSerializable(true);
        module.setStringProperty("Num_Channel", "1");
        ((JRGenericProperty) module.getStringProperty("Num_Channel")).setSerializable(true);
        // A stored "0" means no factor was chosen. onModuleDataRetrieved then falls back to the
        // DESERIALIZATION_FACTOR parameter, and then to 4.
        module.setStringProperty("Deser_Factor", "0");
        ((JRGenericProperty) module.getStringProperty("Deser_Factor")).setSerializable(true);
        module.setStringProperty("Le_Serdes","OFF");
        ((JRGenericProperty) module.getStringProperty("Le_Serdes")).setSerializable(true);
        module.setStringProperty("Reg_InOut","1");
        ((JRGenericProperty) module.getStringProperty("Reg_InOut")).setSerializable(true);
        // Empty strings for PLL_Freq, PLL_Period and Data_rate are treated by
        // onModuleDataRetrieved the same as "N/A": frequency and period read as 0, and the data
        // rate is taken from the fallback path.
        module.setStringProperty("PLL_Freq","");
        ((JRGenericProperty) module.getStringProperty("PLL_Freq")).setSerializable(true);
        module.setStringProperty("PLL_Period","");
        ((JRGenericProperty) module.getStringProperty("PLL_Period")).setSerializable(true);
        module.setStringProperty("Clock_Mode","0");
        ((JRGenericProperty) module.getStringProperty("Clock_Mode")).setSerializable(true);
        module.setStringProperty("Data_rate","");
        ((JRGenericProperty) module.getStringProperty("Data_rate")).setSerializable(true);
        module.setStringProperty("pINCLOCK_PHASE_SHIFT","0");
        ((JRGenericProperty) module.getStringProperty("pINCLOCK_PHASE_SHIFT")).setSerializable(true);
        module.setStringProperty("PLL_Enable","");
        ((JRGenericProperty) module.getStringProperty("PLL_Enable")).setSerializable(true);
        module.setStringProperty("Use_Common_Rx_Tx_Plls","");
        ((JRGenericProperty) module.getStringProperty("Use_Common_Rx_Tx_Plls")).setSerializable(true);
        module.setStringProperty("Clock_Choices","");
        ((JRGenericProperty) module.getStringProperty("Clock_Choices")).setSerializable(true);
        module.setStringProperty("Outclock_Divide_By","0");
        ((JRGenericProperty) module.getStringProperty("Outclock_Divide_By")).setSerializable(true);
        module.setStringProperty("Use_Tx_Out_Phase","0");
        ((JRGenericProperty) module.getStringProperty("Use_Tx_Out_Phase")).setSerializable(true);
        module.setStringProperty("Use_Clock_Resc","");
        ((JRGenericProperty) module.getStringProperty("Use_Clock_Resc")).setSerializable(true);

        // Migration Code
        JRMigratableHDLGenerator hdlGenerator = new JRMigratableHDLGenerator(
                "altera_lvds",
                "Altera LVDS SerDes",
                "/altera/altera_lvds/top",
                "migration_map_rx.csv",
                "Arria 10");
        // init must see the module before the generator is registered, so that it is ready by the
        // time the module looks it up as its IModuleGenerateHDL extension.
        hdlGenerator.init(module);
        module.addExtension(hdlGenerator, IModuleGenerateHDL.class);
        // end -- Migration code

        return true;
    }

    /**
     * Nothing to release; returns true so shutdown goes ahead.
     */
    @Override
    public boolean onModuleShutdown(T module)
    {

        return true;
    }


	/**
	 * Reads the module's stored properties and sets the derived RX settings on the module.
	 */
	@Override
	public boolean onModuleDataRetrieved(T module)
	{

		// "ON" in any letter case turns on the external-PLL page flag. Any other text, including
		// an empty string, turns it off.
		String m_ext_pll = module.getStringProperty("Ext_PLL").get();
		module.getBooleanProperty("EXT_PLL_MODE").set(m_ext_pll.equalsIgnoreCase("ON"));

		String m_le_serdes= module.getStringProperty("Le_Serdes").get();
		module.getBooleanProperty("USE_LE_MODE").set(m_le_serdes.equalsIgnoreCase("ON"));

	    // Also records the loaded DPA state in the static m_dpa_mode_old. Without this baseline,
	    // the first onModuleValidate would read the loaded state as a fresh switch and force the
	    // three DPA ports on or off.
	    String dpa_mode = module.getStringProperty("Enable_DPA_Mode").get();
	    module.getBooleanProperty("USE_DPA_MODE").set(dpa_mode.equalsIgnoreCase("ON"));
	    m_dpa_mode_old = dpa_mode.equalsIgnoreCase("ON");
	    if (m_dpa_mode_old)
	    {
	    	// When DPA is on, the reset flag reflects use of either the dpll reset port or the
	    	// plain reset port. Which one exists depends on the family: onModuleValidate later
	    	// drives rx_dpll_reset for Aurora devices and rx_reset for the others.
	    	module.getBooleanProperty("m_use_dpll_reset").set(module.getRx_dpll_reset().isUsed() || module.getRx_reset().isUsed());
	    	module.getBooleanProperty("m_use_fifo_reset").set(module.getRx_fifo_reset().isUsed());
	        module.getBooleanProperty("m_use_dpa_locked").set(module.getRx_dpa_locked().isUsed());
	    }

	    // Marks these model parameters as inactive.
	    module.getCYCLONEII_M4K_COMPATIBILITY().setActive(false);
        module.getLE_SERDES().setActive(false);
        module.getLVDS_RX().setActive(false);
        module.getOUTPUT_DATA_RATE().setActive(false);
        module.getPLL_FREQ().setActive(false);
        module.getSTRATIXIV_DPA_COMPATIBILITY().setActive(false);
        module.getUSING_FLEXIBLE_LVDS().setActive(false);
        module.getVALID_FREQS().setActive(false);
        module.getVALID_PHASE_INCLOCK().setActive(false);
        module.getVALID_PHASE_RXIN().setActive(false);


        // Rebuilt from the stored "1"/"0" strings here, and again inside the page-2 blocks below,
        // so a flag ends up set for any family.
        module.getBooleanProperty("USE_PLL_RESET_MODE").set(module.getStringProperty("Use_Pll_Areset").get().equalsIgnoreCase("1"));
        module.getBooleanProperty("USE_RX_LOCKED_MODE").set(module.getStringProperty("Use_Lock").get().equalsIgnoreCase("1"));
        ALTLVDS_UTILITIES.include_ARM_RX_PAGE3A(module);
        // Only the three page-2 results are kept. They decide below which family block loads the
        // PLL options. More than one block can run, and the later block overwrites the shared
        // flags.
        boolean include_ARM_RX_PAGE2  = ALTLVDS_UTILITIES.include_ARM_RX_PAGE2(module);
		ALTLVDS_UTILITIES.include_STX_RX_PAGE3(module);
		boolean include_STX_RX_PAGE2  = ALTLVDS_UTILITIES.include_STX_RX_PAGE2(module);
		boolean include_STXGX_RX_PAGE2  = ALTLVDS_UTILITIES.include_STXGX_RX_PAGE2(module);
		ALTLVDS_UTILITIES.include_ARM_RX_PAGE4(module);
		ALTLVDS_UTILITIES.include_ARM_RX_PAGE3B(module);


		String s_m_use_clock_resc= "";
		String m_use_common_pll= "";
		String m_freq_read = "";
		String m_period_read = "";
		double m_freq = 0;
		double m_period = 0;
		int m_data_rate = 0;
		float m_data_rate_float = 0;
		String m_inclock_align = "0";
		String in_phase_shift = "";
		String m_data_rate_read = "";
		// Data alignment counts as on if either the per-channel or the common data-align port is
		// in use, so old designs that used either port reopen with the option checked.
		module.getBooleanProperty("RX_DATA_ALIGN_MODE").set(module.getRx_channel_data_align().isUsed() || module.getRx_data_align().isUsed());
		module.getBooleanProperty("RX_CDA_RESET_MODE").set(module.getRx_cda_reset().isUsed());
		module.getBooleanProperty("RX_CDA_MAX_MODE").set(module.getRx_cda_max().isUsed());

		// Maps the stored resource text to a combo choice, ignoring letter case. Text beginning
		// with "AUTO" is also accepted, because onModuleValidate stores "Auto selection" as
		// "AUTO". Unknown or empty text selects "Auto selection" but leaves is_clock_resc_set
		// false, so onModuleValidate may still substitute the Dual-Regional choice.
		s_m_use_clock_resc = module.getStringProperty("Use_Clock_Resc").get();
		if (s_m_use_clock_resc.equalsIgnoreCase(CORECLK_SRC_RANGE[0]))
		{
			module.getStringProperty("m_use_clock_resc").set(CORECLK_SRC_RANGE[0]);
		    is_clock_resc_set=true;
		}
		else if (s_m_use_clock_resc.equalsIgnoreCase(CORECLK_SRC_RANGE[1]))
		{
			module.getStringProperty("m_use_clock_resc").set(CORECLK_SRC_RANGE[1]);
			is_clock_resc_set = true;
		}
		else if ((s_m_use_clock_resc.equalsIgnoreCase(CORECLK_SRC_RANGE[2])) || s_m_use_clock_resc.startsWith("AUTO"))
		{
			module.getStringProperty("m_use_clock_resc").set(CORECLK_SRC_RANGE[2]);
			is_clock_resc_set = true;
		}
		else if (s_m_use_clock_resc.equalsIgnoreCase(CORECLK_SRC_RANGE[3]))
		{
			module.getStringProperty("m_use_clock_resc").set(CORECLK_SRC_RANGE[3]);
			is_clock_resc_set = true;
		}
		else module.getStringProperty("m_use_clock_resc").set(CORECLK_SRC_RANGE[2]);
        m_use_common_pll = module.getStringProperty("Use_Common_Rx_Tx_Plls").get();
        module.getBooleanProperty("SHARE_PLL_MODE").set(m_use_common_pll.equalsIgnoreCase("1"));

        // A null value keeps the empty default, and empty or "N/A" becomes "0", so the
        // Double.valueOf call below always gets a number string. The same rule applies to the
        // period just after.
        if (module.getStringProperty("PLL_Freq").get() !=null) m_freq_read = module.getStringProperty("PLL_Freq").get();
        if (m_freq_read.equalsIgnoreCase("N/A") || m_freq_read.equalsIgnoreCase(""))
        	m_freq_read = "0";
        m_freq = Double.valueOf(m_freq_read);

        if (module.getStringProperty("PLL_Period").get() !=null) m_period_read = module.getStringProperty("PLL_Period").get();
        if (m_period_read.equalsIgnoreCase("N/A") || m_period_read.equalsIgnoreCase(""))
        	m_period_read = "0";

        m_period = Double.valueOf(m_period_read);

        // A null Data_rate is treated as "840". Empty, "N/A" and "UNUSED" mean no stored rate, and
        // the rate is then derived in the block below.
        if (module.getStringProperty("Data_rate").get()!= null) m_data_rate_read = module.getStringProperty("Data_rate").get();
        else m_data_rate_read = "840";
        if (m_data_rate_read.equalsIgnoreCase("") || m_data_rate_read.equalsIgnoreCase("N/A") || m_data_rate_read.equalsIgnoreCase("UNUSED"))
        {
        	String s_data_rate;
        	// Starts from the stored frequency string read as an integer. When that frequency lies
        	// in 300..800, it is used as the rate and the frequency and period strings are kept.
        	m_data_rate = Integer.valueOf(m_freq_read).intValue();
        	// Outside 300..800 the rate comes from OUTPUT_DATA_RATE, or 800 when that is null. The
        	// frequency is then the rate divided by 8 in integer arithmetic: for example, 840
        	// gives 105, and the period is that frequency's nanoseconds truncated to three
        	// decimals.
        	if (((m_freq < 300.0)) || ((m_freq > 800.0)))
        	{
        		if (module.getStringProperty("OUTPUT_DATA_RATE").get() !=null)
        		{
        			s_data_rate = module.getStringProperty("OUTPUT_DATA_RATE").getValueString();
        			m_data_rate = Integer.parseInt(s_data_rate);
        		}
        		else m_data_rate = 800;
        		m_data_rate_float = m_data_rate;
        		m_freq = m_data_rate /  8;
        		m_period =  Math.floor(ALTLVDS_UTILITIES.get_ns_from_freq(m_freq *  1.0E6) *  1000.0) / 1000.0;
        		m_freq_read = ALTLVDS_UTILITIES.dbl_to_string(m_freq, 2);
        		m_period_read = ALTLVDS_UTILITIES.dbl_to_string(m_period, 3);
        	}
        	m_data_rate_read = Double.toString(m_data_rate);
        }
        else m_data_rate_float = Float.valueOf(m_data_rate_read);

       	// "0" selects frequency entry. Any other value, including "1", selects period entry, and
       	// exactly one of the two flags ends up true.
       	String m_clock_rate_mode= module.getStringProperty("Clock_Mode").get();

        if (m_clock_rate_mode.equalsIgnoreCase("0"))
        {
        	module.getBooleanProperty("CLK_FREQ_MODE").set(true);
        	module.getBooleanProperty("CLK_PRD_MODE").set(false);
        }
        else
        {
        	module.getBooleanProperty("CLK_FREQ_MODE").set(false);
        	module.getBooleanProperty("CLK_PRD_MODE").set(true);
        }

        module.getStringProperty("CLK_FREQ_COMBO").set(m_freq_read);
        module.getStringProperty("CLK_PRD_COMBO").set(m_period_read);
        // Both page copies of the data rate start from the same float text, for example "840.0".
        // onModuleValidate later reads one of them and then copies it into the other.
        module.getStringProperty("m_data_rate_read_pg2").set(Float.toString(m_data_rate_float));
        module.getStringProperty("m_data_rate_read_pg3b").set(Float.toString(m_data_rate_float));

        // The inclock phase is loaded only for the two page layouts that show it. A missing value
        // ("", "N/A", "UNUSED") turns the alignment "0" into a phase shift through
        // convert_alignment_to_phase_shift. The result fills both phase combos, and
        // onModuleValidate writes it back to pINCLOCK_PHASE_SHIFT from RXIN_PHASE_COMBO.
        if (include_STX_RX_PAGE2 || include_ARM_RX_PAGE2)
        {
        	if (module.getStringProperty("pINCLOCK_PHASE_SHIFT").get() !=null) in_phase_shift = module.getStringProperty("pINCLOCK_PHASE_SHIFT").get();
        	if (in_phase_shift.equalsIgnoreCase("") || in_phase_shift.equalsIgnoreCase("N/A") || in_phase_shift.equalsIgnoreCase("UNUSED"))
    		{
        		m_inclock_align = ALTLVDS_UTILITIES.convert_alignment_to_phase_shift(m_inclock_align);
    		}
        	else m_inclock_align = in_phase_shift;
        	if (in_phase_shift.equalsIgnoreCase("") || in_phase_shift.equalsIgnoreCase("N/A") || in_phase_shift.equalsIgnoreCase("UNUSED"))
    		{
    		    m_inclock_align = ALTLVDS_UTILITIES.convert_alignment_to_phase_shift(m_inclock_align);
    		}
        	else m_inclock_align = in_phase_shift;
        	module.getStringProperty("INCLK_PHASE_COMBO").set(m_inclock_align);
        	module.getStringProperty("RXIN_PHASE_COMBO").set(m_inclock_align);
        }

        // Fallback chain for the factor: the stored string; if empty or "N/A", then "0"; if "0",
        // then the DESERIALIZATION_FACTOR parameter; if that is 0 too, then "4". The channel count
        // falls back to "1". For example, "" with parameter 10 gives 10.
        String m_num_channel= module.getStringProperty("Num_Channel").get();
        String m_deser_factor = module.getStringProperty("Deser_Factor").get();
        if (m_deser_factor.equalsIgnoreCase("N/A") || m_deser_factor.equalsIgnoreCase("")) m_deser_factor = "0";
        if (m_num_channel.equalsIgnoreCase("N/A") || m_num_channel.equalsIgnoreCase("")) m_num_channel = "1";
        if (m_deser_factor.equalsIgnoreCase("0"))
        {
               m_deser_factor = module.getDESERIALIZATION_FACTOR().get().toString();
        }
        if (m_deser_factor.equalsIgnoreCase("0")) m_deser_factor = "4";

        // Saved so that onModuleValidate can tell whether the user changed the factor since
        // loading, and reset ALIGN_PULSE_COMBO only then.
        old_deser_factor = Integer.valueOf(m_deser_factor).intValue();

        module.getIntProperty("DES_FACTOR_COMBO").set(Integer.valueOf(m_deser_factor));
        module.getIntProperty("NUM_CHAN_COMBO").set(Integer.valueOf(m_num_channel));
        String m_use_no_phase_shift = "";
        String m_self_reset_on_loss_lock = "";
        // Page-2 families with PLL mode options read the PLL mode, phase and self-reset
        // parameters. The FIFO, raw error, lock window and lock count settings are reset to
        // defaults (off, off, 0 and 2).
        if (include_STX_RX_PAGE2)
        {
			module.getBooleanProperty("m_normal_pll_mode").set(!( module.getPLL_OPERATION_MODE().get().equalsIgnoreCase("SOURCE_SYNCHRONOUS")));
			m_use_no_phase_shift = module.getUSE_NO_PHASE_SHIFT().get();
			module.getBooleanProperty("ALIGN_CLK_MODE").set(m_use_no_phase_shift.equalsIgnoreCase("OFF"));
			m_self_reset_on_loss_lock = module.getPLL_SELF_RESET_ON_LOSS_LOCK().get();
			module.getBooleanProperty("RESET_LOSS_MODE").set(m_self_reset_on_loss_lock.equalsIgnoreCase("ON"));
			module.getBooleanProperty("USE_PLL_RESET_MODE").set(module.getStringProperty("Use_Pll_Areset").get().equalsIgnoreCase("1"));
			module.getBooleanProperty("USE_RX_LOCKED_MODE").set(module.getStringProperty("Use_Lock").get().equalsIgnoreCase("1"));
			module.getBooleanProperty("m_enable_fifo").set(false);
			module.getBooleanProperty("m_use_rawperror").set(false);
			module.getIntProperty("m_dpa_lock_win").set(Integer.valueOf(0));
			module.getIntProperty("m_dpa_lock_cnt").set(Integer.valueOf(2));
        }
        String m_use_pll_enable= module.getStringProperty("PLL_Enable").get();
        module.getBooleanProperty("USE_RX_PLL_ENABLE_MODE").set(m_use_pll_enable.equalsIgnoreCase("1"));

        // Another page-2 layout with no PLL mode options. These flags are forced off while the
        // same FIFO and lock defaults are applied.
        if (include_ARM_RX_PAGE2)
        {
        	module.getBooleanProperty("USE_PLL_RESET_MODE").set(module.getStringProperty("Use_Pll_Areset").get().equalsIgnoreCase("1"));
        	module.getBooleanProperty("USE_RX_LOCKED_MODE").set(module.getStringProperty("Use_Lock").get().equalsIgnoreCase("1"));
        	module.getBooleanProperty("m_normal_pll_mode").set(false);
        	module.getBooleanProperty("ALIGN_CLK_MODE").set(false);
        	module.getBooleanProperty("RESET_LOSS_MODE").set(false);
        	module.getBooleanProperty("m_enable_fifo").set(false);
        	module.getBooleanProperty("m_use_rawperror").set(false);
        	module.getIntProperty("m_dpa_lock_win").set(Integer.valueOf(0));
        	module.getIntProperty("m_dpa_lock_cnt").set(Integer.valueOf(2));
        }

        // The only page-2 layout that loads the FIFO, raw error, lock window and lock count from
        // their stored strings. Integer.valueOf needs the window and count strings to hold plain
        // integers; their defaults are "0".
        if (include_STXGX_RX_PAGE2)
        {
        	module.getBooleanProperty("m_enable_fifo").set(module.getStringProperty("Enable_FIFO_DPA_Channels").get().equals("1"));
        	module.getBooleanProperty("m_use_rawperror").set(module.getStringProperty("Use_Rawperror").get().equals("1"));
        	module.getIntProperty("m_dpa_lock_win").set(Integer.valueOf(module.getStringProperty("Dpll_Lock_Window").get()));
        	module.getIntProperty("m_dpa_lock_cnt").set(Integer.valueOf(module.getStringProperty("Dpll_Lock_Count").get()));
        	module.getBooleanProperty("m_normal_pll_mode").set(false);
        	module.getBooleanProperty("ALIGN_CLK_MODE").set(false);
        	module.getBooleanProperty("RESET_LOSS_MODE").set(false);
        	module.getBooleanProperty("USE_PLL_RESET_MODE").set(module.getStringProperty("Use_Pll_Areset").get().equalsIgnoreCase("1"));
        	module.getBooleanProperty("USE_RX_LOCKED_MODE").set(module.getStringProperty("Use_Lock").get().equalsIgnoreCase("1"));
        }

        module.getBooleanProperty("RX_DATA_RESET_MODE").set(module.getRx_data_reset().isUsed());
        module.getBooleanProperty("m_use_dpll_hold").set(module.getRx_dpll_hold().isUsed());
        module.getBooleanProperty("m_use_divfwdclk").set(module.getRx_divfwdclk().isUsed());
        // Rebuilds a signed page value from the unsigned magnitude plus the ON/OFF sign parameter.
        // A null magnitude counts as 0.
        int m_ppm_drift_read=0;
        boolean is_neg_ppm_drift;
        if (module.getSIM_DPA_NET_PPM_VARIATION().get() != null)  m_ppm_drift_read = module.getSIM_DPA_NET_PPM_VARIATION().get().intValue();
        is_neg_ppm_drift = module.getSIM_DPA_IS_NEGATIVE_PPM_DRIFT().get().equalsIgnoreCase("ON");
        // Subtracting twice the value negates it: 50 with the negative flag ON becomes 50 - 100 =
        // -50. onModuleValidate splits the sign off again before storing it.
        if ((is_neg_ppm_drift) && (m_ppm_drift_read > 0))
                  m_ppm_drift_read -= (2 * m_ppm_drift_read);
        module.getIntProperty("m_ppm_drift").set(Integer.valueOf(m_ppm_drift_read));
		// The two lose-lock buttons are complementary. A null "one change" state selects neither,
		// because the "two changes" button is set false.
		if (module.getBooleanProperty("m_lose_lock_one_change_button").get() !=null)
		{
			module.getBooleanProperty("m_lose_lock_two_changes_button").set(!module.getBooleanProperty("m_lose_lock_one_change_button").get());
		}
		else module.getBooleanProperty("m_lose_lock_two_changes_button").set(false);


        if (module.getENABLE_DPA_INITIAL_PHASE_SELECTION().get() !=null)  module.getBooleanProperty("m_ena_dpa_init_phase").set(((module.getENABLE_DPA_INITIAL_PHASE_SELECTION().get().equalsIgnoreCase("ON"))));
        // The stored phase is an index that is multiplied by 45 to match a combo entry: 3 becomes
        // "135". onModuleValidate divides by 45 to store it back.
        if (module.getDPA_INITIAL_PHASE_VALUE().get() !=null)
        {
          int dpa_initial_phase = module.getDPA_INITIAL_PHASE_VALUE().get();
          dpa_initial_phase = dpa_initial_phase * 45;
          module.getStringProperty("m_dpa_init_phase_combo").set(Integer.toString(dpa_initial_phase));
        }

        if (module.getENABLE_DPA_ALIGN_TO_RISING_EDGE_ONLY().get() !=null)  module.getBooleanProperty("m_dpa_align_to_rising_edge").set(((module.getENABLE_DPA_ALIGN_TO_RISING_EDGE_ONLY().get().equalsIgnoreCase("ON"))));
        if (module.getRx_dpa_lock_reset().get() !=null)  module.getBooleanProperty("m_use_dpa_lock_reset").set(module.getRx_dpa_lock_reset().get());
        if (module.getENABLE_DPA_PLL_CALIBRATION().get() !=null)  module.getBooleanProperty("m_use_pll_calibration").set(((module.getENABLE_DPA_PLL_CALIBRATION().get().equalsIgnoreCase("ON"))));
        else  module.getBooleanProperty("m_use_pll_calibration").set(false);
        if (module.getDpa_pll_recal().get() !=null)       module.getBooleanProperty("m_use_pll_recalibrate").set(module.getDpa_pll_recal().isUsed());
        else  module.getBooleanProperty("m_use_pll_recalibrate").set(false);


       		 // Registered outputs are on only for the exact string "1". The bitslip and
       		 // rising-edge options below take similar null-guarded defaults (0 and false).
       		 if (module.getStringProperty("Reg_InOut").get() !=null)  module.getBooleanProperty("REG_OUTPUTS_MODE").set(((module.getStringProperty("Reg_InOut").get().equals("1"))));
       		 else  module.getBooleanProperty("REG_OUTPUTS_MODE").set(false);
       		 if (module.getIntProperty("Bitslip").get() !=null)  module.getIntProperty("ALIGN_PULSE_COMBO").set(module.getIntProperty("Bitslip").get());
       		 else  module.getIntProperty("ALIGN_PULSE_COMBO").set(0);
       		 // Any value other than "FALLING_EDGE" counts as rising-edge alignment. A null value
       		 // leaves the option off.
       		 if (module.getRX_ALIGN_DATA_REG().get() !=null)       module.getBooleanProperty("ALIGN_RISE_MODE").set(!((module.getRX_ALIGN_DATA_REG().get().equalsIgnoreCase("FALLING_EDGE"))));
       		 else  module.getBooleanProperty("ALIGN_RISE_MODE").set(false);



        String buffer_impl ="";

        // Exactly one of the three buffer buttons is set when the parameter holds "MUX", "LES" or
        // "RAM", ignoring case. An empty or null parameter selects RAM, and onModuleValidate maps
        // the buttons back to the same three strings.
        if (module.getBUFFER_IMPLEMENTATION().get() !=null)  buffer_impl = module.getBUFFER_IMPLEMENTATION().get();
        if (!buffer_impl.equals(""))
                  {

        	module.getBooleanProperty("m_mux_button").set(buffer_impl.equalsIgnoreCase("MUX"));
        	module.getBooleanProperty("m_le_button").set(buffer_impl.equalsIgnoreCase("LES"));
        	module.getBooleanProperty("m_ram_button").set(buffer_impl.equalsIgnoreCase("RAM"));

                  }
        else
                  {
    		      module.getBooleanProperty("m_mux_button").set(false);
    		      module.getBooleanProperty("m_le_button").set(false);
    		      module.getBooleanProperty("m_ram_button").set(true);
                  }

       boolean m_use_data_align = false;
       boolean is_m_use_bitslip_chl = false;
       if (module.getBooleanProperty("RX_DATA_ALIGN_MODE").get()  !=null)
    	   m_use_data_align = module.getBooleanProperty("RX_DATA_ALIGN_MODE").get();
       // Per-channel bitslip applies only when the channel align port is in use and there is more
       // than one channel. Its reset flag then follows rx_cda_reset, otherwise it follows
       // rx_data_align_reset.
       if (m_use_data_align)
               {
            	   is_m_use_bitslip_chl = module.getRx_channel_data_align().isUsed() && (Integer.valueOf(m_num_channel).intValue() > 1);
            	   module.getBooleanProperty("m_use_bitslip_chl").set(is_m_use_bitslip_chl);
            	   if (is_m_use_bitslip_chl)
            		   module.getBooleanProperty("m_use_bitslip_reset").set( module.getRx_cda_reset().isUsed());
            	   else
            		   module.getBooleanProperty("m_use_bitslip_reset").set(  module.getRx_data_align_reset().isUsed());
               }
       else
               {
     		      module.getBooleanProperty("m_use_bitslip_chl").set(false);
    		      module.getBooleanProperty("m_use_bitslip_reset").set(false);

               }
       // The side-bank option reflects a PLL_OPERATION_MODE of "DIRECT" on Cyclone V.
       // onModuleValidate writes DIRECT or NORMAL back from this flag for that family.
       if (ALTLVDS_UTILITIES.mfam_family_cyclonev(module) && module.getPLL_OPERATION_MODE().get().equalsIgnoreCase("DIRECT"))
    	   module.getBooleanProperty("CV_USES_SIDE_BANK").set(true);
       else module.getBooleanProperty("CV_USES_SIDE_BANK").set(false);

		return true;



}


	/**
	 * Tests run in priority order, and the first match wins. A Cyclone V device gets its list even
	 * if it would also pass a later test, and an Aurora device gets the 8/10 list only while DPA
	 * is on.
	 */
	private Integer[] get_deserialization_list(T module) {
		Integer[] deser_list;

		if (ALTLVDS_UTILITIES.mfam_family_cyclonev(module)) {
			deser_list = CYCLONEV_FAMILY_DESER_FACTORS;
		}
		else if (ALTLVDS_UTILITIES.is_yeager_style_device(module)) {
			deser_list = YEAGER_FAMILY_PARTIAL_DESER_FACTORS;
		} 
		else if (ALTLVDS_UTILITIES.is_aurora_device(module) &&
				module.getBooleanProperty("USE_DPA_MODE").get().booleanValue()) {
			deser_list = AURORA_FAMILY_DESER_FACTORS;
		}
		else if (ALTLVDS_UTILITIES.is_titan_device(module)) {
			deser_list = TITAN_FAMILY_DESER_FACTORS;
		}
		else if (ALTLVDS_UTILITIES.is_armstrong_device(module)) {
			deser_list = ARMSTRONG_FAMILY_DESER_FACTORS;
		}
		else if (ALTLVDS_UTILITIES.using_flexible_lvds(module)) {
			deser_list = FLEXIBLE_DESER_FACTORS;
		}
		else {
			deser_list = DEFAULT_DESER_FACTORS;
		}
		
		return deser_list;
	}

	/**
	 * Titan is tested before Armstrong and Yeager family, so a device that passes several tests
	 * gets the Titan list. All others get 1..18.
	 */
	private Integer[] get_num_channel_list(T module) {
		Integer[] chan_list;

		if (ALTLVDS_UTILITIES.is_titan_device(module))
		{
			chan_list = TITAN_FAMILY_CHANNEL_LISTS;
		}
		else if (ALTLVDS_UTILITIES.is_armstrong_device(module))
		{
			chan_list = ARMSTRONG_FAMILY_CHANNEL_LISTS;
		}
		else if (ALTLVDS_UTILITIES.is_yeager_family_device(module)) {
			chan_list = YEAGER_FAMILY_CHANNEL_LISTS;
		}
		else {
			chan_list = OTHER_FAMILY_CHANNEL_LISTS;
		}

		return chan_list;
	}

	/**
	 * Flexible LVDS is checked first. Yeager-family and Armstrong devices use the mixed
	 * Yeager/STXII lists. Any other device gets null, which update_outclock_divide_by treats as
	 * "leave the divider alone".
	 */
	private Integer[] get_outclock_divide_by_list(T module) {
		int desFactor = module.getIntProperty("DES_FACTOR_COMBO").get().intValue();
		Integer[] outclock_divide_list = null;
		if (ALTLVDS_UTILITIES.using_flexible_lvds(module)) {
			switch (desFactor) {
			case 4:
				outclock_divide_list = FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_4;
				break;
			case 5:
				outclock_divide_list = FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_5;
				break;
			case 6:
				outclock_divide_list = FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_6;
				break;
			case 7:
				outclock_divide_list = FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_7;
				break;
			case 8:
				outclock_divide_list = FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_8;
				break;
			case 9:
				outclock_divide_list = FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_9;
				break;
			case 10:
				outclock_divide_list = FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_10;
				break;
			default:
				outclock_divide_list = FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_OTHERS;
				break;
			}
			
		}
		else if (ALTLVDS_UTILITIES.is_yeager_family_device(module) || ALTLVDS_UTILITIES.is_armstrong_device(module))
		{
			switch (desFactor) {
			case 3:
				outclock_divide_list = STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_3;
				break;
			case 4:
				outclock_divide_list = YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_4;
				break;
			case 5:
				outclock_divide_list = STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_5;
				break;
			case 6:
				outclock_divide_list = STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_6;
				break;
			case 7:
				outclock_divide_list = YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_7;
				break;
			case 8:
				outclock_divide_list = YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_8;
				break;
			case 9:
				outclock_divide_list = STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_9;
				break;
			case 10:
				outclock_divide_list = YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_10;
				break;
			default:
				outclock_divide_list = YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_OTHERS;
				break;
			}
		}

		return outclock_divide_list;
	}

	/**
	 * Picks the duty choices for the outclock. An odd factor whose divider equals the factor
	 * (excluding the mfam_family_cyclone family) gets one value from 5→60, 7→57, 9→56. A divider
	 * of twice the factor gets 50 plus that value, for example factor 7 with divider 14 gives
	 * {50,57}. All other cases get {50}, and only then is the value forced to 50.
	 */
	private void add_outclock_duty_cycle_combo_info(T module, int desFactor, int outClkDiv) {
		if (ALTLVDS_UTILITIES.using_flexible_lvds(module) && ((desFactor % 2) == 1) && outClkDiv == desFactor && !(ALTLVDS_UTILITIES.mfam_family_cyclone(module)) )
		{
			OUTCLK_DUTY_RANGE = new Integer[1];
			if (desFactor == 5)
				OUTCLK_DUTY_RANGE[0] = 60;
			else if (desFactor == 7)
				OUTCLK_DUTY_RANGE[0] = 57;
			else if (desFactor == 9)
				OUTCLK_DUTY_RANGE[0] = 56;
			else
				OUTCLK_DUTY_RANGE[0] = 50;
		}
		else 		if (ALTLVDS_UTILITIES.using_flexible_lvds(module) && ((desFactor % 2) == 1) && outClkDiv == desFactor*2)
		{
			OUTCLK_DUTY_RANGE = new Integer[2];
			OUTCLK_DUTY_RANGE[0] = 50;
			if (desFactor == 5)
				OUTCLK_DUTY_RANGE[1] = 60;
			else if (desFactor == 7)
				OUTCLK_DUTY_RANGE[1] = 57;
			else if (desFactor == 9)
				OUTCLK_DUTY_RANGE[1] = 56;
			else
				OUTCLK_DUTY_RANGE[1] = 50;
		}
		else
		{
			OUTCLK_DUTY_RANGE = new Integer[1];
			OUTCLK_DUTY_RANGE[0] = 50;
			module.getIntProperty("OUTCLK_DUTY_COMBO").set(OUTCLK_DUTY_RANGE[0]);
		}
		module.getIntProperty("OUTCLK_DUTY_COMBO").setAltValue(OUTCLK_DUTY_RANGE);
	}

	/**
	 * Keeps the current divider if it appears in the list for this family and factor. Otherwise it
	 * resets to 2 when flexible LVDS passes the wider condition, or to 1. Then the combo's choices
	 * are replaced. A null list changes nothing.
	 */
	private void update_outclock_divide_by(T module) {
		int m_outclock_divide_by = module.getIntProperty("DIVIDE_FACTOR_COMBO").get().intValue();
		Integer[] outclock_divide_by_list = null;
		
		outclock_divide_by_list = get_outclock_divide_by_list(module);

		if (outclock_divide_by_list != null)
		{
			boolean found = false;
			for (int i=0; i<outclock_divide_by_list.length; ++i)
			{
				if (outclock_divide_by_list[i].intValue() == m_outclock_divide_by)
				{
					found = true;
				}
			}

			// Example: flexible LVDS with factor 8 and a divider of 3 finds no match in
			// {2,4,8,16}, so the divider becomes 2.
			if (found == false)
			{
				if (ALTLVDS_UTILITIES.is_yeager_device(module) || ALTLVDS_UTILITIES.is_aurora_device(module) || ALTLVDS_UTILITIES.is_armstrong_device(module) || (ALTLVDS_UTILITIES.using_flexible_lvds(module) && !ALTLVDS_UTILITIES.using_external_pll(module) && !ALTLVDS_UTILITIES.basic_deser_factors(module)) )
				{
					if (ALTLVDS_UTILITIES.using_flexible_lvds(module))
					{
						module.getIntProperty("DIVIDE_FACTOR_COMBO").set(2);
					}
					else
					{
						module.getIntProperty("DIVIDE_FACTOR_COMBO").set(1);
					}
				}
				else
				{
					module.getIntProperty("DIVIDE_FACTOR_COMBO").set(1);
				}
			}

			module.getIntProperty("DIVIDE_FACTOR_COMBO").setAltValue(outclock_divide_by_list);
		}
	}

	/**
	 * Posts an error for a factor of 0 or less, or for one missing from the family list. Flexible
	 * LVDS accepts any positive factor. Nothing is changed on the module; only messages are sent.
	 */
	private void check_deserialization_factor(T module, IMessageLogger logger) {
		int desFactor = module.getIntProperty("DES_FACTOR_COMBO").get().intValue();
		boolean found = false;
		if (desFactor <= 0) {
			postMessage(logger, "Illegal value for the deserialization factor",
					EMessageLevel.Error);
		}
		else
		{
			Integer[] deser_list = null;
			
			deser_list = get_deserialization_list(module);

			if (deser_list != null)
			{
				if (ALTLVDS_UTILITIES.using_flexible_lvds(module)) {
					found = true;
				}
				else
				{
					for (int i=0; i<deser_list.length; ++i)
					{
						if (deser_list[i].intValue() == desFactor)
						{
							found = true;
						}
					}
					// Armstrong devices also accept 3, 5 and 9 even when the list lacks them. This
					// matches the add_deser_factor rule in onModuleValidate, which keeps such a
					// factor in the combo.
					if (found == false && ALTLVDS_UTILITIES.is_armstrong_device(module))
					{
						found = ((desFactor == 3) || (desFactor == 5) || (desFactor == 9));
					}
				}
				if (found == false)
				{
					postMessage(logger, "Illegal value for the deserialization factor",
							EMessageLevel.Error);
				}
			}
		}
	}

	/**
	 * Wraps text in a Message with EMessageID.Other. Warning and Error keep their level, and every
	 * other level is sent as Info.
	 */
	void postMessage(IMessageLogger logger, String messageString,
			EMessageLevel level) {
		Message m = Message.create(EMessageID.Other);
		if (level.equals(EMessageLevel.Warning)) {
			m.setLevel(EMessageLevel.Warning);
		} else if (level.equals(EMessageLevel.Error)) {
			m.setLevel(EMessageLevel.Error);
		} else {
			m.setLevel(EMessageLevel.Info);
		}
		m.setProblemDescription(messageString);
		logger.receiveMessage(m);
	}

    /**
     * Runs on each validation and is the reverse of onModuleDataRetrieved. It derives the flags
     * for family and page, reconciles the combos with the family lists, sizes and enables ports,
     * writes the HDL parameters and stored strings, and posts messages. Returns true even when
     * error messages were posted. Port usage relies on set_all_param_used running first and
     * set_port_param_unused marking items off afterwards.
     */
    @Override
    public boolean onModuleValidate(final T module, final IMessageLogger logger) {
        // Every optional parameter is marked used first. Later branches mark the ones that do not
        // apply as unused, so a parameter left unused by a previous run becomes used again when
        // the user changes options.
        set_all_param_used(module);
        module.getBooleanProperty("BASIC_REG_INOUT_MODE").set(module.getBooleanProperty("REG_OUTPUTS_MODE").get());

        JRIModuleContext moduleContext = module.getExtension(JRIModuleContext.class);
        IDeviceFamily curDeviceFamily;
        // The family comes from the module context when one is present, otherwise the literal
        // "Stratix" is used. Every family helper called below reads this value, so it must be set
        // before them.
        if (moduleContext != null) {
            curDeviceFamily = moduleContext.getCurDevicefamily();
            module.getINTENDED_DEVICE_FAMILY().set(curDeviceFamily.getDisplayName());
        }
        else {
            module.getINTENDED_DEVICE_FAMILY().set("Stratix");
        }

        boolean add_deser_factor;
        int numChan = 0;
        numChan = module.getIntProperty("NUM_CHAN_COMBO").get();
        int desFactor = module.getIntProperty("DES_FACTOR_COMBO").get();

        // The lists are chosen from the current family and DPA flag. numChan and desFactor are
        // read again after update_combo, because it may replace them with the first list entry.
        Integer[] desFactor_list = this.get_deserialization_list(module);
        Integer[] numChan_list = this.get_num_channel_list(module);

        numChan = module.getIntProperty("NUM_CHAN_COMBO").get();
        desFactor = module.getIntProperty("DES_FACTOR_COMBO").get();

        boolean isBasicDesFactor = ALTLVDS_UTILITIES.basic_deser_factors(module);
        boolean isLeSerdes = ALTLVDS_UTILITIES.using_le_serdes(module);
        boolean hasFlexLVDS = ALTLVDS_UTILITIES.mfam_family_has_flexible_lvds(module);
        boolean isUseExtPLL = ALTLVDS_UTILITIES.using_external_pll(module);
        boolean isArmstrong = ALTLVDS_UTILITIES.is_armstrong_device(module);
        boolean isAurora = ALTLVDS_UTILITIES.is_aurora_device(module);
        boolean isTitan = ALTLVDS_UTILITIES.is_titan_device(module);
        boolean isYeager = ALTLVDS_UTILITIES.is_yeager_family_device(module);
        boolean is_arriaii_device = ALTLVDS_UTILITIES.is_arriaii_device(module);
        boolean isStratixv = ALTLVDS_UTILITIES.mfam_family_stratixv(module);
        boolean isArriav = ALTLVDS_UTILITIES.mfam_family_arriav(module);
        boolean isCyclonev = ALTLVDS_UTILITIES.mfam_family_cyclonev(module);


        boolean isUseFlexLVDS = ALTLVDS_UTILITIES.using_flexible_lvds(module);
        boolean isValidFlexDesFactor;

        isValidFlexDesFactor = ALTLVDS_UTILITIES.is_valid_flexible_lvds_ext_pll_deser_factor(module);
        boolean isBasic = isBasicDesFactor;
        boolean include_ARM_RX_PAGE3A = ALTLVDS_UTILITIES.include_ARM_RX_PAGE3A(module);
        boolean include_ARM_RX_PAGE3 = ALTLVDS_UTILITIES.include_ARM_RX_PAGE3(module);
        boolean include_ARM_RX_PAGE2 = ALTLVDS_UTILITIES.include_ARM_RX_PAGE2(module);

        boolean include_STX_RX_PAGE3 = ALTLVDS_UTILITIES.include_STX_RX_PAGE3(module);
        boolean include_STX_RX_PAGE2 = ALTLVDS_UTILITIES.include_STX_RX_PAGE2(module);

        boolean include_STXGX_RX_PAGE2 = ALTLVDS_UTILITIES.include_STXGX_RX_PAGE2(module);
        boolean include_STXGX_RX_PAGE3 = ALTLVDS_UTILITIES.include_STXGX_RX_PAGE3(module);

        boolean include_ARM_RX_PAGE4 = ALTLVDS_UTILITIES.include_ARM_RX_PAGE4(module);
        boolean include_ARM_RX_PAGE3B = ALTLVDS_UTILITIES.include_ARM_RX_PAGE3B(module);
        boolean include_ARM_RX_PAGE5 = ALTLVDS_UTILITIES.include_ARM_RX_PAGE5(module);

        // Port widths start at zero on each pass. Ports that are given a width later get it back;
        // the rest stay at zero.
        module.getRx_locked().setCurWidthBase(0);
        module.getRx_locked().setCurWidth(0);
        module.getRx_outclock().setCurWidthBase(0);
        module.getRx_outclock().setCurWidth(0);
        module.getPll_areset().setCurWidthBase(0);
        module.getPll_areset().setCurWidth(0);
        module.getRx_enable().setCurWidthBase(0);
        module.getRx_enable().setCurWidth(0);
        module.getRx_syncclock().setCurWidthBase(0);
        module.getRx_syncclock().setCurWidth(0);
        module.getRx_pll_enable().setCurWidthBase(0);
        module.getRx_pll_enable().setCurWidth(0);
        module.getRx_data_align().setCurWidthBase(0);
        module.getRx_data_align().setCurWidth(0);
        module.getRx_data_align_reset().setCurWidthBase(0);
        module.getRx_data_align_reset().setCurWidth(0);
        module.getRx_data_reset().setCurWidthBase(0);
        module.getRx_data_reset().setCurWidth(0);
        module.getRx_readclock().setCurWidthBase(0);
        module.getRx_readclock().setCurWidth(0);
        module.getRx_deskew().setCurWidthBase(0);
        module.getRx_deskew().setCurWidth(0);
        module.getPll_phasedone().setCurWidthBase(0);
        module.getPll_phasedone().setCurWidth(0);
        module.getPll_phasestep().setCurWidthBase(0);
        module.getPll_phasestep().setCurWidth(0);
        module.getPll_phaseupdown().setCurWidthBase(0);
        module.getPll_phaseupdown().setCurWidth(0);
        module.getPll_scanclk().setCurWidthBase(0);
        module.getPll_scanclk().setCurWidth(0);
        module.getRx_dpaclock().setCurWidthBase(0);
        module.getRx_dpaclock().setCurWidth(0);

     // Set the channel combo to contain the available choices from the list
        this.update_combo(module, "m_num_channel_combo", numChan_list, numChan, true);

    // Set the deserialization combo to contain the available choices from the list
        add_deser_factor = isArmstrong && (desFactor == 3 || desFactor == 5 || desFactor == 9);
        // A factor outside the list is prepended to the combo instead of being replaced, for
        // Armstrong with 3, 5 or 9 or for any flexible-LVDS device. The channel combo above always
        // allows this.
        add_deser_factor = add_deser_factor || isUseFlexLVDS;
        this.update_combo(module, "m_deser_factor_combo", desFactor_list, desFactor, add_deser_factor);
        // Re-read because update_combo may have set the first list entry when the previous value
        // was not allowed.
        numChan = module.getIntProperty("NUM_CHAN_COMBO").get();
        desFactor = module.getIntProperty("DES_FACTOR_COMBO").get();


        module.getStringProperty("USING_FLEXIBLE_LVDS").set(ALTLVDS_UTILITIES.using_flexible_lvds(module) ? "1" : "0");
        module.getStringProperty("LE_SERDES").set(module.getStringProperty("Le_Serdes").get().equalsIgnoreCase("ON") ? "1" : "0");

        // LE mode is turned on for LE serdes with a non-basic factor on families that have
        // flexible LVDS. The newer-family check just after takes priority, because it runs second.
        if (isLeSerdes
                && !isBasic
                && hasFlexLVDS) {
            module.getBooleanProperty("USE_LE_MODE").set(true);
        }
    //	 Disable the LE mode for newer families
        if (isStratixv
                || isArriav
                || isCyclonev) {
            module.getBooleanProperty("USE_LE_MODE").set(false);
        }

        if (numChan <= 0) {
            this.postMessage(logger, "Illegal value for the number of channels", EMessageLevel.Error);
        }
        this.check_deserialization_factor(module, logger);
    // Change the align pulse combo based on the deserialization factor change
        if (this.old_deser_factor != desFactor) {
            // ALIGN_PULSE_COMBO follows the factor only when the factor changes, so a bitslip
            // value picked by the user survives validations that leave the factor unchanged.
            module.getIntProperty("ALIGN_PULSE_COMBO").set(desFactor);
        }
        this.old_deser_factor = desFactor;

        boolean m_basic_reg_inout = (boolean)module.getBooleanProperty("REG_OUTPUTS_MODE").get();
        boolean m_ext_pll = (boolean)module.getBooleanProperty("EXT_PLL_MODE").get();
        // By operator precedence this reads as (Armstrong, or flexible LVDS with a valid
        // external-PLL factor) with an external PLL and registered outputs off.
        if ((isArmstrong
                || isUseFlexLVDS
                && isValidFlexDesFactor)
                && m_ext_pll
                && !m_basic_reg_inout) {
            module.getBooleanProperty("REG_OUTPUTS_MODE").set(false);
        }


        String lvds_text = "";
        if (isLeSerdes
                && !isBasic
                && module.getBooleanProperty("USE_LE_MODE").get()) {
            lvds_text = "The receiver starts capturing the LVDS stream at the fast clock edge.";
            if (!hasFlexLVDS) {
                lvds_text = lvds_text + ". This is intended for slow speeds and byte alignment may be different from the hard SERDES implementation.";
            }
        }
        if (!lvds_text.equals("")) {
            this.postMessage(logger, lvds_text, EMessageLevel.Info);
        }
        // By precedence, the external PLL is turned off for a basic factor, or for a non-Armstrong
        // device that is either not flexible LVDS or has a factor that is invalid for an external
        // PLL.
        if (isBasic
            || !isArmstrong
                && (!isUseFlexLVDS
                || !isValidFlexDesFactor)){
        module.getBooleanProperty("EXT_PLL_MODE").set(false); //ext_pll OFF
        }

        // DPA stays selectable only on Armstrong and Aurora devices, and is turned off everywhere
        // else before the port logic below reads it.
        if (!isArmstrong
                && !isAurora) {
        module.getBooleanProperty("USE_DPA_MODE").set(false);
        }

        int outclkDivideBy = module.getIntProperty("DIVIDE_FACTOR_COMBO").get();
        // With an external PLL, a divider of 0 or less is raised to 1.
        if (isUseExtPLL
            && outclkDivideBy <= 0) {
            module.getIntProperty("DIVIDE_FACTOR_COMBO").set(1);
        }

        boolean has_pll_mode_option = ALTLVDS_UTILITIES.has_pll_mode_option(module);
        boolean has_pll_self_reset_support = ALTLVDS_UTILITIES.has_pll_self_reset_support(module);
        boolean is_m_use_pll_calibration = (boolean)module.getBooleanProperty("m_use_pll_calibration").get();
        boolean usePg3DataRate = is_m_use_pll_calibration && isUseExtPLL;
        float data_rate_value;
        // An unparsable page-2 rate falls back to 800.0, and the fallback is written back, so the
        // Float.valueOf on the same property below gets a number.
        try {
            data_rate_value = Float.valueOf(module.getStringProperty("m_data_rate_read_pg2").get());
        }
        catch (Exception e) {
            data_rate_value = 800.0F;
        }
        module.getStringProperty("m_data_rate_read_pg2").set(Float.toString(data_rate_value)); // fall back to the default data rate if the user input cannot be parsed
        float m_data_rate;
        // The page-3B copy of the rate is read only when that page is shown and PLL calibration
        // runs with an external PLL. Otherwise the page-2 copy is read.
        if(include_ARM_RX_PAGE3B  && usePg3DataRate) {
            String data_rate_string = module.getStringProperty("m_data_rate_read_pg3b").get();
            m_data_rate = java.lang.Float.valueOf(data_rate_string);
        }
        else {
            String data_rate_string = module.getStringProperty("m_data_rate_read_pg2").get();
            m_data_rate = java.lang.Float.valueOf(data_rate_string);
        }
        boolean isFreqMode = (boolean)module.getBooleanProperty("CLK_FREQ_MODE").get();
        double m_freq = 0;
        double m_period = 0;
        String curr_freq = module.getStringProperty("CLK_FREQ_COMBO").get();
        String curr_period = module.getStringProperty("CLK_PRD_COMBO").get();
        int i = 0;
        int j = 0;
        if(!curr_freq.equalsIgnoreCase("") && !curr_freq.equalsIgnoreCase("N/A")) {
            // CLK_FREQ_COMBO holds MHz, so m_freq is in Hz here: "100" gives 1e8.
            m_freq = Double.parseDouble(curr_freq)*1000000;
        }
        // The choice list is rebuilt when the frequency moved by more than 10000 Hz, the period by
        // more than 0.1, or the data rate changed. For example, going from 100 to 100.005 MHz is a
        // change of 5000 Hz and does not trigger a rebuild.
        if(Math.abs(prev_freq - m_freq)>10000 || Math.abs(prev_period - m_period)>0.1 || prev_data_rate != m_data_rate) {
            if (include_STX_RX_PAGE2) {
                update_freq_combo(module);
            }
            else
                if (include_ARM_RX_PAGE2
                        || include_STXGX_RX_PAGE2) {
                    update_freq_combo(module);
                }
        }
        // In frequency mode, the index j of the chosen frequency picks the period at the same
        // index of the parallel list. In period mode it works the other way round. An entry that
        // is not found leaves j at 0, so the first entry of the other list is used.
        if(isFreqMode) {
            if(!curr_freq.equalsIgnoreCase("") && !curr_freq.equalsIgnoreCase("N/A")) {
                m_freq = Double.parseDouble(curr_freq)*1000000;
                for (String val : CLK_FREQ_RANGE) {
                    if(val.equalsIgnoreCase(curr_freq))
                        j=i;
                    i++;
                }
            }
            if (m_freq > 0) {
                m_period = ALTLVDS_UTILITIES.get_ns_from_freq(m_freq);
            }
            module.getStringProperty("CLK_PRD_COMBO").set(CLK_PRD_RANGE[j]);
        }
        else {
            if (!curr_period.equalsIgnoreCase("") && !curr_period.equalsIgnoreCase("N/A")) {
                m_period = Double.parseDouble(curr_period);
                for (String val : CLK_PRD_RANGE) {
                    if(val.equalsIgnoreCase(curr_period))
                        j=i;
                    i++;
                }
            }
            if (m_period > 0) {
                m_freq = ALTLVDS_UTILITIES.get_freq_from_ns(m_period);
            }
            module.getStringProperty("CLK_FREQ_COMBO").set(CLK_FREQ_RANGE[j]);
        }


    // Set the phase shift combo box
        int data_rate_int = (int)m_data_rate;
        // Both calls refresh the inclock and rxin phase choices from the model's legal ranges, or
        // from the 0/180 pair when an external PLL is used.
        this.update_phase_combo(module, m_freq, data_rate_int, 0);
        this.update_phase_combo(module, m_freq, data_rate_int, 1);

        // Check for any errors set the used/unused for the output ports based
        // on the selected options
        if (m_data_rate <= 0.0f) {
            // A data rate of 0 or less, and (in the next test) a frequency of 0 or less, are
            // errors. A frequency of 0 results from "N/A" or an empty choice list.
            this.postMessage(logger, "An illegal value for the data rate has been specified", EMessageLevel.Error);
        }

        if (m_freq <= 0.0) {
            this.postMessage(logger, "Illegal data rate. No valid input clock frequency is available for the specified data rate", EMessageLevel.Error);
        }

        // Saved for the change test on the next validation. The data rate is stored as an integer.
        prev_freq = m_freq;
        prev_period = m_period;
        prev_data_rate = (int)m_data_rate;


        module.getINCLOCK_DATA_ALIGNMENT().set("UNUSED");


        if (isLeSerdes) {
            if (module.getBooleanProperty("USE_LE_MODE").get()) {
                module.getIMPLEMENT_IN_LES().set("ON");
            } else {
                module.getIMPLEMENT_IN_LES().set("OFF");
            }
        }

        if (module.getBooleanProperty("SHARE_PLL_MODE").get()) {
            module.getCOMMON_RX_TX_PLL().set("ON");
        } else {
            module.getCOMMON_RX_TX_PLL().set("OFF");
        }


    // Fill up the additional parameters
        module.getNUMBER_OF_CHANNELS().set(numChan);
        // The counts are written both to the HDL parameters and to the stored strings that
        // onModuleDataRetrieved reads on the next load.
        module.getStringProperty("Num_Channel").set(Integer.toString(numChan));
        module.getDESERIALIZATION_FACTOR().set(desFactor);
        module.getStringProperty("Deser_Factor").set(Integer.toString(desFactor));
        if (module.getBooleanProperty("EXT_PLL_MODE").get()) {
            module.getStringProperty("Ext_PLL").set("ON");

            if(isArmstrong
                    || isUseFlexLVDS) {
                module.getUSE_EXTERNAL_PLL().set("ON");
            }
        } else {
            module.getStringProperty("Ext_PLL").set("OFF");
            if(isArmstrong
                    || isUseFlexLVDS) {
                module.getUSE_EXTERNAL_PLL().set("OFF");
            }
        }

        if (module.getBooleanProperty("USE_LE_MODE").get()) {
            module.getStringProperty("Le_Serdes").set("ON");
        } else {
            module.getStringProperty("Le_Serdes").set("OFF");
        }

        if (ALTLVDS_UTILITIES.basic_deser_factors(module))
        {
            if (module.getBooleanProperty("REG_OUTPUTS_MODE").get()) {
                module.getStringProperty("Reg_InOut").set("1");
            } else {
                module.getStringProperty("Reg_InOut").set("0");
            }
        }
        // Whatever the branch above chose, this line leaves Reg_InOut as "1" or "0" according to
        // REG_OUTPUTS_MODE.
        module.getStringProperty("Reg_InOut").set(module.getBooleanProperty("REG_OUTPUTS_MODE").get() ? "1" : "0");


        int m_deser_factor = desFactor;
        boolean m_dpa_mode = (boolean) module.getBooleanProperty("USE_DPA_MODE").get();
        // Compared against the static previous state: turning DPA on enables the dpll reset, FIFO
        // reset and DPA-locked options, and turning it off clears them. When DPA is unchanged, the
        // user's settings are kept.
        if (m_dpa_mode && !m_dpa_mode_old) {
            module.getBooleanProperty("m_use_dpll_reset").set(true);
            module.getBooleanProperty("m_use_fifo_reset").set(true);
            module.getBooleanProperty("m_use_dpa_locked").set(true);
        } else if (!m_dpa_mode && m_dpa_mode_old) {
            module.getBooleanProperty("m_use_dpll_reset").set(false);
            module.getBooleanProperty("m_use_fifo_reset").set(false);
            module.getBooleanProperty("m_use_dpa_locked").set(false);
        }
        m_dpa_mode_old = m_dpa_mode;

        module.getStringProperty("Enable_DPA_Mode").set( m_dpa_mode ? "ON":"OFF");

        // The data port is one bit per channel, and the output port is channels times factor bits:
        // 4 channels with factor 10 gives 40 bits.
        module.getRx_in().set(true);
        module.getRx_in().setCurWidth(numChan);
        module.getRx_out().set(true);
        module.getRx_out().setCurWidth(numChan * desFactor);

        // With DPA on, Aurora devices expose the reset as rx_dpll_reset and other devices as
        // rx_reset, each one bit per channel.
        if(isAurora) {
            module.getENABLE_DPA_MODE().set(m_dpa_mode ? "ON" : "OFF");
            if(m_dpa_mode) {
                module.getRx_dpll_reset().set(true);
                module.getRx_dpll_reset().setCurWidth(numChan);
            }
        }
        else
            if(m_dpa_mode) {
                module.getRx_reset().set(true);
                module.getRx_reset().setCurWidth(numChan);
            }

        if(isArmstrong) {
            module.getENABLE_DPA_MODE().set(m_dpa_mode ? "ON":"OFF");
        }

        if(isBasicDesFactor){
            module.getREGISTERED_OUTPUT().set(m_basic_reg_inout ? "ON":"OFF");
        }

        module.getRx_inclock().set(!ALTLVDS_UTILITIES.needs_no_inclock(module));

        // The sync and read clock inputs appear only for flexible LVDS with an odd factor and an
        // external PLL. The info messages further down describe the same clocks.
        if (isUseFlexLVDS
                && desFactor%2==1
                && isUseExtPLL) {
            module.getRx_syncclock().set(true);
            module.getRx_readclock().set(true);
        }
        else {
            module.getRx_syncclock().set(false);
            module.getRx_readclock().set(false);
        }
        if(ALTLVDS_UTILITIES.basic_deser_factors(module)) {
        }

        module.getLPM_TYPE().set("altlvds_rx");
        String m_inclock_align = module.getStringProperty("RXIN_PHASE_COMBO").get();

        // For PLL-internal configurations with a non-basic factor, the clock choice is recorded.
        // When the family has a PLL mode option, USE_NO_PHASE_SHIFT is set to the inverse of
        // ALIGN_CLK_MODE.
        if((ALTLVDS_UTILITIES.is_yeager_device(module) //Yeager
                    || ALTLVDS_UTILITIES.is_aurora_device(module)
                    || (isUseFlexLVDS //use_flexible_lvds
                        && !isUseExtPLL) //ext_pll OFF
                    || (isArmstrong //Armstrong
                        && !isUseExtPLL)) //ext_pll OFF
                && !isBasic) { //basic_deser_factor OFF
            String m_clock_choice = "";
         // define Input clock choices
            if ((hasFlexLVDS) || (ALTLVDS_UTILITIES.mfam_family_stratixii(module))) {
                m_clock_choice = "tx_coreclock";
            } else {
                m_clock_choice = "tx_inclock";
            }
            module.getStringProperty("Clock_Choices").set(m_clock_choice);
            if (module.getBooleanProperty("REG_OUTPUTS_MODE").get()) {
            }
      // define ALIGN_CLK choices
            if (has_pll_mode_option) {
                if (module.getBooleanProperty("ALIGN_CLK_MODE").get()) {
                    module.getUSE_NO_PHASE_SHIFT().set("OFF");
                } else {
                    module.getUSE_NO_PHASE_SHIFT().set("ON");
                }
            }
        }
        // Info lines for the external PLL are posted from the last sentence to the first, so the
        // heading "Using the external PLL mode requires that" is posted last in each group. The
        // Titan text depends on DPA.
        if (isUseExtPLL && !isBasic) {
            if(isUseFlexLVDS && m_deser_factor%2==1) {
                this.postMessage(logger, "  - The outputs be registered in the logic fed by the receiver by the read clock.", EMessageLevel.Info);
                this.postMessage(logger, "  - The read clock (2 * fast clock / DESERIALIZATION_FACTOR) from the PLL feeds rx_readclock", EMessageLevel.Info);
                this.postMessage(logger, "  - The slow clock (fast clock / DESERIALIZATION_FACTOR) from the PLL feeds rx_syncclock", EMessageLevel.Info);
                this.postMessage(logger, "  - The fast clock (running at data rate / 2) from the PLL feeds rx_inclock", EMessageLevel.Info);
                this.postMessage(logger, "Using the external PLL mode requires that", EMessageLevel.Info);
            } else
                if(isUseFlexLVDS) {
                    this.postMessage(logger, "  - The outputs be registered in the logic fed by the receiver", EMessageLevel.Info);
                    this.postMessage(logger, "  - The fast clock (running at data rate / 2) from the PLL feeds rx_inclock", EMessageLevel.Info);
                    this.postMessage(logger, "Using the external PLL mode requires that", EMessageLevel.Info);
                } else
                    if(isTitan) {
                        if (m_dpa_mode) {
                            this.postMessage(logger, "  - When DPA is enabled, the DPA clock (running at data rate) from the PLL feeds rx_dpaclock", EMessageLevel.Info);
                            this.postMessage(logger, "    - The inverted lock output from the PLL feeds pll_areset", EMessageLevel.Info);
                            this.postMessage(logger, "    - The slow clock (fast clock / DESERIALIZATION_FACTOR) from the PLL feeds rx_syncclock", EMessageLevel.Info);
                            this.postMessage(logger, "  - When rx_dpa_locked is used", EMessageLevel.Info);
                            this.postMessage(logger, "  - The outputs be registered in the logic fed by the receiver", EMessageLevel.Info);
                            this.postMessage(logger, "    of 100 / DESERIALIZATION_FACTOR from the PLL feeds rx_enable", EMessageLevel.Info);
                            this.postMessage(logger, "  - The slow clock (fast clock / DESERIALIZATION_FACTOR) with a duty cycle", EMessageLevel.Info);
                            this.postMessage(logger, "  - The fast clock (running at data rate) from the PLL feeds rx_inclock", EMessageLevel.Info);
                            this.postMessage(logger, "Using the external PLL mode requires that", EMessageLevel.Info);
                        } else {
                            this.postMessage(logger, "  - The outputs be registered in the logic fed by the receiver", EMessageLevel.Info);
                            this.postMessage(logger, "    of 100 / DESERIALIZATION_FACTOR from the PLL feeds rx_enable", EMessageLevel.Info);
                            this.postMessage(logger, "  - The slow clock (fast clock / DESERIALIZATION_FACTOR) with a duty cycle", EMessageLevel.Info);
                            this.postMessage(logger, "  - The fast clock (running at data rate) from the PLL feeds rx_inclock", EMessageLevel.Info);
                            this.postMessage(logger, "Using the external PLL mode requires that", EMessageLevel.Info);
                        }
                    }
                    else {
                        this.postMessage(logger, "    (Assignments Menu)", EMessageLevel.Info);
                        this.postMessage(logger, "    Settings/Timing Requirements & Options/More Settings dialog", EMessageLevel.Info);
                        this.postMessage(logger, "    'Enable Clock Latency' setting should be turned on in the ", EMessageLevel.Info);
                        this.postMessage(logger, "  - If you are using the classic timing analyzer, ", EMessageLevel.Info);
                        this.postMessage(logger, "    specified from the receiver atom(s) to the output registers", EMessageLevel.Info);
                        this.postMessage(logger, "  - A 'Source Multicycle' assignment with a value of DESERIALIZATION_FACTOR should be", EMessageLevel.Info);
                        this.postMessage(logger, "  - The outputs be registered in the logic fed by the receiver", EMessageLevel.Info);
                        this.postMessage(logger, "  - The clock and enable from the PLL feed the receiver", EMessageLevel.Info);
                        this.postMessage(logger, "Using the external PLL mode requires that", EMessageLevel.Info);
                    }

                if((!isUseFlexLVDS) //use_flexible_lvds OFF
                        && !ALTLVDS_UTILITIES.is_titan_device(module)) { //not Titan
                    this.postMessage(logger, "  (Assignments Menu)", EMessageLevel.Info);
                    this.postMessage(logger, "  Settings/Timing Requirements & Options/More Settings dialog", EMessageLevel.Info);
                    this.postMessage(logger, "  'Enable Clock Latency' setting should be turned on in the ", EMessageLevel.Info);
                    this.postMessage(logger, "- If you are using the classic timing analyzer, ", EMessageLevel.Info);
                    this.postMessage(logger, "  from the input registers to the transmitter atom(s)", EMessageLevel.Info);
                    this.postMessage(logger, "- A 'Multicycle Hold' assignment with a value of DESERIALIZATION_FACTOR should be specified", EMessageLevel.Info);
                    this.postMessage(logger, "  from the input registers to the transmitter atom(s)", EMessageLevel.Info);
                    this.postMessage(logger, "- A 'Multicycle' assignment with a value of DESERIALIZATION_FACTOR-1 should be specified", EMessageLevel.Info);
                    this.postMessage(logger, "- The inputs be pre-registered in the logic feeding the transmitter", EMessageLevel.Info);
                    this.postMessage(logger, "- The clock and enable from the PLL feed the transmitter", EMessageLevel.Info);
                    this.postMessage(logger, "Using the external PLL mode requires that", EMessageLevel.Info);
                }

        }
        // Warning only for the mfam_family_base_stratixii family when tx_inclock is chosen. As
        // with the info groups, its three lines are posted in reverse sentence order.
        if (ALTLVDS_UTILITIES.mfam_family_base_stratixii(module) &&
                module.getStringProperty("TXIN_CLK_COMBO").get().equalsIgnoreCase("tx_inclock")) {
            this.postMessage(logger, "on in the Settings/Timing Requirements && Options/More Settings dialog (Assignments Menu)", EMessageLevel.Warning);
            this.postMessage(logger, "synchronization registers requires the 'Enable Clock Latency' setting to be turned", EMessageLevel.Warning);
            this.postMessage(logger, "If you are using the classic timing analyzer, using the 'tx_inclock' to clock the", EMessageLevel.Warning);
        }


        // The first condition already excludes Cyclone V, so this warns for Arria V above 1250.
        // The second warning is added when DPA is off or the factor is below 8.
        if (isArriav
                && !isCyclonev
                && m_data_rate > 1250.0f) {
            this.postMessage(logger, "- Chip to Chip communication only with a maximum load of 5 pF", EMessageLevel.Warning);
            this.postMessage(logger, "- Vcc & Vccp need to be separated on board to different power layer", EMessageLevel.Warning);
            this.postMessage(logger, "For data rate above 1250Mbps, the following conditions must be met", EMessageLevel.Warning);
            if (!m_dpa_mode
                    || m_deser_factor < 8) {
                this.postMessage(logger, "  configured with a minimum deserialization factor of 8 and DPA mode enabled.", EMessageLevel.Warning);
                this.postMessage(logger, "For data rate above 1250Mbps, the ALTLVDS_RX MegaFunction should be", EMessageLevel.Warning);
            }
        }

        // The channel-data-align reset is not offered on these two families, so it is cleared
        // before the port code reads it.
        if (isArriav
                || isCyclonev) {
            module.getBooleanProperty("RX_CDA_RESET_MODE").set(false);
        }


        boolean m_reset_fifo = (boolean) module.getBooleanProperty("m_reset_fifo_button").get();
        boolean m_lose_lock = (boolean) module.getBooleanProperty("m_lose_lock_one_change_button").get();
        boolean is_titan_device = isTitan;
        boolean is_m_use_divfwdclk = (boolean) module.getBooleanProperty("m_use_divfwdclk").get();
        boolean m_use_data_align = (boolean) module.getBooleanProperty("RX_DATA_ALIGN_MODE").get();
        boolean m_use_data_align_reset = (boolean) module.getBooleanProperty("RX_CDA_RESET_MODE").get();
        boolean m_use_data_align_max = (boolean) module.getBooleanProperty("RX_CDA_MAX_MODE").get();
        boolean m_rx_align_data_reg = (boolean) module.getBooleanProperty("ALIGN_RISE_MODE").get();
        boolean is_m_register_data_align = (boolean) module.getBooleanProperty("m_register_data_align").get();
        boolean is_m_use_bitslip_chl = (boolean) module.getBooleanProperty("m_use_bitslip_chl").get();
        boolean is_m_use_bitslip_reset = (boolean) module.getBooleanProperty("m_use_bitslip_reset").get();

        // The data reset port is kept only with an external PLL in LE mode. Otherwise both the
        // flag and the port are cleared.
        if (m_ext_pll
            && module.getBooleanProperty("USE_LE_MODE").get()) {
            module.getRx_data_reset().set(module.getBooleanProperty("RX_DATA_RESET_MODE").get());
        } else {
            module.getBooleanProperty("RX_DATA_RESET_MODE").set(false);
            module.getRx_data_reset().set(false);
        }

        boolean j_reg_inout = (boolean) module.getBooleanProperty("REG_OUTPUTS_MODE").get();
        // Warnings for page 4 when outputs are not registered. The text depends on Titan, DPA and
        // divfwdclk use, and the Source Multicycle line includes the actual factor.
        if (include_ARM_RX_PAGE4
                && !j_reg_inout) {
            if (is_titan_device
                    && m_dpa_mode
                    && is_m_use_divfwdclk) {
                this.postMessage(logger, "  using the negative edge of the corresponding rx_divfwdclk.", EMessageLevel.Warning);
                this.postMessage(logger, "  the output of each channel be latched in the logic fed by the receiver", EMessageLevel.Warning);
                this.postMessage(logger, "Selecting to not register the outputs of the receiver requires that", EMessageLevel.Warning);
            } else {
                if (is_titan_device) {
                    this.postMessage(logger, "  will require that they be registered in the logic fed by the receiver.", EMessageLevel.Warning);
                    this.postMessage(logger, "Selecting to not register the outputs of the receiver", EMessageLevel.Warning);
                } else {
                    this.postMessage(logger, "   Settings/Timing Requirements & Options/More Settings dialog (Assignment Menu)", EMessageLevel.Warning);
                    this.postMessage(logger, "   'Enable Clock Latency' setting should be turned on in the", EMessageLevel.Warning);
                    this.postMessage(logger, " - If you are using the classic timing analyzer,", EMessageLevel.Warning);
                    this.postMessage(logger, "    specified from the receiver atom(s) to the output registers,", EMessageLevel.Warning);
                    this.postMessage(logger, " - A 'Source Multicycle' assignment with a value of " + desFactor + " should be", EMessageLevel.Warning);
                    this.postMessage(logger, " - The outputs be registered in the logic fed by the receiver,", EMessageLevel.Warning);
                    this.postMessage(logger, "Selecting to not register the outputs of the receiver requires that", EMessageLevel.Warning);
                }
            }
        }
        if(include_STX_RX_PAGE3
                && !j_reg_inout) {
            this.postMessage(logger, "  will require that they be registered in the logic fed by the receiver.", EMessageLevel.Warning);
            this.postMessage(logger, "Selecting to not register the outputs of the receiver", EMessageLevel.Warning);
        }

        boolean is_m_use_dpll_reset = (boolean) module.getBooleanProperty("m_use_dpll_reset").get();
        boolean mfam_family_use_lvds_pll_in_source_synchronous_mode = ALTLVDS_UTILITIES.mfam_family_use_lvds_pll_in_source_synchronous_mode(module);
        // These families force source-synchronous PLL flags on, so the mode and align options
        // below take the fixed path.
        if( mfam_family_use_lvds_pll_in_source_synchronous_mode){
        module.getBooleanProperty("m_normal_pll_mode").set(true);
        module.getBooleanProperty("ALIGN_CLK_MODE").set(true);
        }

        // Without raw error, a lock count of 0 defaults to 2. With raw error, the count is forced
        // to 0.
        if(!(boolean) module.getBooleanProperty("m_use_rawperror").get()) {
            if ((int) module.getIntProperty("m_dpa_lock_cnt").get() == 0) {
                module.getIntProperty("m_dpa_lock_cnt").set(2);
            }
        }
        else module.getIntProperty("m_dpa_lock_cnt").set(0);

        // A lock window of 0 is filled from the data rate: below 155 gives 800, up to 311 gives
        // 400, up to 622 gives 200, above that 100. For example, 500 gives 200.
        if ((int) module.getIntProperty("m_dpa_lock_win").get() == 0) {
            if (m_data_rate < 155.0f) {
                module.getIntProperty("m_dpa_lock_win").set(800);
            }
            else if (m_data_rate <= 311.0f) {
                module.getIntProperty("m_dpa_lock_win").set(400);
            }
            else if (m_data_rate <= 622.0f) {
                module.getIntProperty("m_dpa_lock_win").set(200);
            }
            else {
                module.getIntProperty("m_dpa_lock_win").set(100);
            }
        }


        boolean is_titan = ALTLVDS_UTILITIES.is_titan_device(module);
        if (is_titan) {
            module.getBooleanProperty("m_use_dpll_enable_gui").set(false);
        }

        boolean is_m_use_dpa_locked = (boolean) module.getBooleanProperty("m_use_dpa_locked").get();
        // Using divfwdclk turns off DPA-locked and its lock reset, and the local copy is updated
        // so the checks below see the new value.
        if (is_m_use_divfwdclk) {
            module.getBooleanProperty("m_use_dpa_locked").set(false);
            is_m_use_dpa_locked=false;
            module.getBooleanProperty("m_use_dpa_lock_reset").set(false);
        }

        if (!is_m_use_dpa_locked) {
            module.getBooleanProperty("m_use_dpa_lock_reset").set(false);
        }


        if (!is_m_use_pll_calibration) {
            module.getBooleanProperty("m_use_pll_recalibrate").set(false);
        }
        // Keeps both page copies of the data rate equal. The page-3B copy wins when calibration
        // runs with an external PLL, otherwise the page-2 copy wins.
        if(is_m_use_pll_calibration && ALTLVDS_UTILITIES.using_external_pll(module)) {
            module.getStringProperty("m_data_rate_read_pg2").set(module.getStringProperty("m_data_rate_read_pg3b").get());
        }
        else {
            module.getStringProperty("m_data_rate_read_pg3b").set(module.getStringProperty("m_data_rate_read_pg2").get());
        }

        boolean mfam_family_has_no_pll_enable = ALTLVDS_UTILITIES.mfam_family_has_no_pll_enable(module);

        if (include_ARM_RX_PAGE2
                && mfam_family_has_no_pll_enable) {
            module.getBooleanProperty("USE_RX_PLL_ENABLE_MODE").set(false);
        }

        if (isUseExtPLL) {
            module.getBooleanProperty("REG_OUTPUTS_MODE").set(false);
        }
        // A bitslip of 0 or less takes the factor, or 2 when the factor is not positive.
        // update_combo then replaces any value outside 1..11 with 1.
        int m_bitslip = (int) module.getIntProperty("ALIGN_PULSE_COMBO").get();
        if (m_bitslip <= 0) {
            if (desFactor > 0) {
                m_bitslip = desFactor;
            }
            else {
                m_bitslip = 2;
            }
        }
        this.update_combo(module,"m_bitslip_combo", ALTLVDS_RX_ModuleExt.ARMSTRONG_BITSLIP, m_bitslip, false);

        // On page 3, factors of 2 or less cannot use the lock or PLL enable ports. An external PLL
        // also turns off reset, enable, lock and registered outputs.
        if (include_STX_RX_PAGE3) {
            if (desFactor <= 2) {
                module.getBooleanProperty("USE_RX_LOCKED_MODE").set(false);
            }
            if (desFactor <= 2
                || mfam_family_has_no_pll_enable) {
                module.getBooleanProperty("USE_RX_PLL_ENABLE_MODE").set(false);
            }
            if (isUseExtPLL) {
                module.getBooleanProperty("USE_PLL_RESET_MODE").set(false);
                module.getBooleanProperty("USE_RX_PLL_ENABLE_MODE").set(false);
                module.getBooleanProperty("USE_RX_LOCKED_MODE").set(false);
                module.getBooleanProperty("REG_OUTPUTS_MODE").set(false);
            }
        }
        boolean is_m_normal_pll_mode = false;
        boolean m_use_no_phase_shift = false;
        boolean m_self_reset_on_loss_lock = false;
        if (has_pll_mode_option) {
            // Holds the negation of the m_normal_pll_mode flag. When it is true,
            // PLL_OPERATION_MODE is written as NORMAL further down. The no-phase-shift choice is
            // read only when it is false.
            is_m_normal_pll_mode = !(boolean)module.getBooleanProperty("m_normal_pll_mode").get();
            if (!is_m_normal_pll_mode) {
                m_use_no_phase_shift = !((boolean)module.getBooleanProperty("ALIGN_CLK_MODE").get());
            }
        }
        else if (has_pll_self_reset_support) {
            m_self_reset_on_loss_lock = (boolean)module.getBooleanProperty("RESET_LOSS_MODE").get();
        }

        int i_num_channel = (int) module.getIntProperty("NUM_CHAN_COMBO").get();
        // With the internal PLL, turning off data alignment clears the bitslip and register
        // options that depend on it. A single channel cannot use per-channel bitslip.
        if (!isUseExtPLL) {
            if (isUseFlexLVDS) {
                if (!m_use_data_align) {
                    module.getBooleanProperty("m_use_bitslip_reset").set(false);
                    module.getBooleanProperty("m_use_bitslip_chl").set(false);
                }
                if (i_num_channel == 1) {
                    module.getBooleanProperty("m_use_bitslip_chl").set(false);
                }
                if (!m_use_data_align) {
                    module.getBooleanProperty("m_register_data_align").set(false);
                }
            }
            else if (!m_use_data_align) {
                module.getBooleanProperty("m_register_data_align").set(false);
            }
        }
        // Maps the buttons back to the buffer parameter. LES takes priority over MUX, and RAM is
        // used when neither is set.
        if (module.getBooleanProperty("m_le_button").get())
        {
            module.getBUFFER_IMPLEMENTATION().set("LES");
        }
        else if (module.getBooleanProperty("m_mux_button").get()) {
            module.getBUFFER_IMPLEMENTATION().set("MUX");
        }
        else {
            module.getBUFFER_IMPLEMENTATION().set("RAM");
        }

        // divfwdclk on Titan excludes dpll enable, FIFO reset and DPA-locked. The local flag is
        // updated for the port code that follows.
        if ((boolean)module.getBooleanProperty("m_use_divfwdclk").get()
            && is_titan_device) {
            module.getBooleanProperty("m_use_dpll_enable_gui").set(false);
            module.getBooleanProperty("m_use_fifo_reset").set(false);
            is_m_use_dpa_locked=false;
            module.getBooleanProperty("m_use_dpa_locked").set(false);
        }
        boolean m_use_dpll_enable = (boolean)module.getBooleanProperty("m_use_dpll_enable_gui").get() && !is_titan_device;



        // Converts the degree choice back to the stored index: "135" / 45 = 3.
        int m_dpa_init_phase = Integer.valueOf(module.getStringProperty("m_dpa_init_phase_combo").get())/ 45;
        boolean is_m_use_fifo_reset = (boolean)module.getBooleanProperty("m_use_fifo_reset").get();
        // On page 3A, DPA needs some way to reset its FIFO. If divfwdclk, rx_dpa_locked and
        // rx_fifo_reset are all off, three error lines are posted in reverse order.
        if (include_ARM_RX_PAGE3A) {
            if (!is_m_use_divfwdclk && !is_m_use_dpa_locked && !is_m_use_fifo_reset) {
                this.postMessage(logger, "  Since rx_dpa_locked is disabled, you need to enable rx_fifo_reset to reset the DPA FIFO.", EMessageLevel.Error);
                this.postMessage(logger, "  If rx_dpa_locked is used, this would be done by Altlvds_rx automatically.", EMessageLevel.Error);
                this.postMessage(logger, "For proper operation of DPA, the DPA FIFO must be reset after the DPA has locked.", EMessageLevel.Error);
            }
        }

        boolean m_use_common_pll = (boolean)module.getBooleanProperty("SHARE_PLL_MODE").get();
        boolean m_use_lock = (boolean)module.getBooleanProperty("USE_RX_LOCKED_MODE").get();
        boolean m_use_pll_enable = (boolean)module.getBooleanProperty("USE_RX_PLL_ENABLE_MODE").get();
        boolean m_use_pll_areset  = (boolean)module.getBooleanProperty("USE_PLL_RESET_MODE").get();
        boolean is_m_enable_fifo  = (boolean)module.getBooleanProperty("m_enable_fifo").get();
        boolean is_m_use_rawperror  = (boolean)module.getBooleanProperty("m_use_rawperror").get();
        boolean is_m_use_coreclock  = (boolean)module.getBooleanProperty("m_use_coreclock").get();

        // enable ports
        module.getRx_divfwdclk().set((boolean) module.getBooleanProperty("m_use_divfwdclk").get());
        // The DPA-related ports are one bit per channel, so each gets numChan as its width after
        // being switched on or off.
        module.getRx_divfwdclk().setCurWidthBase(0);
        module.getRx_divfwdclk().setCurWidth(numChan);
        module.getRx_dpll_enable().set(m_use_dpll_enable);
        module.getRx_dpll_enable().setCurWidth(numChan);
        module.getRx_dpll_hold().set((boolean) module.getBooleanProperty("m_use_dpll_hold").get());
        module.getRx_dpll_hold().setCurWidth(numChan);
        module.getRx_fifo_reset().set((boolean) module.getBooleanProperty("m_use_fifo_reset").get());
        module.getRx_fifo_reset().setCurWidth(numChan);

        // The reset flag is routed to rx_dpll_reset for Aurora with DPA on and to rx_reset
        // otherwise. The other port is always switched off.
        if(ALTLVDS_UTILITIES.is_aurora_device(module) && m_dpa_mode) {
            module.getRx_dpll_reset().set((boolean) module.getBooleanProperty("m_use_dpll_reset").get());
            module.getRx_reset().set(false);
        }
        else {
            module.getRx_dpll_reset().set(false);
            module.getRx_reset().set((boolean) module.getBooleanProperty("m_use_dpll_reset").get());
        }

        module.getRx_dpa_locked().set((boolean) module.getBooleanProperty("m_use_dpa_locked").get());
        module.getRx_dpa_lock_reset().set((boolean) module.getBooleanProperty("m_use_dpa_lock_reset").get());
        module.getRx_dpa_lock_reset().setCurWidth(numChan);
        module.getDpa_pll_recal().set((boolean) module.getBooleanProperty("m_use_pll_recalibrate").get());
        module.getRx_channel_data_align().set((boolean) module.getBooleanProperty("RX_DATA_ALIGN_MODE").get());
        module.getRx_cda_reset().set((boolean) module.getBooleanProperty("RX_CDA_RESET_MODE").get());
        module.getRx_cda_reset().setCurWidth(numChan);
        module.getRx_cda_max().set((boolean) module.getBooleanProperty("RX_CDA_MAX_MODE").get());
        module.getRx_data_align_reset().set((boolean) module.getBooleanProperty("m_use_bitslip_reset").get());

        // Forces the Dual-Regional resource once for these families when no recognized value was
        // loaded. The flag then stays set, so a later user choice is not overwritten.
        if(!is_clock_resc_set && (isStratixv || isArriav || isCyclonev)) {
            module.getStringProperty("m_use_clock_resc").set(ALTLVDS_RX_ModuleExt.CORECLK_SRC_RANGE[3]);
            is_clock_resc_set = true;
        }

        String s_m_use_clock_resc = module.getStringProperty("m_use_clock_resc").get();

        // "Auto selection" is stored as "AUTO". onModuleDataRetrieved accepts text that starts
        // with "AUTO" when reading it back.
        if(s_m_use_clock_resc.startsWith("Auto")) {
            s_m_use_clock_resc = "AUTO";
        }
        module.getStringProperty("Use_Clock_Resc").set(s_m_use_clock_resc);
        module.getStringProperty("Use_Common_Rx_Tx_Plls").set(m_use_common_pll ? "1" : "0");
        // Writes the stored strings that onModuleDataRetrieved reads on the next load. The
        // frequency goes to both PLL_Freq and PLL_FREQ.
        module.getStringProperty("PLL_Freq").set(module.getStringProperty("CLK_FREQ_COMBO").get());
        module.getStringProperty("PLL_FREQ").set(module.getStringProperty("CLK_FREQ_COMBO").get());
        module.getStringProperty("PLL_Period").set(module.getStringProperty("CLK_PRD_COMBO").get());
        module.getStringProperty("Clock_Mode").set(isFreqMode ? "0":"1");
        module.getStringProperty("Data_rate").set(Float.toString(m_data_rate));

        curr_period = module.getStringProperty("CLK_PRD_COMBO").get();
        // CLK_PRD_COMBO is in ns, and INCLOCK_PERIOD takes it times 1000, floored; for example
        // "8.0" becomes 8000. "" or "N/A" (no valid input clock) counts as 0.
        if (curr_period.equalsIgnoreCase("N/A") || curr_period.equalsIgnoreCase("")) curr_period = "0";
        int int_period = (int)Math.floor(Float.parseFloat(curr_period)*ALTLVDS_RX_Constants.CNX_NS_TO_PS_CONV_FACTOR);

        module.getINCLOCK_PERIOD().set(int_period);
        // The reference clock text uses the frequency string read earlier in this method, for
        // example "100 MHz". The DPA clock port appears only with DPA on and an external PLL.
        if (ALTLVDS_UTILITIES.mfam_family_stratixv(module)
                || ALTLVDS_UTILITIES.mfam_family_arriav(module))
        {
            String freq_value = curr_freq + " MHz";
            module.getREFCLK_FREQUENCY().set(freq_value);
            module.getRx_dpaclock().set(m_dpa_mode && isUseExtPLL);
        }
        else {
            module.getRx_dpaclock().set(false);
        }

        // The rate is written as float text with a unit, for example "840.0 Mbps", and as a
        // truncated integer, for example 840.
        String data_rate_string = Float.toString(m_data_rate) + " Mbps";
        module.getDATA_RATE().set(data_rate_string);
        module.getINPUT_DATA_RATE().set((int)m_data_rate);

    // Immediate parameters to be set
        if (include_STX_RX_PAGE2) { //STX_RX_PAGE2
            // By precedence, the clock resource is unused for flexible-LVDS families or for LE
            // serdes on Yeager-family devices. Otherwise the chosen resource text is written.
            if (hasFlexLVDS
                    || isLeSerdes
                    && isYeager) {
                module.getOUTCLOCK_RESOURCE().set("UNUSED");
            }
            else {
                module.getOUTCLOCK_RESOURCE().set(s_m_use_clock_resc);
            }

            module.getINCLOCK_DATA_ALIGNMENT().set("UNUSED");
            module.getStringProperty("pINCLOCK_PHASE_SHIFT").set(m_inclock_align);
            int data_rate = (int)m_data_rate;
            // The phase shift is computed from the phase choice, the integer data rate, the period
            // in the units of INCLOCK_PERIOD and the flexible-LVDS flag. The raw choice is also
            // kept in pINCLOCK_PHASE_SHIFT for the next load.
            module.getINCLOCK_PHASE_SHIFT().set(ALTLVDS_UTILITIES.get_inclock_phase_shift(m_inclock_align, data_rate, int_period, isUseFlexLVDS, 1));
            if (has_pll_mode_option) {
                module.getPLL_OPERATION_MODE().set(is_m_normal_pll_mode ? "NORMAL" : "SOURCE_SYNCHRONOUS");
                if (!is_m_normal_pll_mode) {
                    module.getUSE_NO_PHASE_SHIFT().set(m_use_no_phase_shift ? "ON" : "OFF");
                }
                else {
                    set_port_param_unused(module, "USE_NO_PHASE_SHIFT");
                }
            }
            else if (has_pll_self_reset_support) {
                if ((ALTLVDS_UTILITIES.mfam_family_cycloneiii(module)
                        || ALTLVDS_UTILITIES.mfam_family_stratixiii(module) && isLeSerdes) && !isBasic)
                module.getPLL_SELF_RESET_ON_LOSS_LOCK().set(m_self_reset_on_loss_lock ? "ON" : "OFF");
                else set_port_param_unused(module, "PLL_SELF_RESET_ON_LOSS_LOCK");
            }
            else {
                set_port_param_unused(module, "PLL_SELF_RESET_ON_LOSS_LOCK");
                set_port_param_unused(module, "PLL_OPERATION_MODE");
                set_port_param_unused(module, "USE_NO_PHASE_SHIFT");
            }
        // remove unnecessary ports based on the family
            module.getRx_pll_enable().set(false);
            module.getPll_areset().set(false);
            module.getRx_locked().set(false);
            set_port_param_unused(module, "ENABLE_DPA_FIFO");
            set_port_param_unused(module, "USE_DPLL_RAWPERROR");
            set_port_param_unused(module, "DPLL_LOCK_COUNT");
            set_port_param_unused(module, "DPLL_LOCK_WINDOW");
        }
        else
            if(include_STXGX_RX_PAGE2) { //STXGX_RX_PAGE2
                // This layout stores the FIFO, raw error, lock window and lock count as strings
                // and parameters. The lock count parameter is marked unused when raw error is on.
                module.getOUTCLOCK_RESOURCE().set(s_m_use_clock_resc);
                module.getStringProperty("Enable_FIFO_DPA_Channels").set(is_m_enable_fifo ? "1" : "0");
                module.getStringProperty("Use_Rawperror").set(is_m_use_rawperror ? "1" : "0");
                if((int)module.getIntProperty("m_dpa_lock_cnt").get() == 0) {
                    module.getIntProperty("m_dpa_lock_cnt").set(2);
                }
                if ((int)module.getIntProperty("m_dpa_lock_win").get() == 0) {
                    if (m_data_rate < 155.0f) {
                        module.getIntProperty("m_dpa_lock_win").set(800);
                    }
                    else if (m_data_rate <= 311.0f) {
                        module.getIntProperty("m_dpa_lock_win").set(400);
                    }
                    else if (m_data_rate <= 622.0f) {
                        module.getIntProperty("m_dpa_lock_win").set(200);
                    }
                    else {
                        module.getIntProperty("m_dpa_lock_win").set(100);
                    }
                }

                module.getStringProperty("Dpll_Lock_Window").set(module.getIntProperty("m_dpa_lock_win").get().toString());
                module.getStringProperty("Dpll_Lock_Count").set(module.getIntProperty("m_dpa_lock_cnt").get().toString());

                module.getENABLE_DPA_FIFO().set(is_m_enable_fifo ? "ON" : "OFF");
                module.getUSE_DPLL_RAWPERROR().set(is_m_use_rawperror ? "ON" : "OFF");

            //add unused ports
                if(!is_m_use_rawperror) {
                    module.getDPLL_LOCK_COUNT().set(module.getIntProperty("m_dpa_lock_cnt").get());
                }
                else {
                    set_port_param_unused(module, "DPLL_LOCK_COUNT");
                }
                module.getDPLL_LOCK_WINDOW().set(module.getIntProperty("m_dpa_lock_win").get());
                set_port_param_unused(module, "INCLOCK_DATA_ALIGNMENT");
                set_port_param_unused(module, "INCLOCK_PHASE_SHIFT");
                set_port_param_unused(module, "PLL_OPERATION_MODE");
                set_port_param_unused(module, "USE_NO_PHASE_SHIFT");
                set_port_param_unused(module, "PLL_SELF_RESET_ON_LOSS_LOCK");
                module.getRx_pll_enable().set(false);
                module.getPll_areset().set(false);
                module.getRx_locked().set(false);
            }
            else if(include_ARM_RX_PAGE2) {//ARM_RX_PAGE2
                // Without DPA the inclock alignment and phase shift are written. With DPA both are
                // marked unused. The PLL enable, lock and reset flags are stored as "1"/"0" and
                // drive their ports.
                module.getOUTCLOCK_RESOURCE().set(s_m_use_clock_resc);
                if (!m_dpa_mode) {
                    module.getINCLOCK_DATA_ALIGNMENT().set("UNUSED");
                    module.getStringProperty("pINCLOCK_PHASE_SHIFT").set(m_inclock_align);
                    int data_rate = (int)m_data_rate;
                    module.getINCLOCK_PHASE_SHIFT().set(ALTLVDS_UTILITIES.get_inclock_phase_shift(m_inclock_align, data_rate, int_period, false, 1));
                }
                else {
            // Set inclock options
                    set_port_param_unused(module, "INCLOCK_DATA_ALIGNMENT");
                    set_port_param_unused(module, "INCLOCK_PHASE_SHIFT");
                }

                module.getStringProperty("PLL_Enable").set(m_use_pll_enable ? "1" : "0");
                module.getStringProperty("Use_Lock").set(m_use_lock ? "1" : "0");
                module.getStringProperty("Use_Pll_Areset").set(m_use_pll_areset ? "1" : "0");

                if (m_use_pll_enable
                        && !mfam_family_has_no_pll_enable) {
                    module.getRx_pll_enable().set(true);
                }
                else {
                    module.getRx_pll_enable().set(false);
                }

                if (m_use_pll_areset) {
                    module.getPll_areset().set(true);
                }
                else {
                    module.getPll_areset().set(false);
                }


                module.getRx_locked().set(m_use_lock);

                set_port_param_unused(module, "PLL_OPERATION_MODE");
                set_port_param_unused(module, "USE_NO_PHASE_SHIFT");
                set_port_param_unused(module, "PLL_SELF_RESET_ON_LOSS_LOCK");
                set_port_param_unused(module, "ENABLE_DPA_FIFO");
                set_port_param_unused(module, "USE_DPLL_RAWPERROR");
                set_port_param_unused(module, "DPLL_LOCK_COUNT");
                set_port_param_unused(module, "DPLL_LOCK_WINDOW");
            }
            else
            { // Other PLL based family
                // Families without a page-2 PLL layout lose the PLL ports and every PLL-related
                // parameter.
                module.getRx_locked().set(false);
                module.getPll_areset().set(false);
                module.getRx_pll_enable().set(false);

                set_port_param_unused(module, "OUTCLOCK_RESOURCE");
                set_port_param_unused(module, "INCLOCK_PHASE_SHIFT");
                set_port_param_unused(module, "PLL_OPERATION_MODE");
                set_port_param_unused(module, "USE_NO_PHASE_SHIFT");
                set_port_param_unused(module, "PLL_SELF_RESET_ON_LOSS_LOCK");
                set_port_param_unused(module, "INCLOCK_DATA_ALIGNMENT");
                set_port_param_unused(module, "ENABLE_DPA_FIFO");
                set_port_param_unused(module, "USE_DPLL_RAWPERROR");
                set_port_param_unused(module, "DPLL_LOCK_COUNT");
                set_port_param_unused(module, "DPLL_LOCK_WINDOW");
            }

        // Soft CDR is on only for Titan with divfwdclk on page 5. Drift is stored as magnitude
        // plus sign, and a drift of 0 leaves both parameters as they were.
        if (include_ARM_RX_PAGE5 && is_m_use_divfwdclk && is_titan_device) {
            module.getENABLE_SOFT_CDR_MODE().set("ON");
            int ppm_drift = (int)module.getIntProperty("m_ppm_drift").get();
            boolean is_neg_ppm_drift = false;
            if (ppm_drift != 0) {
                if (ppm_drift < 0) {
                    is_neg_ppm_drift = true;
                    // Adding minus twice a negative value negates it: -30 + 60 = 30, with the
                    // negative flag turned on.
                    ppm_drift += -2 * (ppm_drift); // negate
                }
                module.getSIM_DPA_NET_PPM_VARIATION().set(ppm_drift);
                module.getSIM_DPA_IS_NEGATIVE_PPM_DRIFT().set(is_neg_ppm_drift ? "ON" : "OFF");
            }
        }
        else
        {
            module.getENABLE_SOFT_CDR_MODE().set("OFF");
            set_port_param_unused(module, "SIM_DPA_NET_PPM_VARIATION");
            set_port_param_unused(module, "SIM_DPA_IS_NEGATIVE_PPM_DRIFT");
        }

        // On pages 3 and 3A, rx_dpa_locked is one bit per channel. For Aurora with DPA, the dpll
        // reset port is sized and switched here.
        if (include_ARM_RX_PAGE3
                || include_ARM_RX_PAGE3A) {
            module.getRx_dpa_locked().setCurWidth(numChan);
            module.getRx_dpa_locked().set(is_m_use_dpa_locked);
            if(ALTLVDS_UTILITIES.is_aurora_device(module) && m_dpa_mode) {
                module.getRx_dpll_reset().setCurWidth(numChan);
                module.getRx_dpll_reset().set(is_m_use_dpll_reset);
            }
        }
        // Page 3 writes the FIFO-reset-at-first-lock and lose-lock options only when their
        // controlling ports are used, and marks the three initial-phase parameters unused.
        if (include_ARM_RX_PAGE3) {
            if(is_m_use_dpll_reset
                    && (!is_titan_device || !is_m_use_divfwdclk)) {
                module.getRESET_FIFO_AT_FIRST_LOCK().set(m_reset_fifo ? "ON" : "OFF");
            }
            else
                set_port_param_unused(module, "RESET_FIFO_AT_FIRST_LOCK");
            if(is_m_use_dpa_locked) {
                module.getLOSE_LOCK_ON_ONE_CHANGE().set(m_lose_lock ? "ON" : "OFF");
            }
            else set_port_param_unused(module, "LOSE_LOCK_ON_ONE_CHANGE");
            set_port_param_unused(module, "DPA_INITIAL_PHASE_VALUE");
            set_port_param_unused(module, "ENABLE_DPA_ALIGN_TO_RISING_EDGE_ONLY");
            set_port_param_unused(module, "ENABLE_DPA_INITIAL_PHASE_SELECTION");
        }
        else {
            // Page 3A resets the lose-lock buttons to one change and marks page 3's options
            // unused. On Titan with DPA-locked, it writes the initial-phase choices.
            if (include_ARM_RX_PAGE3A) {
                module.getBooleanProperty("m_lose_lock_one_change_button").set(true);
                module.getBooleanProperty("m_lose_lock_two_changes_button").set(false);
                set_port_param_unused(module, "RESET_FIFO_AT_FIRST_LOCK");
                set_port_param_unused(module, "LOSE_LOCK_ON_ONE_CHANGE");
                if(is_titan_device && isUseExtPLL && !is_m_use_divfwdclk){
                    module.getPll_areset().set(true);
                    module.getRx_syncclock().set(true);
                }
                if(is_m_use_dpa_locked) {
                    if(is_titan_device) {
                        module.getENABLE_DPA_INITIAL_PHASE_SELECTION().set( (boolean)module.getBooleanProperty("m_ena_dpa_init_phase").get() ? "ON" : "OFF");
                        if((boolean)module.getBooleanProperty("m_ena_dpa_init_phase").get()) {
                            module.getDPA_INITIAL_PHASE_VALUE().set(m_dpa_init_phase);
                        }
                        else {
                            set_port_param_unused(module, "DPA_INITIAL_PHASE_VALUE");
                        }
                        module.getENABLE_DPA_ALIGN_TO_RISING_EDGE_ONLY().set((boolean)module.getBooleanProperty("m_dpa_align_to_rising_edge").get() ? "ON" : "OFF");
                    }
                    else {
                        set_port_param_unused(module, "DPA_INITIAL_PHASE_VALUE");
                        set_port_param_unused(module, "ENABLE_DPA_INITIAL_PHASE_SELECTION");
                        set_port_param_unused(module, "ENABLE_DPA_ALIGN_TO_RISING_EDGE_ONLY");
                    }
                }
            }
            else {
                set_port_param_unused(module, "DPA_INITIAL_PHASE_VALUE");
                set_port_param_unused(module, "ENABLE_DPA_ALIGN_TO_RISING_EDGE_ONLY");
                set_port_param_unused(module, "ENABLE_DPA_INITIAL_PHASE_SELECTION");
                set_port_param_unused(module, "RESET_FIFO_AT_FIRST_LOCK");
                set_port_param_unused(module, "LOSE_LOCK_ON_ONE_CHANGE");
                module.getBooleanProperty("m_lose_lock_one_change_button").set(true);
                module.getBooleanProperty("m_lose_lock_two_changes_button").set(false);
            }
        }

        boolean is_m_use_pll_recalibrate = (boolean)module.getBooleanProperty("m_use_pll_recalibrate").get();
        // PLL calibration applies only to Titan devices that are not Arria II on page 3B. The
        // phase-control ports appear only with calibration and an external PLL, and the counter
        // select port is 4 bits wide.
        if(include_ARM_RX_PAGE3B
                && is_titan_device
                && !is_arriaii_device) {
            module.getENABLE_DPA_PLL_CALIBRATION().set(is_m_use_pll_calibration ? "ON" : "OFF");
            module.getDpa_pll_cal_busy().set(is_m_use_pll_calibration);
            module.getDpa_pll_cal_busy().setCurWidth(0);

            module.getDpa_pll_recal().set(is_m_use_pll_calibration && is_m_use_pll_recalibrate);
            module.getDpa_pll_recal().setCurWidth(0);
            module.getPll_phasedone().set(is_m_use_pll_calibration && isUseExtPLL);
            module.getPll_scanclk().set(is_m_use_pll_calibration && isUseExtPLL);
            module.getPll_phaseupdown().set(is_m_use_pll_calibration && isUseExtPLL);
            if (is_m_use_pll_calibration && isUseExtPLL) {
                module.getPll_phasecounterselect().setCurWidth(4);
                module.getPll_phasecounterselect().set(true);
            }
            else {
                module.getPll_phasecounterselect().set(false);
            }
            module.getPll_phasestep().set(is_m_use_pll_calibration && isUseExtPLL);
        }
        else {
            set_port_param_unused(module, "ENABLE_DPA_PLL_CALIBRATION");
            module.getDpa_pll_cal_busy().set(false);
            module.getDpa_pll_recal().set(false);
            module.getPll_phasedone().set(false);
            module.getPll_scanclk().set(false);
            module.getPll_phaseupdown().set(false);
            module.getPll_phasecounterselect().set(false);
            module.getPll_phasestep().set(false);
        }

        // The page-3 layouts also store the PLL enable, lock and reset flags as "1"/"0", the same
        // way the page-2 PLL branch does.
        if (include_STX_RX_PAGE3
                || include_STXGX_RX_PAGE3) { //STX_RX_PAGE3 / STXGX_RX_PAGE3
            module.getStringProperty("PLL_Enable").set(m_use_pll_enable ? "1" : "0");
            module.getStringProperty("Use_Lock").set(m_use_lock ? "1" : "0");
            module.getStringProperty("Use_Pll_Areset").set(m_use_pll_areset ? "1" : "0");
        }

        // On the page-3 GX layout, the lock and PLL enable ports require a factor above 2, channel
        // align and DPA-locked are one bit per channel, and the align and rollover parameters are
        // marked unused.
        if (include_STXGX_RX_PAGE3) {
            module.getUSE_CORECLOCK_INPUT().set(is_m_use_coreclock ? "ON" : "OFF");
            module.getREGISTERED_OUTPUT().set(m_basic_reg_inout ? "ON":"OFF");
            module.getRx_locked().set(m_use_lock && desFactor>2);
            module.getRx_pll_enable().set(m_use_pll_enable && desFactor>2);
            module.getRx_dpa_locked().setCurWidth(numChan);
            module.getRx_dpa_locked().set(is_m_use_dpa_locked);
            module.getRx_coreclk().setCurWidth(numChan);
            module.getRx_coreclk().set(is_m_use_coreclock);

            module.getRx_channel_data_align().set(m_use_data_align);
            module.getRx_channel_data_align().setCurWidth(numChan);
            module.getRx_outclock().set(true);
            module.getPll_areset().set(m_use_pll_areset);
            set_port_param_unused(module, "Rx_dpll_enable");
            set_port_param_unused(module, "REGISTERED_DATA_ALIGN_INPUT");

            set_port_param_unused(module, "PORT_RX_CHANNEL_DATA_ALIGN");
            set_port_param_unused(module, "PORT_RX_DATA_ALIGN");

            module.getRx_cda_reset().set(false);
            set_port_param_unused(module, "DATA_ALIGN_ROLLOVER");
            set_port_param_unused(module, "Rx_cda_max");

            set_port_param_unused(module, "Rx_enable");
            set_port_param_unused(module, "RX_ALIGN_DATA_REG");
        }
        else {
            // Page 3 without an external PLL writes registered output, lock, dpll enable, outclock
            // and register-align. With flexible LVDS, either the per-channel or the common align
            // port is used, and its reset follows the same choice.
            if (include_STX_RX_PAGE3) {
                if (!isUseExtPLL) {
                    module.getREGISTERED_OUTPUT().set(m_basic_reg_inout ? "ON":"OFF");

                    module.getRx_locked().set(m_use_lock && desFactor>2);
                    module.getRx_dpll_enable().set(m_use_dpll_enable && desFactor>2 && !mfam_family_has_no_pll_enable);

                    module.getRx_outclock().set(true);
                    module.getPll_areset().set(m_use_pll_areset);
                    module.getREGISTERED_DATA_ALIGN_INPUT().set(is_m_register_data_align ? "ON" : "OFF");
                }
                else
                { // ext_pll
                    set_port_param_unused(module, "rx_locked");
                    set_port_param_unused(module, "rx_outclock");
                    set_port_param_unused(module, "Pll_areset");
                }
                if (isUseFlexLVDS) {
                    if (m_use_data_align) {
                        if (is_m_use_bitslip_chl) {
                            module.getPORT_RX_CHANNEL_DATA_ALIGN().set("PORT_USED");
                            module.getRx_channel_data_align().setCurWidth(numChan);
                            module.getRx_channel_data_align().set(true);
                            module.getPORT_RX_DATA_ALIGN().set("UNUSED");
                            module.getRx_data_align().set(false);
                        }
                        else {
                            module.getPORT_RX_DATA_ALIGN().set("PORT_USED");
                            module.getRx_data_align().set(true);
                            module.getRx_channel_data_align().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
                            module.getRx_channel_data_align().set(false);
                        }

                        if(is_m_use_bitslip_reset
                                && !ALTLVDS_UTILITIES.mfam_family_stratixii(module)
                        ) {
                            if (is_m_use_bitslip_chl) {
                                module.getRx_cda_reset().setCurWidth(numChan);
                                module.getRx_cda_reset().set(true);
                                module.getRx_data_align_reset().set(false);
                            }
                            else {
                                module.getRx_data_align_reset().set(true);
                                module.getRx_cda_reset().set(false);
                            }
                        }
                    }
                    else {
                        module.getPORT_RX_DATA_ALIGN().set("PORT_UNUSED");
                        module.getPORT_RX_CHANNEL_DATA_ALIGN().set("PORT_UNUSED");
                    }
                }
                else {
                    if (m_use_data_align) {
                        module.getPORT_RX_DATA_ALIGN().set("PORT_USED");
                        module.getRx_data_align().set(true);

                    }
                    else {
                        module.getPORT_RX_DATA_ALIGN().set("PORT_UNUSED");
                        module.getRx_data_align().set(false);
                    }
                }
                set_port_param_unused(module, "USE_CORECLOCK_INPUT");
                set_port_param_unused(module, "Rx_pll_enable");
                set_port_param_unused(module, "Rx_dpa_locked");
                set_port_param_unused(module, "rx_coreclk");
                set_port_param_unused(module, "DATA_ALIGN_ROLLOVER");
                set_port_param_unused(module, "Rx_cda_max");
                set_port_param_unused(module, "Rx_enable");
                set_port_param_unused(module, "RX_ALIGN_DATA_REG");
            }
            else if (ALTLVDS_UTILITIES.include_ARM_RX_PAGE4(module)) {
                // Page 4 stores the bitslip value and uses it as the rollover while data alignment
                // is on. cda_reset and cda_max are one bit per channel, and the port states are
                // copied back into Use_Cda_Reset and Use_Data_Align.
                module.getIntProperty("Bitslip").set(m_bitslip);
                module.getREGISTERED_OUTPUT().set(m_basic_reg_inout ? "ON":"OFF");

                module.getRx_channel_data_align().setCurWidth(numChan);
                if (m_use_data_align) {
                    module.getDATA_ALIGN_ROLLOVER().set(m_bitslip);
                }
                else {
                    set_port_param_unused(module, "DATA_ALIGN_ROLLOVER");
                }

                module.getRx_cda_reset().setCurWidth(numChan);
                module.getRx_cda_reset().set(m_use_data_align && m_use_data_align_reset);

                module.getRx_cda_max().setCurWidth(numChan);
                module.getRx_cda_max().set(m_use_data_align && m_use_data_align_max);
                module.getRx_outclock().set(!isUseExtPLL);
                module.getRx_enable().set(isUseExtPLL);
                if (is_titan_device && !m_dpa_mode) {
                    module.getRX_ALIGN_DATA_REG().set(m_rx_align_data_reg ? "RISING_EDGE" : "FALLING_EDGE");
                }
                else {
                    set_port_param_unused(module, "RX_ALIGN_DATA_REG");
                }

                module.getStringProperty("Use_Cda_Reset").set(((boolean)module.getRx_cda_reset().get()) ? "1" : "0");
                module.getStringProperty("Use_Data_Align").set(((boolean)module.getRx_channel_data_align().get()) ? "1" : "0");
            }
            else {
                // Pages without these options mark their parameters unused, and the outclock and
                // coreclk ports are switched off.
                set_port_param_unused(module, "USE_CORECLOCK_INPUT");
                set_port_param_unused(module, "rx_coreclk");
                set_port_param_unused(module, "rx_outclock");

                set_port_param_unused(module, "REGISTERED_DATA_ALIGN_INPUT");
                set_port_param_unused(module, "PORT_RX_CHANNEL_DATA_ALIGN");
                set_port_param_unused(module, "PORT_RX_DATA_ALIGN");

                set_port_param_unused(module, "DATA_ALIGN_ROLLOVER");

                set_port_param_unused(module, "Rx_enable");
                set_port_param_unused(module, "RX_ALIGN_DATA_REG");
            }
        }

        // An external PLL overrides every earlier REGISTERED_OUTPUT write in this method.
        if (isUseExtPLL) {
            module.getREGISTERED_OUTPUT().set("OFF");
        }

        // Factors 1 and 2 lose the PLL lock, reset and enable ports and CDS_MODE. A factor of 1 or
        // an external PLL also loses rx_outclock.
        boolean m_d1 = (desFactor==1);
        boolean m_d2 = (desFactor==2);
        boolean m_d1d2 = (m_d1 || m_d2);
        boolean m_le_impl = (ALTLVDS_UTILITIES.mfam_family_cyclone(module)
                || ALTLVDS_UTILITIES.mfam_family_cycloneii(module)
                || (ALTLVDS_UTILITIES.mfam_family_stratix(module)
                    && isLeSerdes));
        boolean m_titan = (ALTLVDS_UTILITIES.mfam_family_stratixiii(module) && !isLeSerdes);
        boolean m_oreg = module.getREGISTERED_OUTPUT().get().equals("ON");
        boolean m_dpcal = module.getENABLE_DPA_PLL_CALIBRATION().get().equals("ON");
        boolean m_stxii_dpa = ALTLVDS_UTILITIES.mfam_family_stratixii(module) && m_dpa_mode;
        boolean mfam_family_stratixii = ALTLVDS_UTILITIES.mfam_family_stratixii(module);
        boolean mfam_family_stratixgx = ALTLVDS_UTILITIES.mfam_family_stratixgx(module);
        boolean mfam_family_cycloneii = ALTLVDS_UTILITIES.mfam_family_cycloneii(module);
        boolean mfam_family_stratixiii = ALTLVDS_UTILITIES.mfam_family_stratixiii(module);
        boolean mfam_family_cycloneiii = ALTLVDS_UTILITIES.mfam_family_cycloneiii(module);
        boolean mfam_family_cyclonev = ALTLVDS_UTILITIES.mfam_family_cyclonev(module);
        boolean m_stxii_rx = mfam_family_stratixii && !isLeSerdes;

      // Cannot use lock detect when an external PLL is being used
        if (m_ext_pll
            ||  m_d1d2) {
            set_port_param_unused(module, "pll_areset");
            set_port_param_unused(module, "rx_locked");
        }

      // Cannot use rx_pll_enable signal for:
      //  - External PLL mode
      //  - Dedicated LVDS
      //  - Families missing PLLENABLE signal
        if ((m_ext_pll
            || m_d1d2)
            || mfam_family_has_no_pll_enable) {
            set_port_param_unused(module, "rx_pll_enable");
        }

        if ((m_ext_pll
                || m_d1)) {
            set_port_param_unused(module, "rx_outclock");
        }

        set_port_param_unused(module, "USE_DPLL_RAWPERROR");

        if (m_d1d2) {
            set_port_param_unused(module, "CDS_MODE");
        }


        // REGISTERED_DATA_ALIGN_INPUT stays used only when both align ports are used.
        if (!module.getRx_data_align().isUsed()
                || !module.getRx_channel_data_align().isUsed()) {
            set_port_param_unused(module, "REGISTERED_DATA_ALIGN_INPUT");
        }

        // USE_CORECLOCK_INPUT is marked used in both branches, and its value follows whether the
        // coreclk port is in use.
        if(module.getRx_coreclk().isUsed()) {
            module.getUSE_CORECLOCK_INPUT().setCurUsageState(JRPropertyImpl.UsageState.USED);
            module.getUSE_CORECLOCK_INPUT().set("ON");
        }
        else {
            module.getUSE_CORECLOCK_INPUT().setCurUsageState(JRPropertyImpl.UsageState.USED);
            module.getUSE_CORECLOCK_INPUT().set("OFF");
        }

        if (m_stxii_dpa) {
            set_port_param_unused(module, "LOSE_LOCK_ON_ONE_CHANGE");
            set_port_param_unused(module, "RESET_FIFO_AT_FIRST_LOCK");
        }

        // Resets PORT_RX_DATA_ALIGN to match the common align port. When the port is used, its on
        // state follows the data-align option.
        if (module.getRx_data_align().isUsed()) {
            module.getPORT_RX_DATA_ALIGN().setCurUsageState(JRPropertyImpl.UsageState.USED);
            module.getRx_data_align().set(m_use_data_align);
            if (!m_use_data_align) {
                module.getPORT_RX_DATA_ALIGN().set("PORT_UNUSED");
            }
            else {
                module.getPORT_RX_DATA_ALIGN().set("PORT_USED");
            }
        }
        else {
            module.getRx_data_align().set(false);
            module.getPORT_RX_DATA_ALIGN().setCurUsageState(JRPropertyImpl.UsageState.USED);
            module.getPORT_RX_DATA_ALIGN().set("PORT_UNUSED");
        }

        // For Cyclone V, the side-bank flag selects DIRECT or NORMAL.
        if (mfam_family_cyclonev) {
            if ((boolean)module.getBooleanProperty("CV_USES_SIDE_BANK").get()) {
                module.getPLL_OPERATION_MODE().set("DIRECT");

            }
            else {
                module.getPLL_OPERATION_MODE().set("NORMAL");

            }
        }
        // By precedence, the PLL mode stays used only for cycloneii, for stratixii with LE serdes,
        // or for cyclonev, and only with a factor above 2.
        if (!(mfam_family_cycloneii
                || mfam_family_stratixii
                    && isLeSerdes
                || mfam_family_cyclonev)
                || m_d1d2) {
            set_port_param_unused(module, "PLL_OPERATION_MODE");
        }

        if (!mfam_family_stratixiii) {
            set_port_param_unused(module, "RX_ALIGN_DATA_REG");
        }

        if (!(mfam_family_cycloneiii
                || mfam_family_stratixiii
                    && isLeSerdes)
                || m_d1d2) {
            set_port_param_unused(module, "PLL_SELF_RESET_ON_LOSS_LOCK");
        }

        if (!module.getRx_channel_data_align().isUsed()) {
            module.getPORT_RX_CHANNEL_DATA_ALIGN().set("PORT_UNUSED");
        }
        else {
            module.getPORT_RX_CHANNEL_DATA_ALIGN().setCurUsageState(JRPropertyImpl.UsageState.USED);
            module.getPORT_RX_CHANNEL_DATA_ALIGN().set("PORT_USED");
        }
        if (m_d1d2) {
            module.getUSE_EXTERNAL_PLL().setCurUsageState(JRPropertyImpl.UsageState.USED);
            module.getUSE_EXTERNAL_PLL().set("OFF");
        }

        boolean my_mfam_family_stratixii = ALTLVDS_UTILITIES.mfam_family_stratixii(module);
        boolean _my_m_stxii_rx = my_mfam_family_stratixii && !isLeSerdes;

        // Outside stratixii without per-channel bitslip, the channel align port and its reset are
        // removed.
        if( !my_mfam_family_stratixii
                && !is_m_use_bitslip_chl ) {
            module.getRx_cda_reset().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
            module.getRx_cda_reset().set(false);
            module.getPORT_RX_CHANNEL_DATA_ALIGN().set("PORT_UNUSED");
            module.getRx_channel_data_align().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
            module.getRx_channel_data_align().set(false);
        }

        // At most one align port remains: if the channel port is still used, the common port is
        // turned off. If it is not used, its reset is removed.
        if(!module.getRx_channel_data_align().isUsed()) {
            module.getRx_cda_reset().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
            module.getRx_cda_reset().set(false);
        }
        else {
            module.getRx_data_align().set(false);
            module.getPORT_RX_DATA_ALIGN().set("PORT_UNUSED");
        }

        // Clock pin mode (checked for mfam_family_stratixv) turns off the enable, lock, PLL reset
        // and enable ports, the outclock port and registered outputs.
        if (ALTLVDS_UTILITIES.mfam_family_stratixv(module)) {
            boolean clock_pin_mode = (boolean)module.getBooleanProperty("CLOCK_PIN_MODE").get();
            module.getENABLE_CLOCK_PIN_MODE().set(clock_pin_mode ? "ON" : "OFF");
            if(clock_pin_mode) {
                module.getRx_enable().set(false);
                module.getBooleanProperty("USE_PLL_RESET_MODE").set(false);
                module.getBooleanProperty("USE_RX_PLL_ENABLE_MODE").set(false);
                module.getBooleanProperty("USE_RX_LOCKED_MODE").set(false);
                module.getBooleanProperty("REG_OUTPUTS_MODE").set(false);

                module.getRx_locked().set(false);
                module.getPll_areset().set(false);
                module.getRx_pll_enable().set(false);
                module.getRx_outclock().set(false);
            }

        }

        // A new variation for this family gets an error. An existing one gets an info message that
        // finishing migrates it, which relies on the generator registered in onModuleInitialized.
        if (module.getINTENDED_DEVICE_FAMILY().toString().equalsIgnoreCase("Arria 10")) {
            if (moduleContext.isNewVariation()) {
                this.postMessage(logger, "ALTLVDS_RX is not supported for Arria 10. Please use Altera LVDS SERDES.", EMessageLevel.Error);
            }
            else {
                this.postMessage(logger,"ALTLVDS_RX is not supported for Arria 10. Click Finish to migrate over to the new version of the IP.", EMessageLevel.Info);
            }
        }
        return true;
    }

  /**
   * Marks every optional parameter as used. onModuleValidate calls it first so that
   * set_port_param_unused starts each pass from a clean state.
   */
  private void set_all_param_used(T module) {
    module.getENABLE_DPA_ALIGN_TO_RISING_EDGE_ONLY().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getENABLE_DPA_INITIAL_PHASE_SELECTION().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getPLL_SELF_RESET_ON_LOSS_LOCK().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getPLL_OPERATION_MODE().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getDPLL_LOCK_COUNT().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getENABLE_DPA_FIFO().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getUSE_DPLL_RAWPERROR().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getINCLOCK_DATA_ALIGNMENT().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getDPLL_LOCK_WINDOW().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getOUTCLOCK_RESOURCE().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getENABLE_SOFT_CDR_MODE().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getSIM_DPA_NET_PPM_VARIATION().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getSIM_DPA_IS_NEGATIVE_PPM_DRIFT().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getRESET_FIFO_AT_FIRST_LOCK().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getLOSE_LOCK_ON_ONE_CHANGE().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getDPA_INITIAL_PHASE_VALUE().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getREGISTERED_OUTPUT().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getDATA_ALIGN_ROLLOVER().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getRX_ALIGN_DATA_REG().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getUSE_CORECLOCK_INPUT().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getREGISTERED_DATA_ALIGN_INPUT().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getPORT_RX_CHANNEL_DATA_ALIGN().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getPORT_RX_DATA_ALIGN().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getENABLE_DPA_PLL_CALIBRATION().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getUSE_NO_PHASE_SHIFT().setCurUsageState(JRPropertyImpl.UsageState.USED);
  }

  /**
   * Item names are matched ignoring case, so "rx_locked" and "Rx_locked" reach the same branch.
   * Most parameters get "UNUSED" and the unused state. Names with no branch are ignored.
   */
  private void set_port_param_unused(T module, String item) {
    if (item.equalsIgnoreCase("CDS_MODE")) {
      module.getCDS_MODE().set("UNUSED");
      module.getCDS_MODE().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("ENABLE_DPA_ALIGN_TO_RISING_EDGE_ONLY")) {
      module.getENABLE_DPA_ALIGN_TO_RISING_EDGE_ONLY().set("UNUSED");
      module.getENABLE_DPA_ALIGN_TO_RISING_EDGE_ONLY().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("ENABLE_DPA_INITIAL_PHASE_SELECTION")) {
      module.getENABLE_DPA_INITIAL_PHASE_SELECTION().set("UNUSED");
      module.getENABLE_DPA_INITIAL_PHASE_SELECTION().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("PLL_SELF_RESET_ON_LOSS_LOCK")) {
      module.getPLL_SELF_RESET_ON_LOSS_LOCK().set("UNUSED");
      module.getPLL_SELF_RESET_ON_LOSS_LOCK().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("PLL_OPERATION_MODE")) {
      // PLL_OPERATION_MODE only gets the "UNUSED" value, and keeps whatever usage state it had.
      module.getPLL_OPERATION_MODE().set("UNUSED");
    } else if (item.equalsIgnoreCase("DPLL_LOCK_COUNT")) {
      // The integer-valued parameters (lock count, lock window, PPM variation, initial phase,
      // rollover) are only marked unused, so their numbers stay in place.
      module.getDPLL_LOCK_COUNT().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("ENABLE_DPA_FIFO")) {
      module.getENABLE_DPA_FIFO().set("UNUSED");
      module.getENABLE_DPA_FIFO().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("USE_DPLL_RAWPERROR")) {
      module.getUSE_DPLL_RAWPERROR().set("UNUSED");
      module.getUSE_DPLL_RAWPERROR().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("INCLOCK_DATA_ALIGNMENT")) {
      module.getINCLOCK_DATA_ALIGNMENT().set("UNUSED");
      module.getINCLOCK_DATA_ALIGNMENT().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("INCLOCK_PHASE_SHIFT")) {
      // nothing is changed for this parameter
    } else if (item.equalsIgnoreCase("DPLL_LOCK_WINDOW")) {
      module.getDPLL_LOCK_WINDOW().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("OUTCLOCK_RESOURCE")) {
      module.getOUTCLOCK_RESOURCE().set("UNUSED");
      module.getOUTCLOCK_RESOURCE().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("ENABLE_SOFT_CDR_MODE")) {
      module.getENABLE_SOFT_CDR_MODE().set("UNUSED");
      module.getENABLE_SOFT_CDR_MODE().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("SIM_DPA_NET_PPM_VARIATION")) {
      module.getSIM_DPA_NET_PPM_VARIATION().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("SIM_DPA_IS_NEGATIVE_PPM_DRIFT")) {
      module.getSIM_DPA_IS_NEGATIVE_PPM_DRIFT().set("UNUSED");
      module.getSIM_DPA_IS_NEGATIVE_PPM_DRIFT().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("RESET_FIFO_AT_FIRST_LOCK")) {
      module.getRESET_FIFO_AT_FIRST_LOCK().set("UNUSED");
      module.getRESET_FIFO_AT_FIRST_LOCK().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("LOSE_LOCK_ON_ONE_CHANGE")) {
      module.getLOSE_LOCK_ON_ONE_CHANGE().set("UNUSED");
      module.getLOSE_LOCK_ON_ONE_CHANGE().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("DPA_INITIAL_PHASE_VALUE")) {
      module.getDPA_INITIAL_PHASE_VALUE().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("REGISTERED_OUTPUT")) {
      module.getREGISTERED_OUTPUT().set("UNUSED");
      module.getREGISTERED_OUTPUT().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("DATA_ALIGN_ROLLOVER")) {
      module.getDATA_ALIGN_ROLLOVER().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("RX_ALIGN_DATA_REG")) {
      module.getRX_ALIGN_DATA_REG().set("UNUSED");
      module.getRX_ALIGN_DATA_REG().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("USE_CORECLOCK_INPUT")) {
      module.getUSE_CORECLOCK_INPUT().set("UNUSED");
      module.getUSE_CORECLOCK_INPUT().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("REGISTERED_DATA_ALIGN_INPUT")) {
      module.getREGISTERED_DATA_ALIGN_INPUT().set("UNUSED");
      module.getREGISTERED_DATA_ALIGN_INPUT().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("PORT_RX_CHANNEL_DATA_ALIGN")) {
      module.getPORT_RX_CHANNEL_DATA_ALIGN().set("UNUSED");
      module.getPORT_RX_CHANNEL_DATA_ALIGN().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("PORT_RX_DATA_ALIGN")) {
      module.getPORT_RX_DATA_ALIGN().set("UNUSED");
      module.getPORT_RX_DATA_ALIGN().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("ENABLE_DPA_PLL_CALIBRATION")) {
      module.getENABLE_DPA_PLL_CALIBRATION().set("UNUSED");
      module.getENABLE_DPA_PLL_CALIBRATION().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("USE_NO_PHASE_SHIFT")) {
      module.getUSE_NO_PHASE_SHIFT().set("UNUSED");
      module.getUSE_NO_PHASE_SHIFT().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("rx_outclock")) {
      // Port names only switch the port off and leave usage states alone.
      module.getRx_outclock().set(false);
    } else if (item.equalsIgnoreCase("rx_coreclk")) {
      module.getRx_coreclk().set(false);
    } else if (item.equalsIgnoreCase("rx_locked")) {
      module.getRx_locked().set(false);
    } else if (item.equalsIgnoreCase("Pll_areset")) {
      module.getPll_areset().set(false);
    } else if (item.equalsIgnoreCase("Rx_pll_enable")) {
      module.getRx_pll_enable().set(false);
    } else if (item.equalsIgnoreCase("Rx_dpa_locked")) {
      module.getRx_dpa_locked().set(false);
    } else if (item.equalsIgnoreCase("Rx_cda_max")) {
      module.getRx_cda_max().set(false);
    } else if (item.equalsIgnoreCase("Rx_enable")) {
      module.getRx_enable().set(false);
    } else if (item.equalsIgnoreCase("Rx_channel_data_align")) {
      module.getRx_channel_data_align().set(false);
    } else if (item.equalsIgnoreCase("Rx_dpll_enable")) {
      module.getRx_dpll_enable().set(false);
    }
  }

  /**
   * Sets the combo's choices and value. A value in the list is kept. A missing value is prepended
   * when special_flag is set, otherwise the first entry is chosen. A null list changes nothing.
   * For example, {1,4,7,8} with 5 gives {5,1,4,7,8} and 5 when the flag is set, and 1 when it is
   * not.
   */
  private void update_combo(T module, String combo_box, Integer[] my_list, int value,
                            boolean special_flag) {
    int index = 0;
    boolean add_value = false;
    boolean found = false;
    if (my_list != null) {
      while ((!found) && (index < my_list.length)) {
        found = my_list[index] == value;

        if (!found)
          index++;
      }

      // found comes from comparing each Integer entry with the int value after unboxing. index
      // stops at the match, so the found branch below reads the matching entry.
      add_value = (!found) && (special_flag);

      if (add_value) {
        Integer[] new_list = new Integer[my_list.length + 1];
        new_list[0] = value;
        for (index = 0; index < my_list.length; index++) {
          new_list[index + 1] = my_list[index];
        }

        if (combo_box.equalsIgnoreCase("m_deser_factor_combo")) {
          module.getIntProperty("DES_FACTOR_COMBO").setAltValue(new_list);
          module.getIntProperty("DES_FACTOR_COMBO").set(new_list[0]);
        } else if (combo_box.equalsIgnoreCase("m_num_channel_combo")) {
          module.getIntProperty("NUM_CHAN_COMBO").setAltValue(new_list);
          module.getIntProperty("NUM_CHAN_COMBO").set(new_list[0]);
        } else if (combo_box.equalsIgnoreCase("m_bitslip_combo")) {
          module.getIntProperty("ALIGN_PULSE_COMBO").setAltValue(new_list);
          module.getIntProperty("ALIGN_PULSE_COMBO").set(new_list[0]);
        }
      } else if (!found) {
        if (combo_box.equalsIgnoreCase("m_deser_factor_combo")) {
          module.getIntProperty("DES_FACTOR_COMBO").setAltValue(my_list);
          module.getIntProperty("DES_FACTOR_COMBO").set(my_list[0]);
        } else if (combo_box.equalsIgnoreCase("m_num_channel_combo")) {
          module.getIntProperty("NUM_CHAN_COMBO").setAltValue(my_list);
          module.getIntProperty("NUM_CHAN_COMBO").set(my_list[0]);
        } else if (combo_box.equalsIgnoreCase("m_bitslip_combo")) {
          module.getIntProperty("ALIGN_PULSE_COMBO").setAltValue(my_list);
          module.getIntProperty("ALIGN_PULSE_COMBO").set(my_list[0]);
        }
      } else {
        if (combo_box.equalsIgnoreCase("m_deser_factor_combo")) {
          module.getIntProperty("DES_FACTOR_COMBO").setAltValue(my_list);
          module.getIntProperty("DES_FACTOR_COMBO").set(my_list[index]);
        } else if (combo_box.equalsIgnoreCase("m_num_channel_combo")) {
          module.getIntProperty("NUM_CHAN_COMBO").setAltValue(my_list);
          module.getIntProperty("NUM_CHAN_COMBO").set(my_list[index]);
        } else if (combo_box.equalsIgnoreCase("m_bitslip_combo")) {
          module.getIntProperty("ALIGN_PULSE_COMBO").setAltValue(my_list);
          module.getIntProperty("ALIGN_PULSE_COMBO").set(my_list[index]);
        }
      }
    }
  }

  /**
   * Maps the rxin phase text to an alignment name: "0", "0.00" or "0 (Edge Aligned)" gives
   * EDGE_ALIGNED, "180.00" or "180 (Center Aligned)" gives CENTER_ALIGNED, anything else gets
   * "_DEGREES" appended, for example "90_DEGREES". Only pCNX_OUTCLK_ALIGN is written.
   */
  private void translate_to_param(T module, String target) {
    String sel_str = "";
    String phase_value;
    phase_value = module.getStringProperty("RXIN_PHASE_COMBO").get();

    if ("0 (Edge Aligned)".equals(phase_value) || "0".equals(phase_value) || "0.00".equals(phase_value)) {
      sel_str = "EDGE_ALIGNED";
    } else if ("180 (Center Aligned)".equals(phase_value) || "180.00".equals(phase_value)) {
      sel_str = "CENTER_ALIGNED";
    } else {
      sel_str = phase_value + "_DEGREES";
    }

    if (target.equalsIgnoreCase("pCNX_OUTCLK_ALIGN")) {
      module.getStringProperty("pCNX_OUTCLK_ALIGN").set(sel_str);
    }
  }

  /**
   * Rebuilds the parallel frequency and period lists from VALID_FREQS. An empty range list gives a
   * single "N/A" pair. A null list keeps the old arrays. The value is reset to entry 0 unless the
   * list had ranges.
   */
  private void update_freq_combo(T module) {
    boolean found_valid = false;
    String freqEntry = "";
    String prdEntry = "";
    int index = 0;

    List<IParameterDescriptor.Range> legalRanges = module.getVALID_FREQS().getLegalRanges();

    if (legalRanges != null) {
      if (legalRanges.size() > 0) {
        // Both arrays are sized to match, so index i pairs a frequency with its period for the
        // lookup in onModuleValidate.
        CLK_FREQ_RANGE = new String[legalRanges.size()];
        CLK_PRD_RANGE = new String[legalRanges.size()];
        found_valid = true;
      } else {
        CLK_FREQ_RANGE = new String[1];
        CLK_PRD_RANGE = new String[1];
        CLK_FREQ_RANGE[0] = "N/A";
        CLK_PRD_RANGE[0] = "N/A";
      }

      String low = "";
      String high = "";
      double period;

      for (IParameterDescriptor.Range range : legalRanges) {
        low = (String) range.getLow();
        high = (String) range.getHigh();
        CLK_FREQ_RANGE[index] = low;
        // An empty low bound stays empty in the frequency list, but its period is computed as if
        // it were 100. Periods are 1000 / low, so "125" gives 8.0, formatted by dbl_to_string with
        // 3 digits.
        if (low.equalsIgnoreCase("")) {
          low = "100";
        }

        period = 1000.0 / Double.valueOf(low);
        CLK_PRD_RANGE[index] = ALTLVDS_UTILITIES.dbl_to_string(period, 3);
        index++;
      }
    }

    module.getStringProperty("CLK_FREQ_COMBO").setAltValue(CLK_FREQ_RANGE);
    module.getStringProperty("CLK_PRD_COMBO").setAltValue(CLK_PRD_RANGE);
    // With valid ranges the current choice is left for onModuleValidate to match. Otherwise, the
    // first entry ("N/A" for an empty list) is chosen.
    if (!found_valid) {
      module.getStringProperty("CLK_FREQ_COMBO").set(CLK_FREQ_RANGE[0]);
      module.getStringProperty("CLK_PRD_COMBO").set(CLK_PRD_RANGE[0]);
    }
  }

  /**
   * With an external PLL, only the rxin choice is checked: anything other than "0" or "180" resets
   * it to "0" with {"0","180"} as choices. Without an external PLL, both phase lists are rebuilt
   * from the low bounds of the model's legal ranges.
   */
  private void update_phase_combo(T module, double freq, int data_rate, int outclock_divide_by) {
    boolean phase_valid = false;

    if (ALTLVDS_UTILITIES.using_external_pll(module)) {
      String txPhaseAlign = module.getStringProperty("RXIN_PHASE_COMBO").get();
      if (!txPhaseAlign.equalsIgnoreCase("0") && !txPhaseAlign.equalsIgnoreCase("180")) {
        RXIN_PHASE_RANGE = new String[2];
        RXIN_PHASE_RANGE[0] = "0";
        RXIN_PHASE_RANGE[1] = "180";
        module.getStringProperty("RXIN_PHASE_COMBO").set(RXIN_PHASE_RANGE[0]);
        module.getStringProperty("RXIN_PHASE_COMBO").setAltValue(RXIN_PHASE_RANGE);
      }
    } else {
      // A null range list sets "N/A", but then setAltValue and the first-entry set below use the
      // unchanged static array, so the combo ends on that array's first entry.
      List<IParameterDescriptor.Range> legalRanges = module.getVALID_PHASE_INCLOCK().getLegalRanges();

      if (legalRanges != null) {
        if (legalRanges.size() > 0) {
          INCLK_PHASE_RANGE = new String[legalRanges.size()];
          phase_valid = true;
        } else {
          INCLK_PHASE_RANGE = new String[1];
          INCLK_PHASE_RANGE[0] = "N/A";
        }
      } else
        module.getStringProperty("INCLK_PHASE_COMBO").set("N/A");

      String low = "";
      String high = "";
      int index = 0;

      if (legalRanges != null)
      for (IParameterDescriptor.Range range : legalRanges) {
        low = (String) range.getLow();
        high = (String) range.getHigh();
        INCLK_PHASE_RANGE[index] = low;
        index++;
      }

      module.getStringProperty("INCLK_PHASE_COMBO").setAltValue(INCLK_PHASE_RANGE);
      if (!phase_valid)
        module.getStringProperty("INCLK_PHASE_COMBO").set(INCLK_PHASE_RANGE[0]);

      phase_valid = false;
      index = 0;

      // Same steps for the rxin phase, with phase_valid and index reset so the first pass does not
      // leak into the second.
      legalRanges = module.getVALID_PHASE_RXIN().getLegalRanges();

      if (legalRanges != null) {
        if (legalRanges.size() > 0) {
          RXIN_PHASE_RANGE = new String[legalRanges.size()];
          phase_valid = true;
        } else {
          RXIN_PHASE_RANGE = new String[1];
          RXIN_PHASE_RANGE[0] = "N/A";
        }
      } else
        module.getStringProperty("RXIN_PHASE_COMBO").set("N/A");

      if (legalRanges != null)
      for (IParameterDescriptor.Range range : legalRanges) {
        low = (String) range.getLow();
        high = (String) range.getHigh();
        RXIN_PHASE_RANGE[index] = low;
        index++;
      }

      module.getStringProperty("RXIN_PHASE_COMBO").setAltValue(RXIN_PHASE_RANGE);
      if (!phase_valid)
        module.getStringProperty("RXIN_PHASE_COMBO").set(RXIN_PHASE_RANGE[0]);
    }
  }

  /**
   * Rounds to scale decimals, with ties going toward zero: 2.345 at scale 2 gives 2.34. Going
   * through Double.toString rounds the shortest decimal form of x rather than its exact binary
   * value.
   */
  public static double round(double x, int scale) {
    try {
      // BigDecimal rejects the text "NaN" or "Infinity" with NumberFormatException. The catch
      // returns infinite inputs unchanged and NaN for everything else.
      return new BigDecimal(Double.toString(x)).setScale(scale, BigDecimal.ROUND_HALF_DOWN).doubleValue();
    } catch (NumberFormatException ex) {
      if (Double.isInfinite(x)) {
        return x;
      } else {
        return Double.NaN;
      }
    }
  }

}
