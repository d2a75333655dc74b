/*
 * Builds the fourth RAM wizard page as a JRPanelGroup from a fixed list of names passed to the
 * superclass, with no state of its own.
 */
package com.torrazo.megawizard2.jmega.altsyncram;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 4 of the ALTSYNCRAM wizard ("Read-During-Write"). */
public class ALTRAM_PAGE4 extends JRPanelGroup {

    public ALTRAM_PAGE4() {
        // These are the remaining port B and byte-enable clears, the read-during-write choices
        // with their no-NBE-read variants, the memory-content and initialisation-file options, and
        // the JTAG, instance-name and ECC flags.
        super("ADDR_B_ACLR_INTERNAL",
              "Q_B_ACLR_INTERNAL",
              "BYTEENA_A_ACLR_INTERNAL",
              "BYTEENA_B_ACLR_INTERNAL",
              "READ_DURING_WRITE_A_INTERNAL",
              "READ_DURING_WRITE_PORT_A_NO_NBE_READ_INTERNAL",
              "READ_DURING_WRITE_B_INTERNAL",
              "READ_DURING_WRITE_PORT_B_NO_NBE_READ_INTERNAL",
              "READ_DURING_WRITE_MIXED_PORT_INTERNAL",
              "BLANK_MEMORY_INTERNAL",
              "POWER_UP_UNINITIALIZED_INTERNAL",
              "INIT_MEMORY_INTERNAL",
              "INIT_FILE_INTERNAL",
              "INIT_FILE_LAYOUT_INTERNAL",
              "JTAG_INTERNAL",
              "INSTANCE_NAME_INTERNAL",
              "ECC_INTERNAL");
    }
}
