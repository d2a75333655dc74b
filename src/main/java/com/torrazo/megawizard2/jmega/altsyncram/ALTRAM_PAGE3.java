/*
 * Builds the third RAM wizard page as a JRPanelGroup from a fixed list of names passed to the
 * superclass.
 */
package com.torrazo.megawizard2.jmega.altsyncram;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 3 of the ALTSYNCRAM wizard ("Clks and Regs"). */
public class ALTRAM_PAGE3 extends JRPanelGroup {

    public ALTRAM_PAGE3() {
        // These are the register and asynchronous-clear flags for ports A and B, plus the
        // address-stall and separate read clock-enable options, in the order handed to the
        // superclass.
        super("DIFF_RD_CLKEN_INTERNAL",
              "ADDRESSSTALL_A_INTERNAL",
              "ADDRESSSTALL_B_INTERNAL",
              "Q_A_REG_INTERNAL",
              "DATA_A_REG_INTERNAL",
              "DATA_A_ACLR_INTERNAL",
              "DATA_B_ACLR_INTERNAL",
              "RDCONTROL_REG_INTERNAL",
              "RDEN_ACLR_INTERNAL",
              "Q_A_ACLR_INTERNAL",
              "WRCONTROL_REG_INTERNAL",
              "WREN_A_ACLR_INTERNAL",
              "WREN_B_ACLR_INTERNAL",
              "Q_B_REG_INTERNAL",
              "ADDR_A_REG_INTERNAL",
              "ADDR_A_ACLR_INTERNAL",
              "ADDR_B_REG_INTERNAL");
    }
}
