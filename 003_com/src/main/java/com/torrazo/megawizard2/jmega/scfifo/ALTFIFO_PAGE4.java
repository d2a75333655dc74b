package com.torrazo.megawizard2.jmega.scfifo;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 4 of the SCFIFO wizard. */
public class ALTFIFO_PAGE4 extends JRPanelGroup {

    public ALTFIFO_PAGE4() {
        super("MAX_DEPTH_BY_9",
              "ADD_USEDW_MSB_BIT_INTERNAL",
              "CLOCKS_ARE_SYNCHRONIZED_INTERNAL",
              "SYNC_STAGES_INTERNAL",
              "DELAY_RDUSEDW_INTERNAL",
              "DELAY_WRUSEDW_INTERNAL",
              "LPM_WIDTH_R_INTERNAL",
              "LPM_WIDTHU_R_INTERNAL",
              "RDSYNC_DELAYPIPE_INTERNAL",
              "WRITE_ACLR_SYNCH_INTERNAL",
              "WRSYNC_DELAYPIPE_INTERNAL");
    }
}
