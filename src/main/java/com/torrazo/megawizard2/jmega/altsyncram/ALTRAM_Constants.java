/*
 * Defines, as compile-time constants in one interface, the size limits and defaults, the accepted
 * widths and byte sizes, the four RAM module names with their numeric indices, the keys and
 * parameter names for each wizard setting, the option strings those settings take, and the port
 * names. The interface has no methods; implementing it or referencing ALTRAM_Constants.X gives
 * access to every field. Keys ending in _INTERNAL, external parameter names ending in _PARAM,
 * option values ending in _VALUE and port names ending in _PIN_STRING are kept apart by suffix.
 */
package com.torrazo.megawizard2.jmega.altsyncram;

/**
 * Simple definition of Constants used by the Altsyncram Tab Pages
 */
public interface ALTRAM_Constants {

    /* Size, Width Page values */
    public static final int MIN_BITS_SIZE = 128;

    /**
     * 512 * 1024 is folded at compile time to 524288 bits, so the bit range runs from 128 to
     * 524288.
     */
    public static final int MAX_BITS_SIZE = 512 * 1024;
    /**
     * At WIDTH_DEFAULT, 16 words × 8 = 128 bits, exactly MIN_BITS_SIZE, so the word and bit
     * minimums meet at the default width.
     */
    public static final int MIN_WORDS_SIZE = 16;
    /**
     * 256 * 256 = 65536 words; at width 8 that is 524288 bits, equal to MAX_BITS_SIZE, so both
     * ceilings also meet at the default width.
     */
    public static final int MAX_WORDS_SIZE = 256 * 256;

    /**
     * Defaults give 8 × 256 = 2048 bits, inside both the 16..65536 word range and the 128..524288
     * bit range; 8 also appears in WIDTH_VALUES_WORDS.
     */
    public static final int WIDTH_DEFAULT = 8;
    public static final int NUMWORDS_DEFAULT = 256;
    /* Valid Width Values */
    public static final Integer WIDTH_VALUES_WORDS[] = {
            Integer.valueOf(1),
            Integer.valueOf(2),
            Integer.valueOf(3),
            Integer.valueOf(4),
            Integer.valueOf(5),
            Integer.valueOf(6),
            Integer.valueOf(7),
            Integer.valueOf(8),
            Integer.valueOf(9),
            Integer.valueOf(16),
            Integer.valueOf(18),
            Integer.valueOf(32),
            Integer.valueOf(36),
            Integer.valueOf(64),
            Integer.valueOf(72),
            Integer.valueOf(108),
            Integer.valueOf(128),
            Integer.valueOf(144),
            Integer.valueOf(256),
            Integer.valueOf(288)
    };

    /* Valid Stratix Byte Size */
    public static final Integer STRATIX_BYTE_SIZES[] = {
            Integer.valueOf(8),
            Integer.valueOf(9)
    };

    /* Valid StratixIII+ Byte Size */
    public static final Integer STRATIXIII_BYTE_SIZES[] = {
            Integer.valueOf(5),
            Integer.valueOf(8),
            Integer.valueOf(9),
            Integer.valueOf(10)
    };

    // Name of ALTSYNCRAM module
    public static final String ALTSYNCRAM_MODULE_NAME = "altsyncram";
    /**
     * Each module name has a separate index constant, and the pair must be changed together; the
     * four indices run 0, 1, 2, 3 with no gap or repeat.
     */
    public static final int ALTSYNCRAM_MODULE_INDEX = 0;

    // Name of ALTDPRAM module
    public static final String ALTDPRAM_MODULE_NAME = "altdpram";
    public static final int ALTDPRAM_MODULE_INDEX = 1;

    // Name of lpm_ram_dq module
    public static final String LPM_RAM_DQ_MODULE_NAME = "lpm_ram_dq";
    public static final int LPM_RAM_DQ_MODULE_INDEX = 2;

