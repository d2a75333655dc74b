package com.torrazo.megawizard2.jmega.scfifo;

/**
 * Constants for the FIFO MegaWizard.
 */
public interface ALTFIFO_Constants {

    /**
     * Default widths range.
     */
    public static final Integer[] WIDTH_DEFAULT_RANGE = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 16, 18, 32, 36, 64, 72, 108, 128, 144, 256, 288};

    /**
     * Min. value for Number of words displayed
     */
    int SIZE_DISPLAYED_MIN = 4;

    /**
     * Max. value for Number of words displayed
     */
    int SIZE_DISPLAYED_MAX = 131072;

    /**
     * Min. latency value displayed
     */
    int LATENCY_DISPLAYED_MIN = 3;

    /**
     * Max. latency value displayed
     */
    int LATENCY_DISPLAYED_MAX = 10;
    /**
     * Depth bounds for the LUTRAM case; both lie inside the SIZE_DISPLAYED_MIN..SIZE_DISPLAYED_MAX
     * range of 4..131072.
     */
    int TITAN_CUDA_LUTRAM_MIN_DEPTH = 32;
    int TITAN_CUDA_LUTRAM_MAX_DEPTH = 64;

    /**
     * 8192 is 2^13 and also lies inside the displayed size range.
     */
    int TITAN_CUDA_M8K_MAX_DEPTH = 8192;

    /**
     * Equal to SIZE_DISPLAYED_MAX (131072, that is 2^17), so the M144K cap matches the largest
     * number of words displayed.
     */
    int TITAN_M144K_MAX_DEPTH = 131072;

    /**
     * DCFIFO latency values
     */
    int DCFIFO_LOW_LATENCY_VALUE = 3;

    /**
     * The three DCFIFO latency values run 3, 4, 5. The low value equals LATENCY_DISPLAYED_MIN, and
     * all three lie within the displayed range 3..10.
     */
    int DCFIFO_MEDIUM_LATENCY_VALUE = 4;

    int DCFIFO_HIGH_LATENCY_VALUE = 5;

    /**
     * Module names are lower case, unlike the upper-case *_INTERNAL keys, so the two sets of
     * strings never collide.
     */
    String SCFIFO_MODULE_NAME = "scfifo";

    String DCFIFO_MODULE_NAME = "dcfifo";

    /**
     * value when OFF is selected.
     */
    String OFF_VALUE = "OFF";

    /**
     * Flag strings are upper case; compare against these constants rather than literals.
     */
    String ON_VALUE = "ON";
    String TRUE_VALUE = "TRUE";
    String FALSE_VALUE = "FALSE";

    /**
     * Values for SIZE_INTERNAL, which selects whether size is given in bits or in words.
     */
    String BITS_INTERNAL = "bits";
    String WORDS_INTERNAL = "words";

    /**
     * Delimiter between the name and the value.
     */
    String DELIMITER_INTERNAL = ",";

    /**
     * Equal sign.
     */
    String EQUAL_SIGN = "=";

    /**
     * Is scFIFO used?
     */
    String SCFIFO_INTERNAL = "SCFIFO_INTERNAL";

    /**
     * Is dcFIFO used?
     */
    String DCFIFO_INTERNAL = "DCFIFO_INTERNAL";

    /**
     * RW widths are different
     */
    String DIFF_WIDTHS_INTERNAL = "DIFF_WIDTHS_INTERNAL";

    /**
     * Type of size: words or bits
     */
    String SIZE_INTERNAL = "SIZE_INTERNAL";

    /**
     * Clear (in scfifo) used?
     */
    String SCFIFO_ACLR_INTERNAL = "SCFIFO_ACLR_INTERNAL";

    /**
     * Clear (in dcfifo) used?
     */
    String DCFIFO_ACLR_INTERNAL = "DCFIFO_ACLR_INTERNAL";

    /**
     * Qout register used?
     */
    String ADD_RAM_OUTPUT_REGISTER_ON_INTERNAL
            = "ADD_RAM_OUTPUT_REGISTER_ON_INTERNAL";
    /**
     * Separate key for the OFF choice; it differs from the ON key only by suffix.
     */
    String ADD_RAM_OUTPUT_REGISTER_OFF_INTERNAL
            = "ADD_RAM_OUTPUT_REGISTER_OFF_INTERNAL";

    /**
     * Empty used?
     */
    String EMPTY_INTERNAL = "EMPTY_INTERNAL";

    /**
     * Almost empty used?
     */
    String ALMOST_EMPTY_INTERNAL = "ALMOST_EMPTY_INTERNAL";

    /**
     * Value for the almost empty
     */
    String ALMOST_EMPTY_VALUE_INTERNAL = "ALMOST_EMPTY_VALUE_INTERNAL";

    /**
     * Full used?
     */
    String FULL_INTERNAL = "FULL_INTERNAL";

    /**
     * Almost full used?
     */
    String ALMOST_FULL_INTERNAL = "ALMOST_FULL_INTERNAL";

    /**
     * Value for the almost full
     */
    String ALMOST_FULL_VALUE_INTERNAL = "ALMOST_FULL_VALUE_INTERNAL";

    /**
     * Number of words
     */
    String LPM_NUMWORDS_INTERNAL = "LPM_NUMWORDS_INTERNAL";

    /**
     * ShowAhead used?
     */
    String SHOW_AHEAD_MODE_INTERNAL = "SHOW_AHEAD_MODE_INTERNAL";

    /**
     * Normal mode used?
     */
    String NORMAL_MODE_INTERNAL = "NORMAL_MODE_INTERNAL";

    /**
     * Number of bits
     */
    String LPM_WIDTH_INTERNAL = "LPM_WIDTH_INTERNAL";

    /**
     * Number of bits in LPM_NUMWORDS
     */
    String LPM_WIDTHU_INTERNAL = "LPM_WIDTHU_INTERNAL";

    /**
     * Maximize speed string
     */
    String MAXIMIZE_SPEED_STRING = "MAXIMIZE_SPEED=";

    /**
     * Optimize for speed
     */
    String OPTIMIZE_FOR_SPEED = "OPTIMIZE_FOR_SPEED_INTERNAL";

    /**
     * Overflow checking used?
     */
    String OVERFLOW_CHECKING_INTERNAL = "OVERFLOW_CHECKING_INTERNAL";

    /**
     * Synchronous clear used?
     */
    String SCLR_INTERNAL = "SCLR_INTERNAL";

    /**
     * Underflow checking used?
     */
    String UNDERFLOW_CHECKING_INTERNAL = "UNDERFLOW_CHECKING_INTERNAL";

    /**
     * Use EAB blocks?
     */
    String USE_EAB_INTERNAL = "USE_EAB_INTERNAL";

    /**
     * UsedW (in scfifo)used?
     */
    String USEDW_INTERNAL = "USEDW_INTERNAL";

    /**
     * LPM hint
     */
    String LPM_HINT_INTERNAL = "LPM_HINT_INTERNAL";

    /**
     * Maximum depth string
     */
    String MAX_DEPTH_INTERNAL = "MAXIMUM_DEPTH_INTERNAL";

    /**
     * Maximum depth
     */
    String MAXIMUM_DEPTH_STRING = "MAXIMUM_DEPTH=";

    /**
     * Maximum depth (the "by_9" part)
     */
    String MAX_DEPTH_BY_9_PRIVATE = "MAX_DEPTH_BY_9";
    /**
     * Distinct from MAX_DEPTH_BY_9_PRIVATE by the _INTERNAL suffix; the two names must not be
     * swapped.
     */
    String MAX_DEPTH_BY_9_INTERNAL = "MAX_DEPTH_BY_9_INTERNAL";

    String ADD_USEDW_MSB_BIT_INTERNAL = "ADD_USEDW_MSB_BIT_INTERNAL";

    String CLOCKS_ARE_SYNCHRONIZED_INTERNAL
            = "CLOCKS_ARE_SYNCHRONIZED_INTERNAL";
    String SYNCH_CLOCKS_INTERNAL = "SYNCH_CLOCKS_INTERNAL";
    String UNSYNCH_CLOCKS_INTERNAL = "UNSYNCH_CLOCKS_INTERNAL";

    String LATENCY_INTERNAL = "LATENCY_INTERNAL";

    /**
     * Named latency choices for LATENCY_INTERNAL; the numbers 3, 4 and 5 are held separately in
     * the DCFIFO_*_LATENCY_VALUE constants.
     */
    String LOW_LATENCY_INTERNAL = "LOW_LATENCY_INTERNAL";
    String MEDIUM_LATENCY_INTERNAL = "MEDIUM_LATENCY_INTERNAL";
    String HIGH_LATENCY_INTERNAL = "HIGH_LATENCY_INTERNAL";

    String SYNC_STAGES_INTERNAL = "SYNC_STAGES_INTERNAL";

    String DELAY_RDUSEDW_INTERNAL = "DELAY_RDUSEDW_INTERNAL";

    String DELAY_WRUSEDW_INTERNAL = "DELAY_WRUSEDW_INTERNAL";

    String LPM_WIDTH_R_INTERNAL = "LPM_WIDTH_R_INTERNAL";

    String LPM_WIDTHU_R_INTERNAL = "LPM_WIDTHU_R_INTERNAL";

    String RDSYNC_DELAYPIPE_INTERNAL = "RDSYNC_DELAYPIPE_INTERNAL";

    String WRITE_ACLR_SYNCH_INTERNAL = "WRITE_ACLR_SYNCH_INTERNAL";

    String WRSYNC_DELAYPIPE_INTERNAL = "WRSYNC_DELAYPIPE_INTERNAL";

    /**
     * Port usage (dcfifo)
     */
    String RDEMPTY_INTERNAL = "RDEMPTY_INTERNAL";
    /**
     * Per-side status keys split by rd/wr prefix. They match the getRdempty, getWrempty and
     * related port getters of SCFIFO_MegawizardModel.
     */
    String WREMPTY_INTERNAL = "WREMPTY_INTERNAL";
    String RDFULL_INTERNAL = "RDFULL_INTERNAL";
    String WRFULL_INTERNAL = "WRFULL_INTERNAL";
    String RDUSEDW_INTERNAL = "RDUSEDW_INTERNAL";
    String WRUSEDW_INTERNAL = "WRUSEDW_INTERNAL";

    /**
     * Ram block type
     */
    String RAM_BLOCK_TYPE_STRING = "RAM_BLOCK_TYPE=";
    String RAM_BLOCK_TYPE_INTERNAL = "RAM_BLOCK_TYPE_INTERNAL";
    /**
     * Keys naming each RAM block choice under RAM_BLOCK_TYPE_INTERNAL.
     */
    String AUTO_BLOCK_INTERNAL = "AUTO_BLOCK_INTERNAL";
    String MLAB_BLOCK_INTERNAL = "MLAB_BLOCK_INTERNAL";
    String M9K_BLOCK_INTERNAL = "M9K_BLOCK_INTERNAL";
    String M20K_BLOCK_INTERNAL = "M20K_BLOCK_INTERNAL";
    String M144K_BLOCK_INTERNAL = "M144K_BLOCK_INTERNAL";
    String NOT_USE_EAB_INTERNAL = "USE_EAB_INTERNAL";

    /**
     * Values meant to follow RAM_BLOCK_TYPE_STRING. Because that string ends in "=",
     * RAM_BLOCK_TYPE_STRING + M9K_VALUE gives "RAM_BLOCK_TYPE=M9K".
     */
    String AUTO_VALUE = "AUTO";
    String M512_VALUE = "M512";
    String M4K_VALUE = "M4K";
    /**
     * The value holds a hyphen ("M-RAM") that the constant name lacks.
     */
    String MRAM_VALUE = "M-RAM";
    String MLAB_VALUE = "MLAB";
    String M9K_VALUE = "M9K";
    String M20K_VALUE = "M20K";
    String M144K_VALUE = "M144K";

    /**
     * Each *_PARAM name is the matching *_INTERNAL key without the "_INTERNAL" suffix. For
     * example, DELAY_RDUSEDW_INTERNAL pairs with DELAY_RDUSEDW.
     */
    String ADD_USEDW_MSB_BIT_PARAM = "ADD_USEDW_MSB_BIT";

    String CLOCKS_ARE_SYNCHRONIZED_PARAM = "CLOCKS_ARE_SYNCHRONIZED";

    String DELAY_RDUSEDW_PARAM = "DELAY_RDUSEDW";

    String DELAY_WRUSEDW_PARAM = "DELAY_WRUSEDW";

    String LPM_WIDTH_R_PARAM = "LPM_WIDTH_R";

    String LPM_WIDTHU_R_PARAM = "LPM_WIDTHU_R";

    String RDSYNC_DELAYPIPE_PARAM = "RDSYNC_DELAYPIPE";

    String WRITE_ACLR_SYNCH_PARAM = "WRITE_ACLR_SYNCH";

    String WRSYNC_DELAYPIPE_PARAM = "WRSYNC_DELAYPIPE";

    String ALLOW_RWCYCLE_WHEN_FULL_PARAM = "ALLOW_RWCYCLE_WHEN_FULL";

    String ALMOST_EMPTY_VALUE_PARAM = "ALMOST_EMPTY_VALUE";

    String ALMOST_FULL_VALUE_PARAM = "ALMOST_FULL_VALUE";

    /**
     * OPTIMIZE_FOR_SPEED above holds the internal key "OPTIMIZE_FOR_SPEED_INTERNAL"; this constant
     * is the bare parameter name.
     */
    String OPTIMIZE_FOR_SPEED_PARAM = "OPTIMIZE_FOR_SPEED";

}
