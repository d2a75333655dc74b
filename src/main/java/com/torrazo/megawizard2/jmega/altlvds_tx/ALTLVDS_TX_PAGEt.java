package com.torrazo.megawizard2.jmega.altlvds_tx;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** The hidden page of the ALTLVDS_TX wizard: it has no panel set and shows nothing. */
public class ALTLVDS_TX_PAGEt extends JRPanelGroup {

    public ALTLVDS_TX_PAGEt() {
        super();
    }
}
