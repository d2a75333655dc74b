package com.torrazo.sopcmodel.components.atlantic.util;

/**
 * Module extension: a Verilog file of test-bench tasks for driving the module, which the
 * simulation manager includes.
 */
public interface IModuleVerilogDriver {

   String getVerilogDriverFilename();
}
