/*
 * Holds, as compile-time string constants, the bundle id and the names of hardware entities, their
 * VHDL source files, testbench entities and testbench files, plus a few hex, trace and .vqm file
 * names. Each interface field is implicitly public, static and final, so every class that
 * implements or imports the interface reads the same values, and the compiler inlines them into
 * those classes, which must be recompiled after a value changes. Most groups pair an entity name
 * with its file name and a TB_ name with its testbench file. Some values are built from others
 * with +, which stays a constant expression.
 */
package com.torrazo.etc.tta.fulib.vhd;

/**
 * <p>
 * Defines the contract for the constants used by the fulibrary project.
 * </p>
 */
public interface IFULibraryNames {
	/**
	 * <p>
	 * The bundle id for the fu library project.
	 * </p>
	 */
	public static final String FULIB = "com.torrazo.etc.tta.fulib.vhd";
	/**
	 * Initialised from FULIB, so it always has the same value and the testbench bundle id follows
	 * any edit to FULIB; giving it its own literal would let the two drift apart.
	 */
	public static final String TB_FULIB = FULIB;
	
	/**
	 * Names a VHDL package source file; unlike most fields it has no entity-name constant beside
	 * it, so callers get only the file name.
	 */
	public static final String PKG_TB_FULIB_VHDL = "PKG_TB_TTA_X.vhd";
	
	/**
	 * Names a hex file rather than VHDL source; together with ALT_BLANK_MEM_HEX it gives two
	 * distinct file names, and their prefixes differ, so neither can be built from the other.
	 */
	public static final String BLANK_MEM_HEX = "tta_x_blank_mem.hex";
	public static final String ALT_BLANK_MEM_HEX = "alt_blank_mem.hex";
	
	/**
	 * Shows the common pattern, where the file name is the entity name plus ".vhd", here
	 * "alt_cusp181_shift" + ".vhd"; code that builds file names this way must be checked against
	 * each group, because several groups below break the pattern.
	 */
	public static final String ALT_SHIFT = "alt_cusp181_shift";
	public static final String ALT_SHIFT_VHDL = "alt_cusp181_shift.vhd";
	/**
	 * The split literal "TB_ALT_" + "SHIFT" is still a constant expression, so its value is
	 * exactly "TB_ALT_SHIFT" and it is inlined like a plain literal.
	 */
	public static final String TB_ALT_SHIFT = "TB_ALT_" + "SHIFT";
	public static final String TB_ALT_SHIFT_VHDL = "TB_ALT_" + "SHIFT.vhd";
	
	public static final String ALT_FIFO = "alt_cusp181_fifo";
	public static final String ALT_FIFO_VHDL = "alt_cusp181_fifo.vhd";
	public static final String TB_ALT_FIFO = "TB_ALT_" + "FIFO";
	public static final String TB_ALT_FIFO_VHDL = "TB_ALT_" + "FIFO.vhd";
	
	/**
	 * The entity name ends in upper-case PAGED while ALT_FIFO_PAGED_VHDL is all lower case, so
	 * appending ".vhd" here gives "alt_cusp181_fifo_PAGED.vhd", which differs from the file
	 * constant on a case-sensitive file system.
	 */
	public static final String ALT_FIFO_PAGED = "alt_cusp181_fifo_" + "PAGED";
	public static final String ALT_FIFO_PAGED_VHDL = "alt_cusp181_fifo_paged.vhd";
	public static final String TB_ALT_FIFO_PAGED = "TB_ALT_" + "FIFO_PAGED";
	public static final String TB_ALT_FIFO_PAGED_VHDL = "TB_ALT_" + "FIFO_PAGED.vhd";
	