    // Name of alt3pram module
    public static final String ALT3PRAM_MODULE_NAME = "alt3pram";
    /**
     * 3 is the highest index, so an array indexed by these module indices needs length 4.
     */
    public static final int ALT3PRAM_MODULE_INDEX = 3;

    // Internal delimiter String
    public static final String DELIMITER_INTERNAL = ",";

    /**
     * Kept as a String, like DELIMITER_INTERNAL; neither "=" nor "," has a special meaning in a
     * regular expression, so either can be passed to String.split as it is.
     */
    public static final String EQUAL_SIGN = "=";

    // Operation mode
    public static final String OPERATION_MODE_PARAM = "OPERATION_MODE";

    /**
     * Most _INTERNAL constants hold their own identifier as text, while _PARAM constants hold the
     * external parameter spelling, here "OPERATION_MODE".
     */
    public static final String OPERATION_MODE_INTERNAL = "OPERATION_MODE_INTERNAL";

    /**
     * The four mode keys follow the same order as ROM_VALUE, SINGLE_PORT_VALUE, DUAL_PORT_VALUE
     * and BIDIR_DUAL_PORT_VALUE further down.
     */
    public static final String ROM_PORT_INTERNAL = "ROM_PORT_INTERNAL";

    public static final String SINGLE_PORT_INTERNAL = "SINGLE_PORT_INTERNAL";

    public static final String SIMPLE_DUAL_INTERNAL = "SIMPLE_DUAL_INTERNAL";

    public static final String BIDIR_DUAL_INTERNAL = "BIDIR_DUAL_INTERNAL";

    /**
     * Unlike most _INTERNAL keys, these two hold short lowercase words, and String.equals is
     * case-sensitive, so "WORDS" would not match.
     */
    public static final String WORDS_INTERNAL = "words";

    public static final String BITS_INTERNAL = "bits";

    public static final String LPM_HINT_PARAM = "LPM_HINT";

    /**
     * The block-type values further down are eight strings, but only AUTO, MLAB, M9K, M144K and
     * M20K have a matching _BLOCK_INTERNAL key; M512, M4K and M-RAM have none.
     */
    public static final String RAM_BLOCK_TYPE_PARAM = "RAM_BLOCK_TYPE";

    public static final String AUTO_BLOCK_INTERNAL = "AUTO_BLOCK_INTERNAL";

    public static final String MLAB_BLOCK_INTERNAL = "MLAB_BLOCK_INTERNAL";

    public static final String M9K_BLOCK_INTERNAL = "M9K_BLOCK_INTERNAL";

    public static final String M144K_BLOCK_INTERNAL = "M144K_BLOCK_INTERNAL";

    public static final String M20K_BLOCK_INTERNAL = "M20K_BLOCK_INTERNAL";

    public static final String NOT_USE_EAB_INTERNAL = "USE_EAB_INTERNAL";

    public static final String IMPLEMENT_IN_LES_INTERNAL = "IMPLEMENT_IN_LES_INTERNAL";

    public static final String MAX_DEPTH_INTERNAL = "MAX_DEPTH_INTERNAL";

    /**
     * The _PRIVATE suffix does not appear in the stored text: the values are "MEM_IN_BITS" and,
     * for CLOCK_PRIVATE, the mixed-case "Clock".
     */
    public static final String MEM_IN_BITS_PRIVATE = "MEM_IN_BITS";

    public static final String WIDTH_OR_BITS_INTERNAL = "WIDTH_OR_BITS_INTERNAL";

    // Size and SizeIsBits
    public static final String SIZE_INTERNAL = "SIZE_INTERNAL";

    // Number of Different--Widths
    public static final String DIFF_WIDTHS_INTERNAL = "DIFF_WIDTHS_INTERNAL";

    // A_Width
    public static final String A_WIDTH_INTERNAL = "A_WIDTH_INTERNAL";

    /**
     * Port A width has a different parameter name per module: LPM_WIDTH for lpm_ram_dq, WIDTH for
     * altdpram and WIDTH_A for altsyncram.
     */
    public static final String LPM_RAM_DQ_WIDTH_A_PARAM = "LPM_WIDTH";

