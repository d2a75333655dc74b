/*
 * Declares the ALTDQ page as a JRPanelGroup over nine parameter names from ALTDQ_Constants,
 * followed by thirteen lower-case names.
 */
package com.torrazo.megawizard2.jmega.altdq;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTDQ wizard ("General"). */
public class ALTDQ_PAGE1 extends JRPanelGroup {

    public ALTDQ_PAGE1() {
        // ddioinclk is the one name here with a family check.
        // ALTDQ_PORTS_PARAMS_API.enableDdioinclk allows it only on Stratix II, Stratix II GX,
        // Arria GX and HardCopy II.
        super(ALTDQ_Constants.NUMBER_OF_DQ_INTERNAL,
              ALTDQ_Constants.ACLR_INTERNAL,
              ALTDQ_Constants.ASET_INTERNAL,
              ALTDQ_Constants.NO_ASYNC_INTERNAL,
              ALTDQ_Constants.POWER_UP_HIGH_INTERNAL,
              ALTDQ_Constants.CLKEN_INTERNAL,
              ALTDQ_Constants.INVERT_INPUT_CLKS_INTERNAL,
              ALTDQ_Constants.OE_REG_INTERNAL,
              ALTDQ_Constants.EXTEND_OE_DISABLE_INTERNAL,
              "aclr",
              "aset",
              "datain_h",
              "datain_l",
              "dataout_h",
              "dataout_l",
              "ddioinclk",
              "inclock",
              "inclocken",
              "oe",
              "outclock",
              "outclocken",
              "padio");
    }
}
