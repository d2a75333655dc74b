package com.torrazo.etc.cusp.test.full.examples;

/**
 * This is not test; it just a source of names of example files.
 */
public class Examples {
  /**
   * Each entry is comma-separated: the example name first, then option fields.
   */
  static final public String[] FILES = {
    // Filter
    "filter,!by,tcxmas,g 240000",
    
    // Avalon Streaming
    "simple_avalon_streaming,!y",
    "simple_avalon_streaming_optimized,!y",
    
    // MM Slave example
    "using_avalon_mm_slave,!y",
    
    // MM Master example
    "using_avalon_mm_master,!by,txmas",
    
    // FIFO Paged Interface example
    "using_fifo_paged,!byv,txmas",
    
    // GPIO example
    "using_gpio,!yv",
    
  };

}
