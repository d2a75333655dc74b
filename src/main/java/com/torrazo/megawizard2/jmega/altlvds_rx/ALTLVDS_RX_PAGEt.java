package com.torrazo.megawizard2.jmega.altlvds_rx;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** The hidden page of the ALTLVDS_RX wizard: it has no panel set and shows nothing. */
public class ALTLVDS_RX_PAGEt extends JRPanelGroup {

    public ALTLVDS_RX_PAGEt() {
        super();
    }
}
