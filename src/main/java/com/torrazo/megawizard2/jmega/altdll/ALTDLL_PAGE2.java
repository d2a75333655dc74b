/*
 * Declares the ALTDLL offset page as a JRPanelGroup over ten lower-case names.
 */
package com.torrazo.megawizard2.jmega.altdll;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTDLL wizard ("DLL Offset Controls/Optional Ports"). */
public class ALTDLL_PAGE2 extends JRPanelGroup {

    public ALTDLL_PAGE2() {
        // After the three plain dll_ names, the offset-control names repeat the addnsub, offset
        // and offsetctrlout triple, first for a and then for b.
        super("dll_clk",
              "dll_aload",
              "dll_dqsupdate",
              "dll_delayctrlout",
              "dll_offset_ctrl_a_addnsub",
              "dll_offset_ctrl_a_offset",
              "dll_offset_ctrl_a_offsetctrlout",
              "dll_offset_ctrl_b_addnsub",
              "dll_offset_ctrl_b_offset",
              "dll_offset_ctrl_b_offsetctrlout");
    }
}