	/**
	 * Mixed case again: "alt_cusp181_GPI" against the lower-case file "alt_cusp181_gpi.vhd", so
	 * the file name has to be read from ALT_GPI_VHDL.
	 */
	public static final String ALT_GPI = "alt_cusp181_GPI";
	public static final String ALT_GPI_VHDL = "alt_cusp181_gpi.vhd";
	public static final String TB_ALT_GPI = "TB_ALT_GPI";
	public static final String TB_ALT_GPI_VHDL = "TB_ALT_GPI.vhd";
	/**
	 * Derived from TB_ALT_GPI, giving "TB_ALT_GPI_COMB", and the file name below is derived from
	 * it in turn, giving "TB_ALT_GPI_COMB.vhd"; an edit to TB_ALT_GPI changes all four GPI
	 * testbench values.
	 */
	public static final String TB_ALT_GPI_COMB = TB_ALT_GPI + "_COMB";
	public static final String TB_ALT_GPI_COMB_VHDL = TB_ALT_GPI_COMB + ".vhd";
	
	public static final String ALT_GPO = "alt_cusp181_GPO";
	public static final String ALT_GPO_VHDL = "alt_cusp181_gpo.vhd";
	public static final String TB_ALT_GPO = "TB_ALT_GPO";
	public static final String TB_ALT_GPO_VHDL = "TB_ALT_GPO.vhd";
	/**
	 * Written as literals, unlike the GPI combined pair, so renaming TB_ALT_GPO leaves these two
	 * values unchanged.
	 */
	public static final String TB_ALT_GPO_COMB = "TB_ALT_GPO_COMB";
	public static final String TB_ALT_GPO_COMB_VHDL = "TB_ALT_GPO_COMB.vhd";
	
	/**
	 * The entity name is the upper-case "ALT_AU" while its file is "alt_cusp181_au.vhd", so no
	 * suffix added to the entity name yields the file name.
	 */
	public static final String ALT_AU = "ALT_AU";
	public static final String ALT_AU_VHDL = "alt_cusp181_au.vhd";
	public static final String TB_ALT_AU = "TB_ALT_" + "AU";
	public static final String TB_ALT_AU_VHDL = "TB_ALT_" + "AU.vhd";
	
	public static final String ALT_DEBUG = "ALT_DEBUG";
	public static final String ALT_DEBUG_VHDL = "alt_cusp181_debug.vhd";
	
	public static final String ALT_AVALON_ST_INPUT = "ALT_AVALON_ST_INPUT";
	public static final String ALT_AVALON_ST_INPUT_VHDL = "alt_cusp181_avalon_st_input.vhd";
	public static final String TB_ALT_AVALON_ST_INPUT = "TB_ALT_AVALON_ST_INPUT";
	/**
	 * The testbench file is not the testbench entity name plus ".vhd": the entity is
	 * "TB_ALT_AVALON_ST_INPUT" but the file is "TB_ALT_ATLANTIC_SINK.vhd", so look-ups must use
	 * this field rather than build the name.
	 */
	public static final String TB_ALT_AVALON_ST_INPUT_VHDL = "TB_ALT_ATLANTIC_SINK.vhd";
	 
	public static final String ALT_AVALON_ST_OUTPUT = "ALT_AVALON_ST_OUTPUT";
	public static final String ALT_AVALON_ST_OUTPUT_VHDL = "alt_cusp181_avalon_st_output.vhd";
	public static final String TB_ALT_AVALON_ST_OUTPUT = "TB_ALT_AVALON_ST_OUTPUT";
	/**
	 * Same shape as the input group: "TB_ALT_AVALON_ST_OUTPUT" maps to the file
	 * "TB_ALT_ATLANTIC_SOURCE.vhd".
	 */
	public static final String TB_ALT_AVALON_ST_OUTPUT_VHDL = "TB_ALT_ATLANTIC_SOURCE.vhd";
	
	public static final String ALT_AVALON_ST_CREDIT_USER = "ALT_AVALON_ST_CREDIT_USER";
	public static final String ALT_AVALON_ST_CREDIT_USER_VHDL = "alt_cusp181_avalon_st_credit_user.vhd";
	
