package com.torrazo.megawizard2.jmega.altdll;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTDLL wizard. */
public class ALTDLL_PAGE2 extends JRPanelGroup {

    public ALTDLL_PAGE2() {
        super(ALTDLL_Constants.SET_STATICALLY_OFFSET_A_MODE_INTERNAL,
              ALTDLL_Constants.SET_DYNAMICALLY_OFFSET_A_MODE_INTERNAL,
              ALTDLL_Constants.SET_STATICALLY_OFFSET_B_MODE_INTERNAL,
              ALTDLL_Constants.SET_DYNAMICALLY_OFFSET_B_MODE_INTERNAL);
    }
}
