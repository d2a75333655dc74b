/*
 * Reports an interrupt sender, adding to SlaveReportBase the interrupt number, written as an XML
 * element.
 */
package com.torrazo.sopcreport;

import smirnoff.XMLElementName;
import smirnoff.XMLItemDescription;

@XMLItemDescription("An interrupt sender an interrupt receiver takes, with its number")
public class InterruptReport extends SlaveReportBase {
    /**
     * Defaults to 0 when never assigned.
     */
    @XMLElementName("interruptNumber")
    public int interruptNumber;

    public static InterruptReport create() {
        return new InterruptReport();
    }

    public int getInterruptNumber() {
        return interruptNumber;
    }
}