	public static final String ALT_AVALON_MM_MASTER = "ALT_AVALON_MM_MASTER";
	public static final String ALT_AVALON_MM_MASTER_VHDL = "alt_cusp181_avalon_mm_master.vhd"; 
	public static final String TB_ALT_AVALON_MM_MASTER = "TB_ALT_AVALON_MM_MASTER";
	/**
	 * The file name drops MM_ from the entity name, "TB_ALT_AVALON_MM_MASTER" against
	 * "TB_ALT_AVALON_MASTER.vhd", so it cannot be derived from TB_ALT_AVALON_MM_MASTER.
	 */
	public static final String TB_ALT_AVALON_MM_MASTER_VHDL = "TB_ALT_AVALON_MASTER.vhd";
	
	public static final String ALT_AVALON_MM_MASTER_FIFO = "ALT_AVALON_MM_MASTER_FIFO";
	public static final String ALT_AVALON_MM_MASTER_FIFO_VHDL = "alt_cusp181_avalon_mm_master_fifo.vhd"; 
	public static final String TB_ALT_AVALON_MM_MASTER_FIFO = "TB_ALT_AVALON_MM_MASTER_FIFO";
	/**
	 * As with the master pair above, the file "TB_ALT_AVALON_MASTER_FIFO.vhd" omits the MM_ found
	 * in its entity name.
	 */
	public static final String TB_ALT_AVALON_MM_MASTER_FIFO_VHDL = "TB_ALT_AVALON_MASTER_FIFO.vhd";
	
	public static final String ALT_REG = "alt_cusp181_reg";
	public static final String ALT_REG_VHDL = "alt_cusp181_reg.vhd";
	public static final String TB_ALT_REG = "TB_ALT_" + "REG";
	public static final String TB_ALT_REG_VHDL = "TB_ALT_" + "REG.vhd";
	
	/**
	 * Only a source file is named for this compare entity, while its testbench has both an entity
	 * name and a file name.
	 */
	public static final String ALT_CMP_VHDL = "alt_cusp181_cmp.vhd";
	public static final String TB_ALT_CMP = "TB_ALT_CMP";
	public static final String TB_ALT_CMP_VHDL = "TB_ALT_CMP.vhd";
	
		
	/**
	 * The entity name ends in upper-case CMP while the file name is lower case, so the two differ
	 * by more than the ".vhd" suffix.
	 */
	public static final String ALT_FP_CMP = "alt_cusp181_fp_CMP";
	public static final String ALT_FP_CMP_VHDL = "alt_cusp181_fp_cmp.vhd";
	public static final String TB_ALT_FP_CMP = "TB_ALT_FP_CMP";
	public static final String TB_ALT_FP_CMP_VHDL = "TB_ALT_FP_CMP.vhd";
	
	
	/**
	 * Two source files, ALT_PC_VHDL and ALT_LOADABLE_PC_VHDL, sit beside the one entity name
	 * ALT_PC, whose value "alt_cusp181_PC" has upper-case PC, so neither file name is ALT_PC plus
	 * ".vhd".
	 */
	public static final String ALT_PC_VHDL = "alt_cusp181_pc.vhd";
	public static final String ALT_LOADABLE_PC_VHDL = "alt_cusp181_loadable_pc.vhd";
	public static final String ALT_PC = "alt_" + "cusp181_PC";
	/**
	 * These name a hex file and a trace file for the PC testbenches; they evaluate to
	 * "TB_ALT_PC.hex" and "TB_ALT_PC.trace".
	 */
	public static final String TB_ALT_PC_HEX = "TB_ALT_" + "PC.hex";
	public static final String TB_ALT_PC_TRACE = "TB_ALT_" + "PC.trace";
	/**
	 * Four testbench variants, L1 to L4, each with an entity name and a file name that is the
	 * entity name plus ".vhd", for example "TB_ALT_PC_L3" and "TB_ALT_PC_L3.vhd".
	 */
	public static final String TB_ALT_PC_L1 = "TB_ALT_" + "PC_L1";
	public static final String TB_ALT_PC_L1_VHDL = "TB_ALT_" + "PC_L1.vhd";
	public static final String TB_ALT_PC_L2 = "TB_ALT_" + "PC_L2";
	public static final String TB_ALT_PC_L2_VHDL = "TB_ALT_" + "PC_L2.vhd";
	public static final String TB_ALT_PC_L3 = "TB_ALT_" + "PC_L3";
	public static final String TB_ALT_PC_L3_VHDL = "TB_ALT_" + "PC_L3.vhd";
	public static final String TB_ALT_PC_L4 = "TB_ALT_" + "PC_L4";
	public static final String TB_ALT_PC_L4_VHDL = "TB_ALT_" + "PC_L4.vhd";
	

