/*
 * Holds fixed lookup tables for the function unit library, all filled in static initialisers and
 * never changed afterwards. entityLocations maps each function unit or entity name to the name of
 * the group that holds its VHDL, and getEntityLocation and getAllEntities read it. specialisations
 * maps each of the three multiplexer types to candidate entities, each guarded by a condition on
 * PORTS. PackageConstant pairs named settings with integer codes.
 */
package com.torrazo.etc.tta.fulib.vhd;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AllEntities
{

  /**
   * Keys come in two forms, "@"-prefixed unit types and plain entity names, and lookups match
   * exactly and case-sensitively. Several keys share one location, such as alt_lu and alt_mem both
   * mapping to alt_register_file. Each location value used here also appears in
   * AllFunctionUnits.names.
   */
  static private Map<String, String> entityLocations = new HashMap<String, String>();
  static {
    entityLocations.put("@addsub_constant","alt_addsub_constant");
    entityLocations.put("@and","builtin");
    entityLocations.put("@basicdecoder","legacy");
    entityLocations.put("@compresseddecoder","alt_pc");
    entityLocations.put("@constant","builtin");
    entityLocations.put("@delay","builtin");    
    entityLocations.put("@immed","builtin");
    entityLocations.put("@muxbinary","builtin");   
    entityLocations.put("@muxfast","builtin");   
    entityLocations.put("@muxonehot","builtin");
    entityLocations.put("@muxzeroone","builtin");   
    entityLocations.put("@nor","builtin");
    entityLocations.put("@or","builtin");
    entityLocations.put("@rom","alt_pc");
    entityLocations.put("@sparseimmed","builtin");
    entityLocations.put("@testbench","builtin");
    entityLocations.put("@trace","builtin");
    entityLocations.put("@wire","builtin");
    entityLocations.put("@wiring","alt_wiring");
    entityLocations.put("acounter","legacy");
    entityLocations.put("alt_au","alt_au");
    entityLocations.put("alt_avalon_eb_input_port","alt_avalon_eb_input_port");
    entityLocations.put("alt_avalon_eb_output_port","alt_avalon_eb_output_port");
    entityLocations.put("alt_avalon_mm_bursting_master_fifo","alt_avalon_mm_master_fifo");
    entityLocations.put("alt_avalon_mm_master","alt_avalon_mm_master");
    entityLocations.put("alt_avalon_mm_mem_slave","alt_avalon_mm_mem_slave");
    entityLocations.put("alt_avalon_mm_raw_slave","alt_avalon_mm_raw_slave");
    entityLocations.put("alt_avalon_st_credit_user","alt_avalon_st_input");
    entityLocations.put("alt_avalon_st_input","alt_avalon_st_input");
    entityLocations.put("alt_avalon_st_input_port","alt_avalon_st_input_port");
    entityLocations.put("alt_avalon_st_output","alt_avalon_st_output");
    entityLocations.put("alt_avalon_st_output_port","alt_avalon_st_output_port");
    entityLocations.put("alt_cmp","alt_cmp");
    entityLocations.put("alt_cusp_altsyncram","alt_cusp_altsyncram");
    entityLocations.put("alt_cusp_clock_bypass","alt_clock_bypass");
    entityLocations.put("alt_cusp_mux2","test");
    entityLocations.put("alt_cusp_mux2_wire","test");
    entityLocations.put("alt_cusp_mux3","test");
    entityLocations.put("alt_cusp_mux4","test");
    entityLocations.put("alt_cusp_mux5","test");
    entityLocations.put("alt_cusp_mux_wire","test");
    entityLocations.put("alt_cusp_mux_x20","test");
    entityLocations.put("alt_cusp_mux_x40","test");
    entityLocations.put("alt_cusp_mux_x80","test");
    entityLocations.put("alt_cusp_muxbin128","builtin");
    entityLocations.put("alt_cusp_muxbin16","builtin");
    entityLocations.put("alt_cusp_muxbin2","builtin");
    entityLocations.put("alt_cusp_muxbin32","builtin");
    entityLocations.put("alt_cusp_muxbin4","builtin");
    entityLocations.put("alt_cusp_muxbin64","builtin");
    entityLocations.put("alt_cusp_muxbin8","builtin");
    entityLocations.put("alt_cusp_muxfast4","builtin");
    entityLocations.put("alt_cusp_muxfast8","builtin");
    entityLocations.put("alt_cusp_muxhot128","builtin");
    entityLocations.put("alt_cusp_muxhot16","builtin");
    entityLocations.put("alt_cusp_muxhot32","builtin");
    entityLocations.put("alt_cusp_muxhot64","builtin");
    entityLocations.put("alt_cusp_pulling_width_adapter","alt_avalon_mm_master_fifo");
    entityLocations.put("alt_cusp_pushing_width_adapter","alt_avalon_mm_master_fifo");
    entityLocations.put("alt_cusp_select","alt_select");
    entityLocations.put("alt_cusp_socket_bypass","alt_socket_bypass");
    entityLocations.put("alt_cusp_stack","alt_pc");
    entityLocations.put("alt_cusp_testbench_clock","builtin");
    entityLocations.put("alt_debug","alt_debug");
    entityLocations.put("alt_exit","alt_exit");
    entityLocations.put("alt_fifo","alt_fifo");
    entityLocations.put("alt_fifo_paged","alt_fifo_paged");
    entityLocations.put("alt_fp_au","alt_fp_au");
    entityLocations.put("alt_fp_cmp","alt_fp_cmp");
    entityLocations.put("alt_fp_mult","alt_fp_mult");
    entityLocations.put("alt_gpi","alt_gpi");
    entityLocations.put("alt_gpio","sc_inout");
    entityLocations.put("alt_gpo","alt_gpo");
    entityLocations.put("alt_loadable_pc","alt_loadable_pc");
    entityLocations.put("alt_lu","alt_register_file");
    entityLocations.put("alt_mac","alt_mac");
    entityLocations.put("alt_mem","alt_register_file");
    entityLocations.put("alt_mod_upcounter","alt_mod_upcounter");
    entityLocations.put("alt_mult","alt_mult");
    entityLocations.put("alt_multadd","alt_multadd");
    entityLocations.put("alt_pc","alt_pc");
    entityLocations.put("alt_reg","alt_reg");
    entityLocations.put("alt_shift","alt_shift");
    entityLocations.put("alt_simple_upcounter","alt_simple_upcounter");
    entityLocations.put("alt_tapped_delay","alt_tapped_delay");
    entityLocations.put("au","legacy");
    entityLocations.put("bshift","legacy");
    entityLocations.put("combine","legacy");
    entityLocations.put("constant_accumulator","legacy");
    entityLocations.put("dmem","alt_dmem");
    entityLocations.put("hdmem","legacy");
    entityLocations.put("mac","legacy");
    entityLocations.put("mem","legacy");
    entityLocations.put("mem_av","legacy");
    entityLocations.put("mem_av_db","legacy");
    entityLocations.put("mod_counter","legacy");
    entityLocations.put("mult","legacy");
    entityLocations.put("reg","legacy");
    entityLocations.put("reg3","legacy");
    entityLocations.put("rimult","legacy");
    entityLocations.put("rshift","legacy");
  }
  
  /**
   * Codes are unique only within a group: SIMULATION_ON, OPTIMIZED_ON, ALT_MEM_MODE_M512,
   * ALT_SHIFT_MODE_ARITH and ALT_SHIFT_DIREC_RIGHT all carry 1, and INVALID and ALT_MEM_MODE_AUTO
   * both carry -1. A constant therefore cannot be recovered from its integer code alone, so
   * comparisons should use the enum constant itself. The FAMILY_ codes are spaced in bands of ten,
   * one band per family line.
   */
  public enum PackageConstant
  {
    INVALID(-1),
    SIMULATION_ON(1),
    SIMULATION_OFF(0),
    OPTIMIZED_ON(1),
    OPTIMIZED_OFF(0),
    FAMILY_NONE(0),
    FAMILY_STRATIX(10),
    FAMILY_STRATIXII(11),
    FAMILY_STRATIXIII(12),
    FAMILY_STRATIXIV(13),
    FAMILY_STRATIXV(14),
    FAMILY_ARRIAV(20),
    FAMILY_CYCLONE(30),
    FAMILY_CYCLONEII(31),
    FAMILY_CYCLONEIII(32),
    FAMILY_CYCLONELPS(33),
    FAMILY_CYCLONEIVGX(34),
    FAMILY_CYCLONEIVE(35),
    FAMILY_CYCLONEV(36),
    FAMILY_HARDCOPYII(40),
    FAMILY_HARDCOPYIII(41),
    FAMILY_HARDCOPYIV(42),
    FAMILY_MAX10FPGA(50),
    ALT_MEM_MODE_AUTO(-1),
    ALT_MEM_MODE_LE(0),
    ALT_MEM_MODE_M512(1),
    ALT_MEM_MODE_M4K(2),
    ALT_MEM_MODE_MRAM(3),
    ALT_SHIFT_MODE_LOGICAL(0),
    ALT_SHIFT_MODE_ARITH(1),
    ALT_SHIFT_MODE_ROTATE(2),
    ALT_SHIFT_DIREC_LEFT(0),
    ALT_SHIFT_DIREC_RIGHT(1),
    ALT_SHIFT_DIREC_BOTH(2);
    
    private final int value;

    PackageConstant(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
    
  }
  
  /*
   * Return a function units VHDL file or null if not known
   */

  public static String getEntityLocation(String entity)
  {
    // Returns null for any name not listed; for example "@wiring" gives "alt_wiring", but
    // "@Wiring" gives null.
    return entityLocations.get(entity);
  }

  public static Collection<String> getAllEntities()
  {
    // A read-only view of the live key set; since the map is filled only during class
    // initialisation, the view stays the same after that.
    return Collections.unmodifiableSet(entityLocations.keySet());
  }

  /**
   * Outer key is a multiplexer type; the inner map goes from a candidate entity name to the
   * condition on PORTS under which that entity applies.
   */
  static private Map<String,Map<String,String>>specialisations;
  static
  { 
    // Within each type the PORTS ranges do not overlap, so at most one candidate matches even
    // though HashMap iteration order is not the listed order. For PORTS = 5, @muxbinary selects
    // alt_cusp_muxbin8, @muxfast selects alt_cusp_muxfast8, and @muxonehot selects
    // alt_cusp_muxhot16. No condition matches for PORTS = 1 with @muxbinary, PORTS above 8 with
    // @muxfast, or PORTS above 128 with any of the three types. Every candidate named here is a
    // "builtin" entry in entityLocations.
    Map<String,Map<String,String>> specials = new HashMap<String,Map<String,String>>();
    // muxb is a special case with a menu of choices based on number of ports. 
    Map<String,String> muxbinary_specials = new HashMap<String,String>();
    muxbinary_specials.put( "alt_cusp_muxbin2", "PORTS > 1 & PORTS <= 2");
    muxbinary_specials.put( "alt_cusp_muxbin4", "PORTS > 2 & PORTS <= 4");
    muxbinary_specials.put( "alt_cusp_muxbin8", "PORTS > 4 & PORTS <= 8");
    muxbinary_specials.put( "alt_cusp_muxbin16", "PORTS > 8 & PORTS <= 16");
    muxbinary_specials.put( "alt_cusp_muxbin32", "PORTS > 16 & PORTS <= 32");
    muxbinary_specials.put( "alt_cusp_muxbin64", "PORTS > 32 & PORTS <= 64");
    muxbinary_specials.put( "alt_cusp_muxbin128", "PORTS > 64 & PORTS <= 128");
    specials.put("@muxbinary", muxbinary_specials);
    
    // mux fast is a similar
    Map<String,String> muxfast_specials = new HashMap<String,String>();
    muxfast_specials.put( "alt_cusp_muxfast4", "PORTS <= 4");
    muxfast_specials.put( "alt_cusp_muxfast8", "PORTS > 4 & PORTS <= 8");
    specials.put("@muxfast", muxfast_specials);

    // mux one hot same again
    Map<String,String> muxonehot_specials = new HashMap<String,String>();
    muxonehot_specials.put( "alt_cusp_muxhot16", "PORTS <= 16");
    muxonehot_specials.put( "alt_cusp_muxhot32", "PORTS > 16 & PORTS <= 32");
    muxonehot_specials.put( "alt_cusp_muxhot64", "PORTS > 32 & PORTS <= 64");
    muxonehot_specials.put( "alt_cusp_muxhot128", "PORTS > 64 & PORTS <= 128");
    specials.put("@muxonehot", muxonehot_specials);
    // Only the outer map is wrapped as unmodifiable; each inner map is the HashMap built above and
    // is returned as it is.
    specialisations = Collections.unmodifiableMap(specials);
  }


  public static Map<String, Map<String, String>> getSpecialisations()
  {
    return specialisations;
  }
}
