/*
 * Declares the ALTDLL general page as a JRPanelGroup over seven names from ALTDLL_Constants.
 */
package com.torrazo.megawizard2.jmega.altdll;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTDLL wizard ("General"). */
public class ALTDLL_PAGE1 extends JRPanelGroup {

    public ALTDLL_PAGE1() {
        // Offsets A and B each contribute a static and a dynamic setting name, with A listed
        // first.
        super(ALTDLL_Constants.JITTER_REDUCTION_MODE_ID,
              ALTDLL_Constants.INPUT_FREQUENCY_PRIVATE_ID,
              ALTDLL_Constants.FREQUENCY_UNIT_MODE,
              ALTDLL_Constants.SET_STATICALLY_OFFSET_A_MODE_INTERNAL,
              ALTDLL_Constants.SET_DYNAMICALLY_OFFSET_A_MODE_INTERNAL,
              ALTDLL_Constants.SET_STATICALLY_OFFSET_B_MODE_INTERNAL,
              ALTDLL_Constants.SET_DYNAMICALLY_OFFSET_B_MODE_INTERNAL);
    }
}