	/**
	 * One source file with two testbenches whose names end in lower-case pass and fail; each file
	 * name is derived from its entity name, so TB_ALT_EXIT_FAIL_VHDL is "TB_ALT_EXIT_fail.vhd".
	 */
	public static final String ALT_EXIT_VHDL = "alt_cusp181_exit.vhd";
	public static final String TB_ALT_EXIT_PASS = "TB_ALT_EXIT_pass";
	public static final String TB_ALT_EXIT_PASS_VHDL = TB_ALT_EXIT_PASS + ".vhd";
	public static final String TB_ALT_EXIT_FAIL = "TB_ALT_EXIT_fail";
	public static final String TB_ALT_EXIT_FAIL_VHDL = TB_ALT_EXIT_FAIL + ".vhd";
	
		
	public static final String ALT_MULT = "alt_cusp181_mult";
	public static final String ALT_MULT_VHDL = "alt_cusp181_mult.vhd";
	public static final String TB_ALT_MULT = "TB_ALT_" + "MULT";
	public static final String TB_ALT_MULT_VHDL = "TB_ALT_" + "MULT.vhd";
	
	
	/**
	 * These three values end in ".vqm" rather than ".vhd", so code that selects files by a ".vhd"
	 * suffix will not pick them up.
	 */
	public static final String HOPT_MULT_L3_VQM = "hopt_mult_l3.vqm";
	public static final String HOPT_MULT_L4_VQM = "hopt_mult_l4.vqm";
	public static final String HOPT_MULT_L5_VQM = "hopt_mult_l5.vqm";
	
	/**
	 * The field names lack a _VHDL suffix although each value is a .vhd file name; the sp/dp and
	 * l7/l8 parts exist only inside the strings, so four separate constants cover the
	 * combinations.
	 */
	public static final String ALTFP_ADD_SUB_SP_L7 = "alt_cusp181_fp_addsub_sp_l7.vhd";
	public static final String ALTFP_ADD_SUB_SP_L8 = "alt_cusp181_fp_addsub_sp_l8.vhd";
	public static final String ALTFP_ADD_SUB_DP_L7 = "alt_cusp181_fp_addsub_dp_l7.vhd";
	public static final String ALTFP_ADD_SUB_DP_L8 = "alt_cusp181_fp_addsub_dp_l8.vhd";
	
	public static final String ALT_MAC = "alt_cusp181_mac";
	public static final String ALT_MAC_VHDL = "alt_cusp181_mac.vhd";
	public static final String TB_ALT_MAC = "TB_ALT_" + "MAC";
	public static final String TB_ALT_MAC_VHDL = "TB_ALT_" + "MAC.vhd";
	
	/**
	 * Two source files with different prefixes, tta_x_ and alt_cusp181_, and no entity-name
	 * constant beside either.
	 */
	public static final String ADDSLOAD_VHDL = "tta_x_addwithsload.vhd";
	public static final String ADDSUBCARRY_VHDL = "alt_cusp181_addsubcarry.vhd";
	

	/**
	 * The entity name starts with upper-case TTA_X while its file starts with lower-case tta_x, as
	 * in the TTA_X groups that follow; the testbench file is derived, giving
	 * "TB_TTA_X_constant_accumulator.vhd".
	 */
	public static final String CONSTANT_ACCUMULATOR = "TTA_X_constant_accumulator";
	public static final String CONSTANT_ACCUMULATOR_VHDL = "tta_x_constant_accumulator.vhd";
	public static final String TB_CONSTANT_ACCUMULATOR = "TB_TTA_X_constant_accumulator";
	public static final String TB_CONSTANT_ACCUMULATOR_VHDL = TB_CONSTANT_ACCUMULATOR + ".vhd";	
	
