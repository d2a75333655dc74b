/*
 * Lists the group names under which function unit VHDL is organised, lazily builds a fixed array
 * of library classes, and defines the package name constants built from one shared prefix. names
 * covers every location value used in AllEntities, plus alt_fifo_paged_no_bidir, alt_immed, sc_in
 * and sc_out, which no entity maps to there. The class array is referenced through class literals,
 * so each listed class must be on the compile-time classpath.
 */
package com.torrazo.etc.tta.fulib.vhd;

public class AllFunctionUnits
{
  public static final String[] names =
  { 
    "alt_addsub_constant", 
    "alt_au", 
    "alt_avalon_eb_input_port", 
    "alt_avalon_eb_output_port",
    "alt_avalon_mm_master",
    "alt_avalon_mm_master_fifo",
    "alt_avalon_mm_mem_slave",
    "alt_avalon_mm_raw_slave",
    "alt_avalon_st_input", 
    "alt_avalon_st_input_port", 
    "alt_avalon_st_output", 
    "alt_avalon_st_output_port",
    "alt_clock_bypass", 
    "alt_cmp", 
    "alt_cusp_altsyncram",
    "alt_debug",
    "alt_dmem", 
    "alt_exit",
    "alt_fifo",
    "alt_fifo_paged",
    "alt_fifo_paged_no_bidir",
    "alt_fp_au", 
    "alt_fp_cmp", 
    "alt_fp_mult", 
    "alt_gpi",
    "alt_gpo",
    "alt_immed",
    "alt_loadable_pc",
    "alt_mac", 
    "alt_mod_upcounter", 
    "alt_mult",
    "alt_multadd",
    "alt_pc",
    "alt_reg", 
    "alt_register_file",
    "alt_select", 
    "alt_shift", 
    "alt_simple_upcounter",
    "alt_socket_bypass",
    "alt_tapped_delay",
    "alt_wiring",
    "builtin", 
    "legacy", 
    "sc_in",
    "sc_inout", 
    "sc_out",
    "test"
  };

  /**
   * Stays null until the first call to getDynamicClasses.
   */
  private static Class<?>[] dynamicClasses = null;
  
  static public Class<?>[] getDynamicClasses() {
    // The array is built on the first call only; every later call returns that same array
    // instance, so any change a caller makes to its elements is seen by all later callers. The
    // entries come in four runs: typing-rule classes, module extensions, validators, then function
    // unit instance classes.
    if (dynamicClasses==null) {
      dynamicClasses = new Class<?>[] {
        com.torrazo.etc.cusp.functionunit.MakeTypingRule.class, 
        com.torrazo.etc.cusp.functionunit.TypingRules.class, 
        com.torrazo.etc.cusp.functionunit.TypingRulesFU.class,
        com.torrazo.etc.cusp.modules.AddsubConstant.class, 
        com.torrazo.etc.cusp.modules.AltSyncramExtensions.class, 
        com.torrazo.etc.cusp.modules.ClockBypass.class, 
        com.torrazo.etc.cusp.modules.ConstantExtensions.class,
        com.torrazo.etc.cusp.modules.DecoderExtensions.class,
        com.torrazo.etc.cusp.modules.DelayExtensions.class,
        com.torrazo.etc.cusp.modules.GateExtensions.class,
        com.torrazo.etc.cusp.modules.RomExtensions.class,
        com.torrazo.etc.cusp.modules.SocketBypass.class, 
        com.torrazo.etc.cusp.modules.TraceMonitorExtensions.class,
        com.torrazo.etc.cusp.modules.WireExtensions.class,
        com.torrazo.etc.cusp.modules.WiringExtensions.class,
        com.torrazo.etc.cusp.validators.AvalonMmMasterInterruptUsedMask.class,
        com.torrazo.etc.cusp.validators.AvalonMmMasterMaxReadLatency.class,
        com.torrazo.etc.cusp.validators.AvalonMmMasterNeedAddressWidth.class,
        com.torrazo.etc.cusp.validators.CheckIfSameInterfaceClocks.class,
        com.torrazo.etc.tta.fulib.AltAtlanticSourceInstance.class,
        com.torrazo.etc.tta.fulib.AltCuspRom.class,
        com.torrazo.etc.tta.fulib.AltLoadablePcInstance.class,
        com.torrazo.etc.tta.fulib.AltPcInstance.class,
        com.torrazo.etc.tta.fulib.AltTappedDelayInstance.class,
        com.torrazo.etc.tta.fulib.BasicDecoder.class,
        com.torrazo.etc.tta.fulib.CompressedDecoder.class,
        com.torrazo.etc.tta.fulib.ConstantFUInstance.class,
        com.torrazo.etc.tta.fulib.DelayInstance.class,
        com.torrazo.etc.tta.fulib.GateInstance.class,
        com.torrazo.etc.tta.fulib.ImmedInstance.class,
        com.torrazo.etc.tta.fulib.SimpleMux.class,
        com.torrazo.etc.tta.fulib.SparseImmedInstance.class,
        com.torrazo.etc.tta.fulib.WireFUInstance.class,
        com.torrazo.etc.tta.fulib.WiringFuInstance.class
      };
    }
    return dynamicClasses;
  }

  /**
   * Both names below derive from this prefix, giving "alt_cusp181_package" and
   * "alt_cusp181_package.vhd", so changing the prefix renames the package and its file together.
   */
  public static final String ALT_CUSP_PREFIX = "alt_cusp181_";
  
  public static final String ALT_CUSP_PACKAGE = ALT_CUSP_PREFIX + "package";
  public static final String ALT_CUSP_PACKAGE_VHDL = ALT_CUSP_PACKAGE+".vhd";
}