    public static final String ALTDPRAM_WIDTH_A_PARAM = "WIDTH";

    public static final String ALTSYNCRAM_WIDTH_A_PARAM = "WIDTH_A";

    // B_Width
    public static final String B_WIDTH_INTERNAL = "B_WIDTH_INTERNAL";

    /**
     * Only the altsyncram spelling of the port B width parameter is defined.
     */
    public static final String ALTSYNCRAM_WIDTH_B_PARAM = "WIDTH_B";

    public static final String BYTEENA_A_INTERNAL = "BYTEENA_A_INTERNAL";

    public static final String BYTEENA_B_INTERNAL = "BYTEENA_B_INTERNAL";

    // ByteSize:
    public static final String BYTE_SIZE_INTERNAL = "BYTE_SIZE_INTERNAL";

    // use_rden
    public static final String USE_RDEN_INTERNAL = "USE_RDEN_INTERNAL";

    // Wr/Rd Clock
    public static final String CLOCK_PRIVATE = "Clock";

    /**
     * Five clocking keys sit together here; pin names with matching prefixes (clock,
     * wrclock/rdclock, inclock/outclock, clock_a/clock_b) appear in the port-name block below.
     */
    public static final String SINGLE_CLOCK_INTERNAL = "SINGLE_CLOCK_INTERNAL";

    public static final String RDWR_CLOCK_INTERNAL = "RDWR_CLOCK_INTERNAL";

    public static final String INOUT_CLOCK_INTERNAL = "INOUT_CLOCK_INTERNAL";

    public static final String AB_CLOCK_INTERNAL = "AB_CLOCK_INTERNAL";

    public static final String NO_CLOCK_INTERNAL = "NO_CLOCK_INTERNAL";

    // Clock Enable
    public static final String CLOCK_ENABLE_INTERNAL = "CLOCK_ENABLE_INTERNAL";

    // In/Out A Clock Enable
    public static final String IN_A_CLKEN_INTERNAL = "IN_A_CLKEN_INTERNAL";

    public static final String OUT_A_CLKEN_INTERNAL = "OUT_A_CLKEN_INTERNAL";

    // In/Out B Clock Enable
    public static final String IN_B_CLKEN_INTERNAL = "IN_B_CLKEN_INTERNAL";

    public static final String OUT_B_CLKEN_INTERNAL = "OUT_B_CLKEN_INTERNAL";

    // Read Different Clock Enable
    public static final String DIFF_RD_CLKEN_INTERNAL = "DIFF_RD_CLKEN_INTERNAL";

    public static final String ADDRESSSTALL_A_INTERNAL = "ADDRESSSTALL_A_INTERNAL";

    public static final String ADDRESSSTALL_B_INTERNAL = "ADDRESSSTALL_B_INTERNAL";

    public static final String Q_A_REG_INTERNAL = "Q_A_REG_INTERNAL";

    public static final String DATA_A_REG_INTERNAL = "DATA_A_REG_INTERNAL";

    public static final String INDATA_REG_PARAM = "INDATA_REG";

    public static final String DATA_A_ACLR_INTERNAL = "DATA_A_ACLR_INTERNAL";

    public static final String DATA_B_ACLR_INTERNAL = "DATA_B_ACLR_INTERNAL";

    public static final String RDCONTROL_REG_INTERNAL = "RDCONTROL_REG_INTERNAL";

    public static final String RDEN_ACLR_INTERNAL = "RDEN_ACLR_INTERNAL";

    public static final String Q_A_ACLR_INTERNAL = "Q_A_ACLR_INTERNAL";

    public static final String WRCONTROL_REG_INTERNAL = "WRCONTROL_REG_INTERNAL";

    public static final String WREN_A_ACLR_INTERNAL = "WREN_A_ACLR_INTERNAL";

