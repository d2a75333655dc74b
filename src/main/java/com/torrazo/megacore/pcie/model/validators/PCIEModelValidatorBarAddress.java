/*
 * Walks BARs 0 to 5 in order, reading each BAR's size label, auto flag and Avalon address from the
 * parameters. Skipped BARs leave zeros in the start and size arrays. Each checked BAR is tested
 * for alignment and then against every lower BAR already recorded. Every failure is logged, and
 * any failure makes the result false.
 */
package com.torrazo.megacore.pcie.model.validators;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megacore.pcie.model.ICoreParameterDescriptorRetriever;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.sopcmodel.util.Message;

/**
 * Checks the Avalon addresses of the BARs that are in use and not placed automatically: each must
 * be a multiple of its BAR's size, and no two BARs may overlap. Only under the system builder,
 * whose BAR table sets the addresses; the standalone table has no address column.
 */
public class PCIEModelValidatorBarAddress implements IValidator {

    private IMessageLogger logger;

    @Override
    public boolean validate(IPCIECompilerCoreParameters parameters, ICoreParameterDescriptorRetriever coreParameterDescriptor) {
        boolean result = true;
        if (!parameters.isP_pcie_underSOPCBuilder()) {
            return result;
        }
        // Entries for skipped BARs stay 0, and a size of 0 makes the overlap test ignore them.
        long[] start = new long[IPCIECompilerCoreParameters.NUMBER_OF_BARS];
        long[] size = new long[IPCIECompilerCoreParameters.NUMBER_OF_BARS];
        for (int bar = 0; bar < IPCIECompilerCoreParameters.NUMBER_OF_BARS; bar++) {
            int width = getBitWidth(parameters.getValue("p_pcie_bar_size_bar_" + bar, String.class));
            Boolean auto = parameters.getValue("p_pci_bar_" + bar + "_auto_avalon_address", Boolean.class);
            if (width < 1 || (auto != null && auto.booleanValue())) {
                continue;
            }
            // For example, "4 KBytes - 12 bits" gives width 12, so the size is 4096 (0x1000).
            size[bar] = 1L << width;
            start[bar] = parameters.getValue("p_pci_bar_" + bar + "_avalon_address", Long.class);
            // For example, start 0x3000 with size 0x2000 leaves remainder 0x1000, which is an
            // error.
            if (start[bar] % size[bar] != 0) {
                addError(parameters, "BAR " + bar + ": Avalon address 0x" + Long.toHexString(start[bar])
                        + " is not a multiple of the BAR size (0x" + Long.toHexString(size[bar]) + " bytes)");
                result = false;
            }
            for (int other = 0; other < bar; other++) {
                // Ranges are half-open. BAR0 at 0x0 size 0x1000 and BAR1 at 0x800 overlap, but
                // BAR1 at exactly 0x1000 does not.
                if (size[other] > 0 && start[bar] < start[other] + size[other] && start[other] < start[bar] + size[bar]) {
                    addError(parameters, "BAR " + bar + " and BAR " + other + ": Avalon address ranges overlap");
                    result = false;
                }
            }
        }
        return result;
    }

    /** Bits of a BAR size such as "4 KBytes - 12 bits"; 0 for "N/A" and "Auto". */
    private static int getBitWidth(String value) {
        if (value == null || value.equalsIgnoreCase("N/A") || value.equalsIgnoreCase("Auto")) {
            return 0;
        }
        // Only the text after the last dash counts, so an unparsable label yields 0 and its BAR is
        // skipped.
        int dash = value.lastIndexOf('-');
        String bits = value.substring(dash + 1).replace("bits", "").trim();
        try {
            return Integer.parseInt(bits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void addError(IPCIECompilerCoreParameters parameters, String text) {
        // Without a logger the error is dropped, but validate still returns false.
        if (logger == null) {
            return;
        }
        Message m = Message.create(EMessageID.ValidationRelated);
        m.setLevel(EMessageLevel.Error);
        m.setObject(parameters);
        m.setObjectName(parameters.getModuleCore().getName());
        m.setProblemDescription(text);
        logger.receiveMessage(m);
    }

    @Override
    public void setMessageLogger(IMessageLogger messageLogger) {
        this.logger = messageLogger;
    }
}
