/*
 * Groups the UFM wizard's only page: BLANK_MEMORY_INTERNAL is written as a literal string, the
 * next five options come from ALTUFM_NONE_Constants, and the fifteen lower-case entries from arclk
 * to rtpbusy are signal names.
 */
package com.torrazo.megawizard2.jmega.altufm_none;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTUFM_NONE wizard ("General"). */
public class ALTUFM_NONE_PAGE1 extends JRPanelGroup {

    public ALTUFM_NONE_PAGE1() {
        super("BLANK_MEMORY_INTERNAL",
              ALTUFM_NONE_Constants.INIT_MEMORY_INTERNAL,
              ALTUFM_NONE_Constants.INIT_FILE_INTERNAL,
              ALTUFM_NONE_Constants.OSC_FREQUENCY_INTERNAL,
              ALTUFM_NONE_Constants.ERASE_TIME_INTERNAL,
              ALTUFM_NONE_Constants.PROGRAM_TIME_INTERNAL,
              "arclk",
              "arclkena",
              "ardin",
              "arshft",
              "busy",
              "drclk",
              "drclkena",
              "drdin",
              "drdout",
              "drshft",
              "erase",
              "osc",
              "oscena",
              "program",
              "rtpbusy");
    }
}