    public static final String WREN_B_ACLR_INTERNAL = "WREN_B_ACLR_INTERNAL";

    public static final String Q_B_REG_INTERNAL = "Q_B_REG_INTERNAL";

    public static final String ADDR_A_REG_INTERNAL = "ADDR_A_REG_INTERNAL";

    public static final String ADDR_A_ACLR_INTERNAL = "ADDR_A_ACLR_INTERNAL";

    public static final String ADDR_B_REG_INTERNAL = "ADDR_B_REG_INTERNAL";

    public static final String ADDR_B_ACLR_INTERNAL = "ADDR_B_ACLR_INTERNAL";

    public static final String Q_B_ACLR_INTERNAL = "Q_B_ACLR_INTERNAL";

    // Byte Enable A/B
    public static final String BYTEENA_A_ACLR_INTERNAL = "BYTEENA_A_ACLR_INTERNAL";

    public static final String BYTEENA_B_ACLR_INTERNAL = "BYTEENA_B_ACLR_INTERNAL";

    // Read During Write
    public static final String READ_DURING_WRITE_A_INTERNAL = "READ_DURING_WRITE_A_INTERNAL";

    /**
     * These per-port keys pair with NEW_DATA_NO_NBE_READ_VALUE and NEW_DATA_WITH_NBE_READ_VALUE
     * defined further down.
     */
    public static final String READ_DURING_WRITE_PORT_A_NO_NBE_READ_INTERNAL = "READ_DURING_WRITE_PORT_A_NO_NBE_READ_INTERNAL";

    public static final String READ_DURING_WRITE_PORT_B_NO_NBE_READ_INTERNAL = "READ_DURING_WRITE_PORT_B_NO_NBE_READ_INTERNAL";

    public static final String READ_DURING_WRITE_B_INTERNAL = "READ_DURING_WRITE_B_INTERNAL";

    public static final String READ_DURING_WRITE_MIXED_PORT_INTERNAL = "READ_DURING_WRITE_MIXED_PORT_INTERNAL";

    // Content Initialization
    public static final String BLANK_MEMORY_INTERNAL = "BLANK_MEMORY_INTERNAL";

    public static final String POWER_UP_UNINITIALIZED_INTERNAL = "POWER_UP_UNINITIALIZED_INTERNAL";

    public static final String INIT_MEMORY_INTERNAL = "INIT_MEMORY_INTERNAL";

    public static final String INIT_FILE_INTERNAL = "INIT_FILE_INTERNAL";

    public static final String INIT_FILE_LAYOUT_INTERNAL = "INIT_FILE_LAYOUT_INTERNAL";

    public static final String JTAG_INTERNAL = "JTAG_INTERNAL";
    /**
     * Uses a _STRING suffix rather than _PARAM and stands next to its _INTERNAL key;
     * INSTANCE_NAME_STRING does the same beside INSTANCE_NAME_INTERNAL.
     */
    public static final String ENABLE_RUNTIME_MOD_STRING = "ENABLE_RUNTIME_MOD";

    public static final String INSTANCE_NAME_INTERNAL = "INSTANCE_NAME_INTERNAL";
    public static final String INSTANCE_NAME_STRING = "INSTANCE_NAME";

    public static final String ECC_INTERNAL = "ECC_INTERNAL";

    /* Common String values */
    public static final String ON_VALUE = "ON";

    /**
     * Boolean-like options come in three uppercase pairs (ON/OFF, YES/NO, TRUE/FALSE); since
     * equals is case-sensitive, "on" does not match ON_VALUE.
     */
    public static final String OFF_VALUE = "OFF";

    public static final String YES_VALUE = "YES";

    public static final String NO_VALUE = "NO";

    public static final String TRUE_VALUE = "TRUE";

    public static final String FALSE_VALUE = "FALSE";

    public static final String UNUSED_VALUE = "UNUSED";

    /* Operation Mode String values */
    public static final String ROM_VALUE = "ROM";

