package com.torrazo.megawizard2.jmega.alttemp_sense;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTTEMP_SENSE wizard ("General"). */
public class ALTTEMP_SENSE_PAGE1 extends JRPanelGroup {

    public ALTTEMP_SENSE_PAGE1() {
        super(ALTTEMP_SENSE_Constants.INPUT_FREQUENCY_PRIVATE_ID,
              "aclr",
              "clr",
              "clk",
              "ce",
              "eoc",
              "tempout");
    }
}