	public static final String MOD_COUNTER = "TTA_X_mod_counter";
	public static final String MOD_COUNTER_VHDL = "tta_x_mod_counter.vhd";
	public static final String TB_MOD_COUNTER = "TB_TTA_X_mod_counter";
	public static final String TB_MOD_COUNTER_VHDL = TB_MOD_COUNTER + ".vhd";
	
	public static final String BSHIFT = "TTA_X_bshift";
	public static final String BSHIFT_VHDL = "tta_x_bshift.vhd";
	/**
	 * Three testbenches share one entity and one source file and differ only in the numbers in
	 * their names; each file name is its entity name plus ".vhd".
	 */
	public static final String TB_BSHIFT_17_2 = "TB_TTA_X_bshift_17_2";
	public static final String TB_BSHIFT_17_2_VHDL = TB_BSHIFT_17_2 + ".vhd";
	public static final String TB_BSHIFT_16_4 = "TB_TTA_X_bshift_16_4";
	public static final String TB_BSHIFT_16_4_VHDL = TB_BSHIFT_16_4 + ".vhd";
	public static final String TB_BSHIFT_32_4 = "TB_TTA_X_bshift_32_4";
	public static final String TB_BSHIFT_32_4_VHDL = TB_BSHIFT_32_4 + ".vhd";
	
	public static final String AU = "TTA_X_au";
	public static final String AU_VHDL = "tta_x_au.vhd";	
	/**
	 * Both testbench values are built from AU, giving "TB_TTA_X_au" and "TB_TTA_X_au.vhd";
	 * TB_AU_VHDL repeats the expression instead of reading TB_AU, but the result is the same
	 * string.
	 */
	public static final String TB_AU = "TB_" + AU;
	public static final String TB_AU_VHDL = "TB_" + AU + ".vhd";
	
	/**
	 * LU_VHDL is derived from LU, giving "alt_cusp181_lu.vhd", while the testbench uses the
	 * TB_TTA_X_ prefix rather than TB_ALT_.
	 */
	public static final String LU = "alt_cusp181_lu";
	public static final String LU_VHDL = LU + ".vhd";
	public static final String TB_LU = "TB_TTA_X_lu";
	public static final String TB_LU_VHDL = TB_LU + ".vhd";
	
	/**
	 * Four combine entities, each with its own source file, share the single testbench pair
	 * TB_COMBINE declared after them.
	 */
	public static final String COMBINE_WIRE_WIRE = "TTA_X_combine_wire_wire";
	public static final String COMBINE_WIRE_WIRE_VHDL = "tta_x_combine_wire_wire.vhd";
	
	public static final String COMBINE_WIRE_VEC = "TTA_X_combine_wire_vec";
	public static final String COMBINE_WIRE_VEC_VHDL = "tta_x_combine_wire_vec.vhd";
	
	public static final String COMBINE_VEC_WIRE = "TTA_X_combine_vec_wire";
	public static final String COMBINE_VEC_WIRE_VHDL = "tta_x_combine_vec_wire.vhd";
	
	public static final String COMBINE_VEC_VEC = "TTA_X_combine_vec_vec";
	public static final String COMBINE_VEC_VEC_VHDL = "tta_x_combine_vec_vec.vhd";
	
	public static final String TB_COMBINE = "TB_TTA_X_combine";
	public static final String TB_COMBINE_VHDL = "TB_TTA_X_combine.vhd";
	
	public static final String RSHIFT = "TTA_X_rshift";
	public static final String RSHIFT_VHDL = "tta_x_rshift.vhd";
	public static final String TB_RSHIFT = "TB_TTA_X_rshift";
	public static final String TB_RSHIFT_VHDL = "TB_TTA_X_rshift.vhd";
	