    public static final String SINGLE_PORT_VALUE = "SINGLE_PORT";

    public static final String DUAL_PORT_VALUE = "DUAL_PORT";

    public static final String BIDIR_DUAL_PORT_VALUE = "BIDIR_DUAL_PORT";

    /* Block Type String values */
    public static final String AUTO_VALUE = "AUTO";

    public static final String M512_VALUE = "M512";

    public static final String M4K_VALUE = "M4K";

    /**
     * The stored text carries a hyphen that the identifier lacks, so a search for the literal
     * "MRAM" will not find this value.
     */
    public static final String MRAM_VALUE = "M-RAM";

    public static final String MLAB_VALUE = "MLAB";

    public static final String M9K_VALUE = "M9K";

    public static final String M20K_VALUE = "M20K";

    public static final String M144K_VALUE = "M144K";

    /* Registered String Values */
    public static final String REGISTERED_VALUE = "REGISTERED";

    // In/Out Registered String Values
    public static final String INCLOCK_VALUE = "INCLOCK";

    public static final String OUTCLOCK_VALUE = "OUTCLOCK";

    // Clock String Values
    public static final String CLOCK0_VALUE = "CLOCK0";

    public static final String CLOCK1_VALUE = "CLOCK1";

    /* UnRegistered String Values */
    public static final String UNREGISTERED_VALUE = "UNREGISTERED";

    /* Clear String Values */
    public static final String CLEAR0_VALUE = "CLEAR0";

    /**
     * NONE_VALUE is the third option beside the two clear values.
     */
    public static final String CLEAR1_VALUE = "CLEAR1";

    public static final String NONE_VALUE = "NONE";

    /* Read During-Write String values */
    public static final String NORMAL_VALUE = "NORMAL";

    public static final String BYPASS_VALUE = "BYPASS";

    /**
     * These three values sit together under the read-during-write heading.
     */
    public static final String ALTERNATE_VALUE = "ALTERNATE";

    /* Read During-Write: Display-Value and External-Value */
    public static final String OLD_DATA_VALUE = "OLD_DATA";

    public static final String NEW_DATA_VALUE = "NEW_DATA";

    public static final String NEW_DATA_NO_NBE_READ_VALUE = "NEW_DATA_NO_NBE_READ";

    public static final String NEW_DATA_WITH_NBE_READ_VALUE = "NEW_DATA_WITH_NBE_READ";

    public static final String DONT_CARE_VALUE = "DONT_CARE";

    /**
     * Each display string pairs with an external value above: "Old data" with OLD_DATA, "New data"
     * with NEW_DATA, "Dont care" with DONT_CARE; the display text has no apostrophe.
     */
    public static final String OLD_DATA_DISPLAY_STRING = "Old data";
    public static final String NEW_DATA_DISPLAY_STRING = "New data";
    public static final String DONT_CARE_DISPLAY_STRING = "Dont care";

    /**
     * The array repeats the two display literals instead of referencing the constants, so editing
     * OLD_DATA_DISPLAY_STRING does not change element 0; "Dont care" is not offered here. Being
     * final fixes only the array reference; its element slots can still be reassigned.
     */
    public static final String[] READ_DURING_WRITE_PORT_B_DISPLAY_VALUES =
            {"Old data",
                    "New data"
            };

    /**
     * PORT_A and PORT_B share the _VALUE suffix of the option strings rather than the _PIN_STRING
     * suffix of the port names.
     */
    public static final String PORT_A_VALUE = "PORT_A";

    public static final String PORT_B_VALUE = "PORT_B";

// Defining the Str values for pins's name

    public static final String DATA_PIN_STRING = "data";
    /**
     * Bidirectional modes use _a/_b suffixed data and output names, while DATA_PIN_STRING and
     * Q_PIN_STRING are the single-port forms.
     */
    public static final String BIDIR_DATA_A_PIN_STRING = "data_a";
    public static final String BIDIR_DATA_B_PIN_STRING = "data_b";

