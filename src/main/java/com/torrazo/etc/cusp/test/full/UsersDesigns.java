package com.torrazo.etc.cusp.test.full;

/**
 * This is a collection of designs that we have in the regression suite.
 */

public class UsersDesigns {

  /** configuration string. See TestFlowCSim */
  public static final String[] FILES = new String[] {
     "chroma_resampler,!xasbmy",
     "colour_space_converter,!xasbmy",
     "crs_qor_256x256,!xasbmy",
     "csc_quick_lena_overflow,!xasbmy",
     "deinterlacer,!xasbmy",
     "dil_qor_weave,!xasbmy",
     "fir,!xasbmy",
     "fir_qor_640x480,!xasbmy",
     "gam_qor_720x576,!xasbmy",
     "gamma_corrector,!xasbmy",
     "median_filter,!xasbmy", 
     "mix_qor,!xasbmy", 
     "mixer,!xasbmy",
     "scaler,!xasbmy",
     "scl_runtime,!xasbmy",
     "vip_compile,!xasbmy",
     "ul_pusc_rx_desub_cusp_n2048,!xasbmy",
     "ul_pusc_rx_desub_cusp_n1024,!xasbmy",
     "ul_pusc_rx_desub_cusp_n128,!xasbmy",
     "ul_pusc_rx_desub_cusp_n512,!xasbmy",
     "ul_pusc_rx_desub_n1024_t01,!asqby,tc",
     "ul_pusc_rx_desub_n1024_t02,!asqby,tc",
     "ul_pusc_rx_desub_n2048_t01,!asqby,tc",
     "ul_pusc_rx_desub_n2048_t04,!asqby,tc",
     "ul_pusc_rx_desub_n128_t01,!asqby,tc",
     "ul_pusc_rx_desub_n128_t02,!asqby,tc",
     "ul_pusc_rx_desub_n512_t01,!asqby,tc",
     "ul_pusc_rx_desub_n512_t04,!asqby,tc",
  };

}