	public static final String REGISTER = "TTA_X_register";
	public static final String REGISTER_VHDL = "tta_x_register.vhd";
	public static final String TB_REGISTER = "TB_TTA_X_register";
	public static final String TB_REGISTER_VHDL = "TB_TTA_X_register.vhd";
	
	
	/**
	 * Upper-case MULT at the end of the entity name differs from the lower-case file name, as in
	 * the other alt_cusp181_fp_ group below.
	 */
	public static final String ALT_FP_MULT = "alt_cusp181_fp_" + "MULT";
	public static final String ALT_FP_MULT_VHDL = "alt_cusp181_fp_mult.vhd";
	public static final String TB_ALT_FP_MULT = "TB_ALT_FP_" + "MULT";
	public static final String TB_ALT_FP_MULT_VHDL = "TB_ALT_FP_" + "MULT.vhd";
	
	public static final String ALT_FP_AU = "alt_cusp181_fp_" + "AU";
	public static final String ALT_FP_AU_VHDL = "alt_cusp181_fp_au.vhd";
	public static final String TB_ALT_FP_AU = "TB_ALT_FP_" + "AU";
	public static final String TB_ALT_FP_AU_VHDL = "TB_ALT_FP_" + "AU.vhd";

	public static final String REGISTER3 = "TTA_X_register3";
	public static final String REGISTER3_VHDL = "tta_x_register3.vhd";
	public static final String TB_REGISTER3 = "TB_TTA_X_register3";
	public static final String TB_REGISTER3_VHDL = "TB_TTA_X_register3.vhd";
	
	public static final String ALT_MEM = "alt_cusp181_mem";
	public static final String ALT_MEM_VHDL = "alt_cusp181_mem.vhd";
	public static final String TB_ALT_MEM = "TB_ALT_MEM";
	public static final String TB_ALT_MEM_VHDL = "TB_ALT_MEM.vhd";

	public static final String SMEM = "TTA_X_smem";
	public static final String SMEM_VHDL = "tta_x_smem.vhd"; 
	public static final String TB_SMEM = "TB_TTA_X_smem";
	public static final String TB_SMEM_VHDL = "TB_TTA_X_smem.vhd";
	
	public static final String DMEM = "TTA_X_dmem";
	public static final String DMEM_VHDL = "tta_x_dmem.vhd"; 
	public static final String TB_DMEM = "TB_TTA_X_dmem";
	public static final String TB_DMEM_VHDL = "TB_TTA_X_dmem.vhd";
	
	public static final String HDMEM = "TTA_X_hdmem";
	public static final String HDMEM_VHDL = "tta_x_hdmem.vhd"; 
	/**
	 * The hdmem entity has two testbenches, with suffixes _a and _x, each with its own file.
	 */
	public static final String TB_HDMEM_A = "TB_TTA_X_hdmem_a";
	public static final String TB_HDMEM_A_VHDL = "TB_TTA_X_hdmem_a.vhd";
	public static final String TB_HDMEM_X = "TB_TTA_X_hdmem_x";
	public static final String TB_HDMEM_X_VHDL = "TB_TTA_X_hdmem_x.vhd";
	
	/**
	 * SMEM_AV and SMEM_AV_DB are separate entities, each with its own source file and its own
	 * testbench pair.
	 */
	public static final String SMEM_AV = "TTA_X_smem_av";
	public static final String SMEM_AV_VHDL = "tta_x_smem_av.vhd"; 
	public static final String SMEM_AV_DB = "TTA_X_smem_av_db";
	public static final String SMEM_AV_DB_VHDL = "tta_x_smem_av_db.vhd"; 
	public static final String TB_SMEM_AV = "TB_TTA_X_smem_av";
	public static final String TB_SMEM_AV_VHDL = "TB_TTA_X_smem_av.vhd";
	public static final String TB_SMEM_AV_DB = "TB_TTA_X_smem_av_db";
	public static final String TB_SMEM_AV_DB_VHDL = "TB_TTA_X_smem_av_db.vhd";
	
