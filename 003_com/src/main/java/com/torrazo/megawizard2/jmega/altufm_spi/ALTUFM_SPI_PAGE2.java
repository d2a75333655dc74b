package com.torrazo.megawizard2.jmega.altufm_spi;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTUFM_SPI wizard. */
public class ALTUFM_SPI_PAGE2 extends JRPanelGroup {

    public ALTUFM_SPI_PAGE2() {
        super(ALTUFM_SPI_Constants.INIT_FILE_INTERNAL,
              ALTUFM_SPI_Constants.OSC_FREQUENCY_INTERNAL,
              ALTUFM_SPI_Constants.ERASE_TIME_INTERNAL,
              ALTUFM_SPI_Constants.PROGRAM_TIME_INTERNAL,
              ALTUFM_SPI_Constants.OSC_PORT);
    }
}
