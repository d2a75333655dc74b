package com.torrazo.megawizard2.jmega.altlvds_rx;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;

public class ALTLVDS_RX_ModuleExt<T extends ALTLVDS_RX_MegawizardModel> implements JRIProxyModuleExtension<T> {

	private static final String[] TXIN_CLK_RANGE = {"tx_coreclock", "tx_inclock"};
	private static final String[] CORECLK_SRC_RANGE = {"Global clock", "Regional clock", "Auto selection", "Dual-Regional clock"};

    // Deserialization factor ranges per device family
    private static final Integer[] YEAGER_FAMILY_DESER_FACTORS = {1, 2, 4, 5, 6, 7, 8, 9, 10};
    /**
     * Every value here also appears in the full Yeager list.
     */
    private static final Integer[] YEAGER_FAMILY_PARTIAL_DESER_FACTORS = {1, 2, 4, 7, 8, 10};
    private static final Integer[] ARMSTRONG_FAMILY_DESER_FACTORS = {1, 2, 4, 5, 6, 7, 8, 9, 10};
    /**
     * This is the only deserialization list that includes 3.
     */
    private static final Integer[] TITAN_FAMILY_DESER_FACTORS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    private static final Integer[] AURORA_FAMILY_DESER_FACTORS = {8, 10};
    private static final Integer[] FLEXIBLE_DESER_FACTORS = {1, 2, 4, 5, 6, 7, 8, 9, 10};
    private static final Integer[] DEFAULT_DESER_FACTORS = {1, 4, 7, 8};
    private static final Integer[] CYCLONEV_FAMILY_DESER_FACTORS = {1,2,4,5,6,7,8,9,10};
    /**
     * Each Yeager and Stratix II list starts with 1 and ends with the number in its name.
     */
    private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_4 = {1, 2, 4};
    private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_7 = {1, 7};
    private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_8 = {1, 2, 4, 8};
    private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_10 = {1, 2, 10};
    private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_OTHERS = {1};
    private static final Integer[] STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_3 = {1, 3};
    private static final Integer[] STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_5 = {1, 5};
    private static final Integer[] STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_6 = {1, 2, 6};
    private static final Integer[] STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_9 = {1, 9};

    /**
     * Each FLEX list holds 2, the number in its name and twice that number, and the lists for 6, 8
     * and 10 also hold 4. Every declared size must equal the number of assignments, or the unset
     * slots stay null.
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
     * Holds 2, while the Yeager fallback list holds 1.
     */
    private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_OTHERS = new Integer[1];

    static {
	FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_OTHERS[0] = 2;
    }


    // Channel count ranges per device family
    private static final Integer[] YEAGER_FAMILY_CHANNEL_LISTS = new Integer[20];
    static {
	for (int i=0 ; i<20 ; i++) {
	    YEAGER_FAMILY_CHANNEL_LISTS[i] = i+1;
	}
    }

    private static final Integer[] ARMSTRONG_FAMILY_CHANNEL_LISTS = new Integer[44];
    static {
	for (int i=0 ; i<44 ; i++) {
		ARMSTRONG_FAMILY_CHANNEL_LISTS[i] = i+1;
	}
    }

    /**
     * The 50 slots are filled as 45 + 5: values 1 to 45, then 48, 52, 56, 60, 64; changing either
     * loop bound without the size leaves null entries or throws during class initialization.
     */
    private static final Integer[] TITAN_FAMILY_CHANNEL_LISTS = new Integer[50];
    static {
	for (int i=0; i<45; i++) {
	    TITAN_FAMILY_CHANNEL_LISTS[i] = i+1;
	}
	// 48, 52, 56, 60, 64
	for (int i=0; i<5; i++) {
	    // With i from 0 to 4, this gives 48 + 0*4 = 48 up to 48 + 4*4 = 64.
	    TITAN_FAMILY_CHANNEL_LISTS[45+i] = 48 + i*4;
	}
    }

    private static final Integer[] AURORA_FAMILY_CHANNEL_LISTS = new Integer[45];
    static {
	for (int i=0; i<45; i++) {
	    AURORA_FAMILY_CHANNEL_LISTS[i] = i+1;
	}
    }

    private static final Integer[] OTHER_FAMILY_CHANNEL_LISTS = new Integer[18];
    static {
	for (int i=0; i<18; i++) {
	    OTHER_FAMILY_CHANNEL_LISTS[i] = i+1;
	}
    }

    // Armstrong Bitslip range
    private static final Integer[] ARMSTRONG_BITSLIP = new Integer[11];
    static {
	for (int i=0; i<11; i++) {
	    ARMSTRONG_BITSLIP[i] = i+1;
	}
    }

    // Private temp. vars
    private int old_deser_factor = 0;
    /**
     * Unlike the channel and bitslip lists, this range starts at 0, giving 0 to 19.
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
     * These lists and the one above are static and not final, so reassigning one affects every
     * instance of this class.
     */
    private static String[] CLK_PRD_RANGE = {"5", "10", "20", "30"};
    private static String[] INCLK_PHASE_RANGE = {"5", "10", "20", "30"};
    private static String[] RXIN_PHASE_RANGE = {"5", "10", "20", "30"};
    private static Integer[] OUTCLK_DUTY_RANGE = {50};
    private static String[] RXDPA_INITIAL_PHASE_RANGE = {"0", "45", "90", "135", "180", "225", "270", "315"};


    /**
     * These start at 0, which is the value before any rate, frequency or period has been recorded.
     */
    private double prev_data_rate = 0;
    private double prev_freq = 0;
    private double	prev_period = 0;

    private String g_outclock_align = "";

    /**
     * This flag is static and shared by all instances, unlike the per-instance fields around it.
     */
    private static boolean m_dpa_mode_old = false;
    private boolean is_clock_resc_set = false; // Flag for clock resource reduction

}