	public static final String ACOUNTER = "TTA_X_acounter";
	public static final String ACOUNTER_VHDL = "tta_x_acounter.vhd"; 
	public static final String TB_ACOUNTER = "TB_TTA_X_acounter";
	public static final String TB_ACOUNTER_VHDL = "TB_TTA_X_acounter.vhd"; 
	
	public static final String MAC = "TTA_X_mac";
	public static final String MAC_VHDL = "tta_x_mac.vhd"; 
	public static final String TB_MAC = "TB_TTA_X_mac";
	public static final String TB_MAC_VHDL = "TB_TTA_X_mac.vhd"; 
	

	public static final String MULT = "TTA_X_mult";
	public static final String MULT_VHDL = "tta_x_mult.vhd"; 
	public static final String TB_MULT = "TB_TTA_X_mult";
	public static final String TB_MULT_VHDL = "TB_TTA_X_mult.vhd"; 
	/**
	 * A second testbench for the same mult entity, with the _x suffix and its own file.
	 */
	public static final String TB_MULT_X = "TB_TTA_X_mult_x";
	public static final String TB_MULT_X_VHDL = "TB_TTA_X_mult_x.vhd"; 
	
	
	public static final String CMULT = "TTA_X_cmult";
	public static final String CMULT_VHDL = "tta_x_cmult.vhd"; 
	public static final String TB_CMULT = "TB_TTA_X_cmult";
	public static final String TB_CMULT_VHDL = "TB_TTA_X_cmult.vhd"; 
	
	/**
	 * The file name is declared before the entity name here, which does not matter between
	 * literals; a derived field such as TB_CHANNEL_REPORTER must stay below the field it reads,
	 * because Java rejects a forward reference by simple name in an initialiser.
	 */
	public static final String CHANNEL_VHDL = "tta_x_channel.vhd"; 
	public static final String CHANNEL = "TTA_X_channel";
	public static final String TB_CHANNEL = "TB_TTA_X_channel";
	public static final String TB_CHANNEL_VHDL = "TB_TTA_X_channel.vhd";
	
	public static final String ATLANTIC_REPORTER_VHDL = "alt_cusp181_atlantic_reporter.vhd";
	public static final String ATLANTIC_REPORTER = "alt_cusp181_atlantic_reporter";
	/**
	 * Derived from TB_CHANNEL, giving "TB_TTA_X_channel_reporter" and, with the suffix,
	 * "TB_TTA_X_channel_reporter.vhd"; it sits with the reporter entity and file just above.
	 */
	public static final String TB_CHANNEL_REPORTER = TB_CHANNEL + "_reporter";
	public static final String TB_CHANNEL_REPORTER_VHDL = TB_CHANNEL_REPORTER + ".vhd";
	
	/**
	 * CLOCK_RESET_VHDL is derived, giving "alt_cusp181_clock_reset.vhd", so in this group the file
	 * name follows any edit to the entity name.
	 */
	public static final String CLOCK_RESET = "alt_cusp181_clock_reset";
	public static final String CLOCK_RESET_VHDL = CLOCK_RESET + ".vhd"; 
	public static final String TB_CLOCK_RESET = "TB_TTA_X_clock_reset";
	public static final String TB_CLOCK_RESET_VHDL = TB_CLOCK_RESET + ".vhd"; 
	
	public static final String MUX_WIRE = "alt_cusp181_mux_wire";
	public static final String MUX_WIRE_VHDL = MUX_WIRE + ".vhd"; 
	public static final String TB_MUX_WIRE = "TB_TTA_X_mux_wire";
	public static final String TB_MUX_WIRE_VHDL = TB_MUX_WIRE + ".vhd";
	
	public static final String MUX2_WIRE = "alt_cusp181_mux2_wire";
	public static final String MUX2_WIRE_VHDL = MUX2_WIRE + ".vhd"; 
	public static final String TB_MUX2_WIRE = "TB_TTA_X_mux2_wire";
	public static final String TB_MUX2_WIRE_VHDL = TB_MUX2_WIRE + ".vhd";
	
