/*
 * Builds the first RAM wizard page as a JRPanelGroup from a fixed list of GUI property names, with
 * no state or behaviour of its own.
 */
package com.torrazo.megawizard2.jmega.altsyncram;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTSYNCRAM wizard ("Size, Width"). */
public class ALTRAM_PAGE1 extends JRPanelGroup {

    public ALTRAM_PAGE1() {
        // Names run from operation mode, through block choice and logic-cell options, to the size
        // settings. As string literals, a renamed property is not caught by the compiler.
        super("OPERATION_MODE_INTERNAL",
              "ROM_PORT_INTERNAL",
              "SINGLE_PORT_INTERNAL",
              "SIMPLE_DUAL_INTERNAL",
              "BIDIR_DUAL_INTERNAL",
              "AUTO_BLOCK_INTERNAL",
              "MLAB_BLOCK_INTERNAL",
              "M9K_BLOCK_INTERNAL",
              "M20K_BLOCK_INTERNAL",
              "M144K_BLOCK_INTERNAL",
              "USE_EAB_INTERNAL",
              "IMPLEMENT_IN_LES_INTERNAL",
              "MAX_DEPTH_INTERNAL",
              "MEM_IN_BITS",
              "WIDTH_OR_BITS_INTERNAL",
              "SIZE_INTERNAL",
              "DIFF_WIDTHS_INTERNAL");
    }
}
