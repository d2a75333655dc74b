/*
 * Keeps the temperature-sense wizard's clock frequency in step with its input-frequency property,
 * and groups that property with the divider value and the aclr, clr, clk, ce, eoc and tempout
 * signals for the page.
 */
package com.torrazo.megawizard2.jmega.alttemp_sense;

import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.jrwizard.JRPanelGroup;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;

/** Page 1 of the ALTTEMP_SENSE wizard ("General"): the input frequency is the variation's clock frequency. */
public class ALTTEMP_SENSE_PAGE1 extends JRPanelGroup {

    public ALTTEMP_SENSE_PAGE1() {
        super(ALTTEMP_SENSE_Constants.INPUT_FREQUENCY_PRIVATE_ID,
              "CLOCK_DIVIDER_VALUE",
              "aclr",
              "clr",
              "clk",
              "ce",
              "eoc",
              "tempout");
    }

    /**
     * Copies the input-frequency text into CLK_FREQUENCY on every edit, since the edited property
     * is ignored; the module must be an ALTTEMP_SENSE_MegawizardModel or the cast throws
     * ClassCastException.
     */
    @Override
    protected void onEdit(JRIModule module, JRPropertyImpl<?> property) {
        ((ALTTEMP_SENSE_MegawizardModel) module).getCLK_FREQUENCY().set(
                module.getStringProperty(ALTTEMP_SENSE_Constants.INPUT_FREQUENCY_PRIVATE_ID).get());
    }
}