	/**
	 * For the numbered muxes only a source file is named, and each testbench file is derived, for
	 * example TB_MUX2 + ".vhd" gives "TB_TTA_X_mux2.vhd".
	 */
	public static final String MUX2_VHDL = "alt_cusp181_mux2.vhd"; 
	public static final String TB_MUX2 = "TB_TTA_X_mux2";
	public static final String TB_MUX2_VHDL = TB_MUX2 + ".vhd"; 
	
	public static final String MUX3_VHDL = "alt_cusp181_mux3.vhd"; 
	public static final String TB_MUX3 = "TB_TTA_X_mux3";
	public static final String TB_MUX3_VHDL = TB_MUX3 + ".vhd"; 

	public static final String MUX4_VHDL = "alt_cusp181_mux4.vhd"; 
	public static final String TB_MUX4 = "TB_TTA_X_mux4";
	public static final String TB_MUX4_VHDL = TB_MUX4 + ".vhd"; 
	
	public static final String MUX5_VHDL = "alt_cusp181_mux5.vhd"; 
	public static final String TB_MUX5 = "TB_TTA_X_mux5";
	public static final String TB_MUX5_VHDL = TB_MUX5 + ".vhd"; 
	
	/**
	 * The x20, x40 and x80 groups derive both file names from their entity names, so MUX_X40_VHDL
	 * is "alt_cusp181_mux_x40.vhd".
	 */
	public static final String MUX_X20 = "alt_cusp181_mux_x20"; 
	public static final String MUX_X20_VHDL = MUX_X20 + ".vhd";
	public static final String TB_MUX_X20 = "TB_TTA_X_mux_x20";
	public static final String TB_MUX_X20_VHDL = TB_MUX_X20 + ".vhd";
	
	public static final String MUX_X40 = "alt_cusp181_mux_x40"; 
	public static final String MUX_X40_VHDL = MUX_X40 + ".vhd";
	public static final String TB_MUX_X40 = "TB_TTA_X_mux_x40";
	public static final String TB_MUX_X40_VHDL = TB_MUX_X40 + ".vhd";
	
	public static final String MUX_X80 = "alt_cusp181_mux_x80"; 
	public static final String MUX_X80_VHDL = MUX_X80 + ".vhd";
	public static final String TB_MUX_X80 = "TB_TTA_X_mux_x80";
	public static final String TB_MUX_X80_VHDL = TB_MUX_X80 + ".vhd";
	

	public static final String MUXFAST8_VHDL = "alt_cusp181_muxfast8.vhd"; 
	public static final String TB_MUXFAST8 = "TB_TTA_X_muxfast8";
	public static final String TB_MUXFAST8_VHDL = TB_MUXFAST8 + ".vhd"; 

	public static final String MUXFAST4_VHDL = "alt_cusp181_muxfast4.vhd"; 
	public static final String TB_MUXFAST4 = "TB_TTA_X_muxfast4";
	public static final String TB_MUXFAST4_VHDL = TB_MUXFAST4 + ".vhd"; 
	
	/**
	 * The entity name ends in upper-case SELECT, while the file name comes from a lower-case
	 * literal plus ".vhd", giving "alt_cusp181_select.vhd" rather than a value derived from
	 * ALT_CUSP_SELECT.
	 */
	public static final String ALT_CUSP_SELECT = "alt_cusp181_SELECT"; 
	public static final String ALT_CUSP_SELECT_VHDL = "alt_cusp181_select" + ".vhd"; 
	public static final String TB_ALT_CUSP_SELECT = "TB_ALT_CUSP_SELECT";
	public static final String TB_ALT_CUSP_SELECT_VHDL = TB_ALT_CUSP_SELECT + ".vhd";
	

	/**
	 * The file names below are literals, so they do not follow an edit to TB_FAIL or TB_PASS.
	 */
	public static final String TB_FAIL = "TB_TTA_X_fail";
	public static final String TB_PASS = "TB_TTA_X_pass";
	public static final String TB_FAIL_VHDL = "TB_TTA_X_fail.vhd";
	public static final String TB_PASS_VHDL = "TB_TTA_X_pass.vhd";
		
}
