/*
 * Groups the I2C UFM wizard's nine signal names, written as literal strings, into its third page.
 */
package com.torrazo.megawizard2.jmega.altufm_i2c;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 3 of the ALTUFM_I2C wizard ("Initialization and Simulation"). */
public class ALTUFM_I2C_PAGE3 extends JRPanelGroup {

    public ALTUFM_I2C_PAGE3() {
        super("a0",
              "a1",
              "a2",
              "global_reset",
              "osc",
              "oscena",
              "scl",
              "sda",
              "wp");
    }
}
