/*
 * Groups the SPI UFM wizard's first page from nine ids of ALTUFM_SPI_Constants: the read/write and
 * memory options, the initialisation file, the oscillator frequency, the timing options and
 * OSC_PORT.
 */
package com.torrazo.megawizard2.jmega.altufm_spi;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTUFM_SPI wizard ("General"). */
public class ALTUFM_SPI_PAGE1 extends JRPanelGroup {

    public ALTUFM_SPI_PAGE1() {
        super(ALTUFM_SPI_Constants.READ_WRITE_INTERNAL,
              ALTUFM_SPI_Constants.READ_ONLY_INTERNAL,
              ALTUFM_SPI_Constants.BLANK_MEMORY_INTERNAL,
              ALTUFM_SPI_Constants.INIT_MEMORY_INTERNAL,
              ALTUFM_SPI_Constants.INIT_FILE_INTERNAL,
              ALTUFM_SPI_Constants.OSC_FREQUENCY_INTERNAL,
              ALTUFM_SPI_Constants.ERASE_TIME_INTERNAL,
              ALTUFM_SPI_Constants.PROGRAM_TIME_INTERNAL,
              ALTUFM_SPI_Constants.OSC_PORT);
    }
}
