/*
 * Extends the shared slave report with the base address and span a master sees, as BigInteger so
 * any address width fits; create returns an empty report to fill.
 */
package com.torrazo.sopcreport;

import java.math.BigInteger;

import smirnoff.XMLElementName;
import smirnoff.XMLItemDescription;

@XMLItemDescription("A memory-mapped slave a master sees, at its base address")
public class MemoryBlockReport extends SlaveReportBase {
    @XMLElementName("baseAddress")
    public BigInteger baseAddress;

    @XMLElementName("span")
    public BigInteger span;

    public static MemoryBlockReport create() {
        return new MemoryBlockReport();
    }

    public BigInteger getBaseAddress() {
        return baseAddress;
    }

    public BigInteger getSpan() {
        return span;
    }
}
