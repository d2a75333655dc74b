/*
 * Groups nineteen literal names. ALTFIFO_PORTS_PARAMS_API reads WRITE_ACLR_SYNCH_INTERNAL,
 * SYNCH_CLOCKS_INTERNAL and the LOW and MEDIUM latency flags by these strings; with neither flag
 * set, the delay pipe becomes the high-latency value or SYNC_STAGES_INTERNAL plus two, whichever
 * is larger.
 */
package com.torrazo.megawizard2.jmega.scfifo;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 5 of the SCFIFO wizard ("FIFO 2"). */
public class ALTFIFO_PAGE5 extends JRPanelGroup {

    public ALTFIFO_PAGE5() {
        super("DELAY_RDUSEDW_INTERNAL",
              "DELAY_WRUSEDW_INTERNAL",
              "LPM_WIDTH_R_INTERNAL",
              "LPM_WIDTHU_R_INTERNAL",
              "RDSYNC_DELAYPIPE_INTERNAL",
              "WRITE_ACLR_SYNCH_INTERNAL",
              "WRSYNC_DELAYPIPE_INTERNAL",
              "RDEMPTY_INTERNAL",
              "WREMPTY_INTERNAL",
              "RDFULL_INTERNAL",
              "WRFULL_INTERNAL",
              "RDUSEDW_INTERNAL",
              "WRUSEDW_INTERNAL",
              "LATENCY_INTERNAL",
              "LOW_LATENCY_INTERNAL",
              "MEDIUM_LATENCY_INTERNAL",
              "HIGH_LATENCY_INTERNAL",
              "UNSYNCH_CLOCKS_INTERNAL",
              "SYNCH_CLOCKS_INTERNAL");
    }
}
