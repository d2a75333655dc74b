/*
 * Groups the second page of the I2C UFM wizard from ten ids of ALTUFM_I2C_Constants, covering the
 * memory, initialisation file, oscillator frequency and timing options; OSC_PORT is the one entry
 * without the _INTERNAL suffix.
 */
package com.torrazo.megawizard2.jmega.altufm_i2c;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTUFM_I2C wizard ("Write and Erase"). */
public class ALTUFM_I2C_PAGE2 extends JRPanelGroup {

    public ALTUFM_I2C_PAGE2() {
        super(ALTUFM_I2C_Constants.MEM_ADD_ERASE1_INTERNAL,
              ALTUFM_I2C_Constants.READ_WRITE_INTERNAL,
              ALTUFM_I2C_Constants.READ_ONLY_INTERNAL,
              ALTUFM_I2C_Constants.BLANK_MEMORY_INTERNAL,
              ALTUFM_I2C_Constants.INIT_MEMORY_INTERNAL,
              ALTUFM_I2C_Constants.INIT_FILE_INTERNAL,
              ALTUFM_I2C_Constants.OSC_FREQUENCY_INTERNAL,
              ALTUFM_I2C_Constants.ERASE_TIME_INTERNAL,
              ALTUFM_I2C_Constants.PROGRAM_TIME_INTERNAL,
              ALTUFM_I2C_Constants.OSC_PORT);
    }
}
