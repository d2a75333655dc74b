package com.torrazo.megawizard2.jmega.altufm_i2c;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTUFM_I2C wizard. */
public class ALTUFM_I2C_PAGE2 extends JRPanelGroup {

    public ALTUFM_I2C_PAGE2() {
        super(ALTUFM_I2C_Constants.A2_ERASE_INTERNAL,
              ALTUFM_I2C_Constants.NO_ERASE_INTERNAL,
              ALTUFM_I2C_Constants.MEM_ADD_ERASE0_INTERNAL,
              ALTUFM_I2C_Constants.MEM_ADD_ERASE1_INTERNAL,
              ALTUFM_I2C_Constants.READ_WRITE_INTERNAL,
              ALTUFM_I2C_Constants.READ_ONLY_INTERNAL);
    }
}
