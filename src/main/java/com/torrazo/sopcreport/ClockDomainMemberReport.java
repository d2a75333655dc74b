/*
 * A report item that adds nothing to SlaveReportBase except its own description and a factory
 * method.
 */
package com.torrazo.sopcreport;

import smirnoff.XMLItemDescription;

@XMLItemDescription("A clock input a clock source drives")
public class ClockDomainMemberReport extends SlaveReportBase {
    public static ClockDomainMemberReport create() {
        return new ClockDomainMemberReport();
    }
}
