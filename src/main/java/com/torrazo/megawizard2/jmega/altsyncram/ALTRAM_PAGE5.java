/*
 * Builds the fifth RAM wizard page as a JRPanelGroup from a fixed list of lower-case names passed
 * to the superclass, with no state or behaviour of its own.
 */
package com.torrazo.megawizard2.jmega.altsyncram;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 5 of the ALTSYNCRAM wizard ("Content Init"). */
public class ALTRAM_PAGE5 extends JRPanelGroup {

    public ALTRAM_PAGE5() {
        // There are forty-three names. First come those with _a/_b suffixes and the numbered
        // clocks, clock enables and clears. Then come unsuffixed names such as inclock, outclock,
        // rdaddress and wraddress. Last come address, we, rdaddress_a/b and qa/qb.
        super("aclr0",
              "aclr1",
              "address_a",
              "address_b",
              "addressstall_a",
              "addressstall_b",
              "byteena_a",
              "byteena_b",
              "clock0",
              "clock1",
              "clocken0",
              "clocken1",
              "clocken2",
              "clocken3",
              "data_a",
              "data_b",
              "eccstatus",
              "q_a",
              "q_b",
              "rden_a",
              "rden_b",
              "wren_a",
              "wren_b",
              "aclr",
              "byteena",
              "data",
              "inclock",
              "inclocken",
              "outclock",
              "outclocken",
              "q",
              "rdaddress",
              "rdaddressstall",
              "rden",
              "wraddress",
              "wraddressstall",
              "wren",
              "address",
              "we",
              "rdaddress_a",
              "rdaddress_b",
              "qa",
              "qb");
    }
}
