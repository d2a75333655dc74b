package com.torrazo.megawizard2.jmega.altufm_spi;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTUFM_SPI wizard ("Intialization and Simulation"). */
public class ALTUFM_SPI_PAGE2 extends JRPanelGroup {

    public ALTUFM_SPI_PAGE2() {
        super("ncs",
              "osc",
              "oscena",
              "sck",
              "si",
              "so");
    }
}