    public static final String ADDR_A_PIN_STRING = "address_a";
    public static final String ADDR_B_PIN_STRING = "address_b";
    /**
     * Separate write and read address names sit beside the single "address" and the _a/_b forms.
     */
    public static final String WRADDR_PIN_STRING = "wraddress";
    public static final String RDADDR_PIN_STRING = "rdaddress";
    public static final String ADDR_PIN_STRING = "address";

    public static final String WREN_PIN_STRING = "wren";

    /**
     * "we" is kept next to "wren" as a distinct write-enable name.
     */
    public static final String WE_PIN_STRING = "we";

    public static final String WREN_A_PIN_STRING = "wren_a";
    public static final String WREN_B_PIN_STRING = "wren_b";

    public static final String RDEN_PIN_STRING = "rden";
    public static final String RDEN_A_PIN_STRING = "rden_a";
    public static final String RDEN_B_PIN_STRING = "rden_b";

    public static final String BYTEENA_PIN_STRING = "byteena";
    public static final String BYTEENA_A_PIN_STRING = "byteena_a";
    public static final String BYTEENA_B_PIN_STRING = "byteena_b";

    public static final String ADDRESSSTALL_A_PIN_STRING = "addressstall_a";
    public static final String ADDRESSSTALL_B_PIN_STRING = "addressstall_b";
    public static final String WRADDRESSSTALL_PIN_STRING = "wr_addressstall";
    public static final String RDADDRESSSTALL_PIN_STRING = "rd_raddressstall";

    public static final String CLOCK_PIN_STRING = "clock";
    public static final String CLKEN_PIN_STRING = "clken";
    // clock enable pin name of the 3-port RAM
    public static final String RAM3PORT_CLKEN_PIN_STRING = "enable";
    /**
     * Each write/read clock has its own enable name; the read side additionally has the
     * rdinclocken and rdoutclocken forms.
     */
    public static final String WRCLOCK_PIN_STRING = "wrclock";
    public static final String WRCLKEN_PIN_STRING = "wrclocken";
    public static final String RDCLOCK_PIN_STRING = "rdclock";
    public static final String RDCLKEN_PIN_STRING = "rdclocken";
    public static final String RDINCLKEN_PIN_STRING = "rdinclocken";
    public static final String RDOUTCLKEN_PIN_STRING = "rdoutclocken";
    public static final String INCLOCK_PIN_STRING = "inclock";
    public static final String INCLKEN_PIN_STRING = "inclocken";
    public static final String OUTCLOCK_PIN_STRING = "outclock";
    public static final String OUTCLKEN_PIN_STRING = "outclocken";
    /**
     * Port A and port B clocks use "enable_a"/"enable_b" as their enable names rather than a clken
     * form.
     */
    public static final String CLOCK_A_PIN_STRING = "clock_a";
    public static final String ENABLE_A_PIN_STRING = "enable_a";
    public static final String CLOCK_B_PIN_STRING = "clock_b";
    public static final String ENABLE_B_PIN_STRING = "enable_b";
    /**
     * Five clear-name groups follow: plain aclr, wr/rd, in/out and _a/_b.
     */
    public static final String ACLR_PIN_STRING = "aclr";
    public static final String WRACLR_PIN_STRING = "wr_aclr";
    public static final String RDACLR_PIN_STRING = "rd_aclr";
    public static final String INACLR_PIN_STRING = "in_aclr";
    public static final String OUTACLR_PIN_STRING = "out_aclr";
    public static final String ACLR_A_PIN_STRING = "aclr_a";
    public static final String ACLR_B_PIN_STRING = "aclr_b";
    /**
     * Output names: "q" for single-port use, and "q_a"/"q_b" for bidirectional use.
     */
    public static final String Q_PIN_STRING = "q";
    public static final String BIDIR_Q_A_PIN_STRING = "q_a";
    public static final String BIDIR_Q_B_PIN_STRING = "q_b";

//End Str values for pins's name

}
