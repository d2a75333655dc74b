package com.torrazo.megawizard2.jmega.altsyncram;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 3 of the ALTSYNCRAM wizard. */
public class ALTRAM_PAGE3 extends JRPanelGroup {

    public ALTRAM_PAGE3() {
        super("AB_CLOCK_INTERNAL",
              "NO_CLOCK_INTERNAL",
              "CLOCK_ENABLE_INTERNAL",
              "IN_A_CLKEN_INTERNAL",
              "OUT_A_CLKEN_INTERNAL",
              "IN_B_CLKEN_INTERNAL",
              "OUT_B_CLKEN_INTERNAL",
              "DIFF_RD_CLKEN_INTERNAL",
              "ADDRESSSTALL_A_INTERNAL",
              "ADDRESSSTALL_B_INTERNAL",
              "Q_A_REG_INTERNAL",
              "DATA_A_REG_INTERNAL",
              "DATA_A_ACLR_INTERNAL");
    }
}
