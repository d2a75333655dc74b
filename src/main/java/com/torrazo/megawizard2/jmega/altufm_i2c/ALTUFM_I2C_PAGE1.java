/*
 * Groups nine option ids of the I2C UFM wizard, all taken from ALTUFM_I2C_Constants rather than
 * written as literals, into the wizard's first page by passing them to JRPanelGroup's constructor.
 */
package com.torrazo.megawizard2.jmega.altufm_i2c;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTUFM_I2C wizard ("General"). */
public class ALTUFM_I2C_PAGE1 extends JRPanelGroup {

    public ALTUFM_I2C_PAGE1() {
        super(ALTUFM_I2C_Constants.OSC_INTERNAL,
              ALTUFM_I2C_Constants.FIXED_DEVICE_ADD_INTERNAL,
              ALTUFM_I2C_Constants.SINGLE_BYTE_INTERNAL,
              ALTUFM_I2C_Constants.PAGE_WRITE_INTERNAL,
              ALTUFM_I2C_Constants.DEV_ADD_111_INTERNAL,
              ALTUFM_I2C_Constants.MEM_ADD_INTERNAL,
              ALTUFM_I2C_Constants.A2_ERASE_INTERNAL,
              ALTUFM_I2C_Constants.NO_ERASE_INTERNAL,
              ALTUFM_I2C_Constants.MEM_ADD_ERASE0_INTERNAL);
    }
}
