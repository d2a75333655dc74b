/*
 * Groups the oscillator frequency option with the osc and oscena signals on one page.
 */
package com.torrazo.megawizard2.jmega.altufm_osc;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTUFM_OSC wizard ("General"). */
public class ALTUFM_OSC_PAGE1 extends JRPanelGroup {

    public ALTUFM_OSC_PAGE1() {
        super(ALTUFM_OSC_Constants.OSC_FREQUENCY_INTERNAL,
              "osc",
              "oscena");
    }
}
