/*
 * Groups nineteen literal names of the dual-clock page. ALTFIFO_PORTS_PARAMS_API reads
 * USE_EAB_INTERNAL, MAXIMUM_DEPTH_INTERNAL, the AUTO/MLAB/M9K/M20K/M144K block flags,
 * OPTIMIZE_FOR_SPEED_INTERNAL, MAX_DEPTH_BY_9_INTERNAL, ADD_USEDW_MSB_BIT_INTERNAL,
 * CLOCKS_ARE_SYNCHRONIZED_INTERNAL and SYNC_STAGES_INTERNAL by these exact strings.
 */
package com.torrazo.megawizard2.jmega.scfifo;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 3 of the SCFIFO wizard ("DCFIFO 1"). */
public class ALTFIFO_PAGE3 extends JRPanelGroup {

    public ALTFIFO_PAGE3() {
        super("LPM_WIDTH_INTERNAL",
              "LPM_WIDTHU_INTERNAL",
              "OPTIMIZE_FOR_SPEED_INTERNAL",
              "OVERFLOW_CHECKING_INTERNAL",
              "UNDERFLOW_CHECKING_INTERNAL",
              "USE_EAB_INTERNAL",
              "USEDW_INTERNAL",
              "MAXIMUM_DEPTH_INTERNAL",
              "RAM_BLOCK_TYPE_INTERNAL",
              "AUTO_BLOCK_INTERNAL",
              "MLAB_BLOCK_INTERNAL",
              "M9K_BLOCK_INTERNAL",
              "M20K_BLOCK_INTERNAL",
              "M144K_BLOCK_INTERNAL",
              "MAX_DEPTH_BY_9_INTERNAL",
              "MAX_DEPTH_BY_9",
              "ADD_USEDW_MSB_BIT_INTERNAL",
              "CLOCKS_ARE_SYNCHRONIZED_INTERNAL",
              "SYNC_STAGES_INTERNAL");
    }
}
