/*
 * Reports a custom instruction slave, adding to SlaveReportBase an opcode mnemonic and an opcode
 * number, each written as an XML element.
 */
package com.torrazo.sopcreport;

import smirnoff.XMLElementName;
import smirnoff.XMLItemDescription;

@XMLItemDescription("A custom instruction slave a processor reaches, with its opcode")
public class CustomInstructionReport extends SlaveReportBase {
    @XMLElementName("opcodeMnemonic")
    public String opcodeMnemonic;

    /**
     * Being an int, it reads 0 until it is assigned.
     */
    @XMLElementName("opcodeNumber")
    public int opcodeNumber;

    public static CustomInstructionReport create() {
        return new CustomInstructionReport();
    }

    public String getOpcodeMnemonic() {
        return opcodeMnemonic;
    }

    public int getOpcodeNumber() {
        return opcodeNumber;
    }
}
