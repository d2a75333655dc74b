/*
 * Declares the ALTASMI_PARALLEL page as a JRPanelGroup over a fixed list of names and adds no
 * behavior beyond its constructor. ALTASMI_PARALLEL_PORTS_PARAMS_API reads two of these
 * properties: EPCS_TYPE_INTERNAL for most of its checks, and the boolean "write" for allowWren.
 */
package com.torrazo.megawizard2.jmega.altasmi_parallel;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTASMI_PARALLEL wizard ("General"). */
public class ALTASMI_PARALLEL_PAGE1 extends JRPanelGroup {

    public ALTASMI_PARALLEL_PAGE1() {
        // The 13 upper-case parameter names come first, followed by the lower-case names from addr
        // to sce. All are plain literals, so a misspelt name is not caught by the compiler.
        super("EPCS_TYPE_INTERNAL",
              "SINGLE_BYTE_WRITE_MODE",
              "PAGE_WRITE_MODE",
              "BULK_ERASE_INTERNAL",
              "DIE_ERASE_INTERNAL",
              "FAST_READ_INTERNAL",
              "READ_SID_INTERNAL",
              "READ_RDID_INTERNAL",
              "WREN_INTERNAL",
              "USE_EAB_INTERNAL",
              "READ_DUMMY_CLK_INTERNAL",
              "DATA_WIDTH_INTERNAL",
              "USE_ASMIBLOCK_INTERNAL",
              "addr",
              "bulk_erase",
              "die_erase",
              "busy",
              "clkin",
              "data_valid",
              "datain",
              "dataout",
              "epcs_id",
              "fast_read",
              "read_dummyclk",
              "en4b_addr",
              "ex4b_addr",
              "reset",
              "illegal_erase",
              "illegal_write",
              "rden",
              "rdid_out",
              "read",
              "read_address",
              "read_rdid",
              "read_sid",
              "read_status",
              "sector_erase",
              "sector_protect",
              "shift_bytes",
              "status_out",
              "wren",
              "write",
              "asmi_dataout",
              "asmi_dclk",
              "asmi_scein",
              "asmi_sdoin",
              "asmi_dataoe",
              "sce");
    }
}
