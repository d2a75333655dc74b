package com.torrazo.megacore.pcie.model.validators;
import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.megacore.pcie.model.PCIECompilerCoreParameters;
import com.torrazo.sopcmodel.util.ParameterDescriptor;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Validator that, from the port type, HIP setting, version and BAR layout, turns capability
 * options on or off, narrows their legal values and pulls out-of-range values back to a default.
 * The casts below require the parameters object to be a PCIECompilerCoreParameters.
 */
public class PCIEUIValidatorSystemSettings implements IValidator {
    private IPCIECompilerCoreParameters parameters = null;

    /**
     * Steps run in a fixed order and later steps override earlier ones. The SOPC builder checks
     * near the end win over the port-type settings. The slot and MSI-X updates must come after the
     * steps that may force their enabling flags to false. Always returns true.
     */
    private boolean updateGeneralCapabilities() {
        IParameterDescriptorInstance pcie_tag_supported = getParameterDescriptor("p_pcie_tag_supported");
        IParameterDescriptorInstance pcie_enable_completion_timeout_disable = getParameterDescriptor("p_pcie_enable_completion_timeout_disable");
        IParameterDescriptorInstance pcie_completion_timeout = getParameterDescriptor("p_pcie_completion_timeout");
        IParameterDescriptorInstance pcie_dll_active_report_support = getParameterDescriptor("p_pcie_dll_active_report_support");
        IParameterDescriptorInstance pcie_surprise_down_error_support = getParameterDescriptor("p_pcie_surprise_down_error_support");
        IParameterDescriptorInstance pcie_use_crc_forwarding = getParameterDescriptor("p_pcie_use_crc_forwarding");
        IParameterDescriptorInstance pcie_enable_function_msix_support = getParameterDescriptor("p_pcie_enable_function_msix_support");
        IParameterDescriptorInstance pcie_enable_slot_capability = getParameterDescriptor("p_pcie_enable_slot_capability");
        boolean bNativeEndpointRootPort = getParameters().getP_pcie_port_type().equals("Endpoint / Root Port");
        boolean bLegacyEndpoint = getParameters().getP_pcie_port_type().equals("Legacy Endpoint");
        boolean bNativeEndpoint = getParameters().getP_pcie_port_type().equals("Native Endpoint");
        boolean bRootPort = getParameters().getP_pcie_port_type().equals("Root Port");

        // Any HIP value other than "1" takes this branch. The HIP-only capabilities are forced
        // false and locked, and only the tag field stays editable.
        if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("0")) {
            ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_enable_completion_timeout_disable", false);
            pcie_enable_completion_timeout_disable.setEnabled(false);
            pcie_completion_timeout.setEnabled(false);
            ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_dll_active_report_support", false);
            pcie_dll_active_report_support.setEnabled(false);
            ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_surprise_down_error_support", false);
            pcie_surprise_down_error_support.setEnabled(false);
            ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_use_crc_forwarding", false);
            pcie_use_crc_forwarding.setEnabled(false);
            ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_enable_function_msix_support", false);
            pcie_enable_function_msix_support.setEnabled(false);
            ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_enable_slot_capability", false);
            pcie_enable_slot_capability.setEnabled(false);
            // x8 lanes get their own tag list, and an out-of-range tag falls back to 32.
            if (getParameters().getP_pcie_number_of_lanes().equals((IPCIECompilerCoreParameters.ELaneOptions.x8))) {
                pcie_tag_supported.setLegalRanges(getTagOptions(MVCConstants.STRATIX_II_x8_TAG_OPTIONS));
                pcie_tag_supported.setEnabled(true);
                if (!isInRange(getParameters().getValue("p_pcie_tag_supported", Integer.class).toString(), pcie_tag_supported))
                    ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_tag_supported", 32);
            } else {
                pcie_tag_supported.setLegalRanges(getTagOptions(MVCConstants.TAG_OPTIONS));
                pcie_tag_supported.setEnabled(true);
            }
        } else {
            IParameterDescriptorInstance pcie_msix_table_bir = getParameterDescriptor("ui_pcie_msix_table_bir");
            IParameterDescriptorInstance pcie_msix_pba_bir = getParameterDescriptor("ui_pcie_msix_pba_bir");

            // Only a resource value of "0" applies the rules below. Any other value just unlocks
            // DLL-active and surprise-down reporting and leaves the rest unchanged.
            if (MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("0")) {
                // DLL-active and surprise-down reporting are kept for root-capable port types, and
                // endpoints have them cleared.
                if (bRootPort || bNativeEndpointRootPort) {
                    pcie_dll_active_report_support.setEnabled(true);
                    pcie_surprise_down_error_support.setEnabled(true);
                } else {
                    ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_surprise_down_error_support", false);
                    pcie_surprise_down_error_support.setEnabled(false);
                    ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_dll_active_report_support", false);
                    pcie_dll_active_report_support.setEnabled(false);
                }
                pcie_tag_supported.setLegalRanges(getTagOptions(MVCConstants.HIP_TAG_OPTIONS));
                pcie_tag_supported.setEnabled(true);
                if (!isInRange(getParameters().getValue("p_pcie_tag_supported", Integer.class).toString(), pcie_tag_supported))
                    ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_tag_supported", 32);

                // Completion timeout ranges are offered only for versions 2.0 and 2.1. Other
                // versions fall to the else branch, which pins the value to NONE and locks it.
                if (getParameters().getP_pcie_version().toString().equalsIgnoreCase("2.0") || getParameters().getP_pcie_version().toString().equalsIgnoreCase("2.1")) {
                    List<IParameterDescriptor.Range> rangesCompTimeout = new Vector<IParameterDescriptor.Range>();
                    rangesCompTimeout.add((new ParameterDescriptor.Range("NONE", "NONE")));
                    rangesCompTimeout.add((new ParameterDescriptor.Range("ABCD", "ABCD")));
                    rangesCompTimeout.add((new ParameterDescriptor.Range("BCD", "BCD")));
                    rangesCompTimeout.add((new ParameterDescriptor.Range("ABC", "ABC")));
                    rangesCompTimeout.add((new ParameterDescriptor.Range("BC", "BC")));
                    rangesCompTimeout.add((new ParameterDescriptor.Range("AB", "AB")));
                    rangesCompTimeout.add((new ParameterDescriptor.Range("B", "B")));
                    rangesCompTimeout.add((new ParameterDescriptor.Range("A", "A")));
                    pcie_completion_timeout.setLegalRanges(rangesCompTimeout);
                    pcie_completion_timeout.setEnabled(true);

                    // Endpoints have the timeout disable forced on and locked, while root-capable
                    // types may change it.
                    if (bNativeEndpoint || bLegacyEndpoint) {
                        ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_enable_completion_timeout_disable", true);
                        pcie_enable_completion_timeout_disable.setEnabled(false);
                    } else pcie_enable_completion_timeout_disable.setEnabled(true);


                    // This runs after the range list is set, so a value left over from another
                    // configuration is reset to NONE.
                    if (!isInRange(getParameters().getValue("p_pcie_completion_timeout", String.class).toString(), pcie_completion_timeout))
                        ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_completion_timeout", "NONE");


                    // Under SOPC builder the timeout is pinned to NONE and both fields are locked,
                    // overriding the choices just made.
                    if (((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder()) {
                        List<IParameterDescriptor.Range> rangesCpltTimeout = new Vector<IParameterDescriptor.Range>();
                        // "None".toUpperCase() yields "NONE", the same spelling used in the range
                        // list above.
                        rangesCpltTimeout.add((new ParameterDescriptor.Range("None".toUpperCase(), "None".toUpperCase())));
                        pcie_completion_timeout.setLegalRanges(rangesCpltTimeout);

                        ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_completion_timeout", "None".toUpperCase());
                        pcie_completion_timeout.setEnabled(false);

                        ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_enable_completion_timeout_disable", true);
                        pcie_enable_completion_timeout_disable.setEnabled(false);

                    }
                } else {
                    List<IParameterDescriptor.Range> rangesCompTimeout = new Vector<IParameterDescriptor.Range>();
                    rangesCompTimeout.add((new ParameterDescriptor.Range("None".toUpperCase(), "None".toUpperCase())));
                    pcie_completion_timeout.setLegalRanges(rangesCompTimeout);
                    //setting Completion Timeout Range value
                    ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_completion_timeout", "None".toUpperCase());
                    ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_enable_completion_timeout_disable", false);
                    pcie_enable_completion_timeout_disable.setEnabled(false);
                    pcie_completion_timeout.setEnabled(false);
                }

                // This has the final say on the timeout field: it is editable only while the
                // disable flag is true and the core is not under SOPC builder. It overrides the
                // enabling done above.
                if (getParameters().getValue("p_pcie_enable_completion_timeout_disable", boolean.class).equals(true))
                    if (((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder()) {
                        pcie_completion_timeout.setEnabled(false);
                    } else {
                        pcie_completion_timeout.setEnabled(true);
                    }
                else {
                    pcie_completion_timeout.setEnabled(false);
                }
            } else {
                pcie_dll_active_report_support.setEnabled(true);
                pcie_surprise_down_error_support.setEnabled(true);
            }

            // Root-capable ports lose function MSI-X and gain the slot capability, and endpoints
            // get the reverse.
            if (bRootPort || bNativeEndpointRootPort) {
                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_enable_function_msix_support", false);
                pcie_enable_function_msix_support.setEnabled(false);
                pcie_enable_slot_capability.setEnabled(true);
            } else {
                pcie_enable_function_msix_support.setEnabled(true);
                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_enable_slot_capability", false);
                pcie_enable_slot_capability.setEnabled(false);
            }

            // Builds the BARs an MSI-X table or PBA may live in. 64-bit BARs take the pairs 0/1,
            // 2/3 and 4/5. An odd BAR whose even partner is 64-bit is its upper half and is
            // skipped, and the pair is offered as "1:0", "3:2" or "5:4". For example, BAR0 64-bit
            // and used, BAR2 32-bit and used, and BAR4 unused gives "1:0" and "2".
            List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
            for (int i = 0; i <= 5; i++) {
                boolean isPCIBARUsed = isBarUsed(i, parameters);
                boolean is64bitsBAR = false;
                // Odd indices read the type of the even BAR below them, since that BAR decides
                // whether the pair is 64-bit.
                if ((i > 0) && ((i == 1) || (i == 3) || (i == 5)))
                    is64bitsBAR = isBAR64Bit(i - 1, parameters);
                else
                    is64bitsBAR = isBAR64Bit(i, parameters);
                if (is64bitsBAR && ((i == 1) || (i == 3) || (i == 5)))
                    isPCIBARUsed = false;

                if (isPCIBARUsed) {
                    if (is64bitsBAR && (i == 0))
                        ranges.add(new ParameterDescriptor.Range("1:0", "1:0"));
                    else if (is64bitsBAR && (i == 2))
                        ranges.add(new ParameterDescriptor.Range("3:2", "3:2"));
                    else if (is64bitsBAR && (i == 4))
                        ranges.add(new ParameterDescriptor.Range("5:4", "5:4"));
                    else
                        ranges.add(new ParameterDescriptor.Range(Integer.toString(i), Integer.toString(i)));
                }
            }
            pcie_msix_table_bir.setLegalRanges(ranges);
            // An out-of-range table BIR falls back to the low value of the first offered range. If
            // no BAR is used the list is empty and null is stored.
            if (!isInRange(getParameters().getValue("ui_pcie_msix_table_bir", String.class).toString(), pcie_msix_table_bir)) {
                Object item;
                String defaultValue = null;
                for (Iterator iterator = ranges.iterator(); iterator.hasNext(); ) {
                    item = iterator.next();
                    defaultValue = ((ParameterDescriptor.Range) item).getLow().toString();
                    break;
                }
                ((PCIECompilerCoreParameters) parameters).setValue("ui_pcie_msix_table_bir", defaultValue);
            }

            // The PBA BIR uses the same list and the same fallback as the table BIR.
            pcie_msix_pba_bir.setLegalRanges(ranges);
            if (!isInRange(getParameters().getValue("ui_pcie_msix_pba_bir", String.class).toString(), pcie_msix_pba_bir)) {
                Object item;
                String defaultValue = null;
                for (Iterator iterator = ranges.iterator(); iterator.hasNext(); ) {
                    item = iterator.next();
                    defaultValue = ((ParameterDescriptor.Range) item).getLow().toString();
                    break;
                }
                ((PCIECompilerCoreParameters) parameters).setValue("ui_pcie_msix_pba_bir", defaultValue);
            }

            // Under SOPC builder, CRC forwarding and function MSI-X are cleared after the
            // port-type step, so they stay off for every port type.
            if (getParameters().isP_pcie_underSOPCBuilder()) {
                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_use_crc_forwarding", false);
                pcie_use_crc_forwarding.setEnabled(false);

                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_enable_function_msix_support", false);
                pcie_enable_function_msix_support.setEnabled(false);

            }
        }

        // p_pcie_link_common_clock
        IParameterDescriptorInstance pcie_link_common_clock = getParameterDescriptor("p_pcie_link_common_clock");
        // Without the rate match FIFO on either of the two listed PHYs, a common link clock is
        // forced and locked.
        if (getParameters().getValue("p_pcie_rate_match_fifo", Boolean.class).booleanValue() == false &&
                (getParameters().getP_pcie_phy().equals("Stratix II GX") || getParameters().getP_pcie_phy().equals("Arria GX"))) {
            ((PCIECompilerCoreParameters) parameters).setP_pcie_link_common_clock(true);
            pcie_link_common_clock.setEnabled(false);
        } else
            pcie_link_common_clock.setEnabled(true);

        // This must follow the port-type step, which may have cleared the slot capability flag.
        updateSlotCapability();

        //p_pcie_ecrc_check and p_pcie_ecrc_generation
        IParameterDescriptorInstance pcie_ecrc_check = getParameterDescriptor("p_pcie_ecrc_check");
        IParameterDescriptorInstance pcie_ecrc_generation = getParameterDescriptor("p_pcie_ecrc_generation");

        // ECRC check and generation need advanced error reporting. CRC forwarding is reopened only
        // with HIP "1" outside SOPC builder. With any other HIP value it was already cleared and
        // locked above.
        if (getParameters().isP_pcie_advanced_error_reporting()) {
            pcie_ecrc_check.setEnabled(true);
            pcie_ecrc_generation.setEnabled(true);
            if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("1") && !getParameters().isP_pcie_underSOPCBuilder()) {
                pcie_use_crc_forwarding.setEnabled(true);
            }
        } else {
            pcie_ecrc_check.setEnabled(false);
            pcie_ecrc_generation.setEnabled(false);
            if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("1"))
                pcie_use_crc_forwarding.setEnabled(false);

            ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_ecrc_check", false);
            ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_ecrc_generation", false);
            if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("1"))
                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_use_crc_forwarding", false);
        }

        // This must follow the SOPC builder step, which may have cleared function MSI-X support.
        updateMSIxCapabilities();

        //p_pcie_msi_message_requested
        IParameterDescriptorInstance p_pcie_msi_message_requested = getParameterDescriptor("p_pcie_msi_message_requested");

        // This overrides the tag ranges set above. The tag value itself is not checked against the
        // new ranges here.
        if (getParameters().isP_pcie_underSOPCBuilder()) {
            // In sopc kit tag field is not applicable, so disable it.
            pcie_tag_supported.setLegalRanges(getTagOptions(MVCConstants.SOPC_TAG_OPTIONS));
            pcie_tag_supported.setEnabled(false);
            // In sopc kit p_pcie_msi_message_requested is being enabled.
            p_pcie_msi_message_requested.setEnabled(true);
        }

        return true;

    }

    private boolean updateSlotCapability() {
        IParameterDescriptorInstance pcie_slot_capabilities = getParameterDescriptor("p_pcie_slot_capabilities");
        if (!((PCIECompilerCoreParameters) parameters).isP_pcie_enable_slot_capability()) {
            pcie_slot_capabilities.setEnabled(false);
        } else {
            pcie_slot_capabilities.setEnabled(true);
        }
        return true;
    }

    private boolean updateMSIxCapabilities() {
        IParameterDescriptorInstance pcie_msix_table_bir = getParameterDescriptor("ui_pcie_msix_table_bir");
        IParameterDescriptorInstance pcie_msix_table_offset = getParameterDescriptor("p_pcie_msix_table_offset");
        IParameterDescriptorInstance pcie_msix_table_size = getParameterDescriptor("p_pcie_msix_table_size");
        IParameterDescriptorInstance pcie_msix_pba_bir = getParameterDescriptor("ui_pcie_msix_pba_bir");
        IParameterDescriptorInstance pcie_msix_pba_offset = getParameterDescriptor("p_pcie_msix_pba_offset");
        if (!((PCIECompilerCoreParameters) parameters).isP_pcie_enable_function_msix_support()) {
            pcie_msix_table_bir.setEnabled(false);
            pcie_msix_table_offset.setEnabled(false);
            pcie_msix_table_size.setEnabled(false);
            pcie_msix_pba_bir.setEnabled(false);
            pcie_msix_pba_offset.setEnabled(false);
        } else {
            pcie_msix_table_bir.setEnabled(true);
            pcie_msix_table_offset.setEnabled(true);
            pcie_msix_table_size.setEnabled(true);
            pcie_msix_pba_bir.setEnabled(true);
            pcie_msix_pba_offset.setEnabled(true);
        }
        return true;
    }


    /**
     * Returns false for an index outside 0 to 5.
     */
    private static boolean isBarPrefetchable(int i, IPCIECompilerCoreParameters parameters) {
        boolean isPrefetchable = false;
        switch (i) {
            case 0:
                isPrefetchable = parameters.isP_pci_bar_0_prefetchable();
                break;
            case 1:
                isPrefetchable = parameters.isP_pci_bar_1_prefetchable();
                break;
            case 2:
                isPrefetchable = parameters.isP_pci_bar_2_prefetchable();
                break;
            case 3:
                isPrefetchable = parameters.isP_pci_bar_3_prefetchable();
                break;
            case 4:
                isPrefetchable = parameters.isP_pci_bar_4_prefetchable();
                break;
            case 5:
                isPrefetchable = parameters.isP_pci_bar_5_prefetchable();
                break;
        }
        return isPrefetchable;
    }

    /**
     * A BAR counts as 64-bit when its type string starts with "64", in any case. The type string
     * must be at least two characters long, or substring throws. Indexes outside 0 to 5 give
     * false.
     */
    private static boolean isBAR64Bit(int i, IPCIECompilerCoreParameters parameters) {
        boolean is64bit = false;
        switch (i) {
            case 0:
                is64bit = parameters.getP_pcie_bar_type_bar_0().substring(0, 2).equalsIgnoreCase("64");
                break;
            case 1:
                is64bit = parameters.getP_pcie_bar_type_bar_1().substring(0, 2).equalsIgnoreCase("64");
                break;
            case 2:
                is64bit = parameters.getP_pcie_bar_type_bar_2().substring(0, 2).equalsIgnoreCase("64");
                break;
            case 3:
                is64bit = parameters.getP_pcie_bar_type_bar_3().substring(0, 2).equalsIgnoreCase("64");
                break;
            case 4:
                is64bit = parameters.getP_pcie_bar_type_bar_4().substring(0, 2).equalsIgnoreCase("64");
                break;
            case 5:
                is64bit = parameters.getP_pcie_bar_type_bar_5().substring(0, 2).equalsIgnoreCase("64");
                break;
        }
        return is64bit;
    }


    /**
     * Returns false for an index outside 0 to 5.
     */
    private static boolean isBarUsed(int i, IPCIECompilerCoreParameters parameters) {
        boolean isUsed = false;
        switch (i) {
            case 0:
                isUsed = parameters.isP_pcie_bar_used_bar_0();
                break;
            case 1:
                isUsed = parameters.isP_pcie_bar_used_bar_1();
                break;
            case 2:
                isUsed = parameters.isP_pcie_bar_used_bar_2();
                break;
            case 3:
                isUsed = parameters.isP_pcie_bar_used_bar_3();
                break;
            case 4:
                isUsed = parameters.isP_pcie_bar_used_bar_4();
                break;
            case 5:
                isUsed = parameters.isP_pcie_bar_used_bar_5();
                break;
        }
        return isUsed;
    }

    /**
     * Flags 0xFFFF as an illegal vendor or subsystem vendor ID and sets which register fields are
     * editable for the port type. Always returns true, and failures are reported only through
     * error messages.
     */
    private boolean validateReadOnlyRegisters() {
        IParameterDescriptorInstance pcie_vendor_id_pd = getParameterDescriptor("p_pcie_vendor_id");
        String currentValue = getParameters().getValue("p_pcie_vendor_id", String.class);
        // Only the exact value 0xFFFF, in any letter case, is rejected here. Other strings pass.
        if (currentValue.equalsIgnoreCase("0xFFFF")) {
            pcie_vendor_id_pd.setRelatedToError(true);
            addErrorMessage("Value specified for " + MVCConstants.getResourceString("PCI_Read_Only_Register_4") + " is out of legal range 0x0000 to 0xFFFE.", EMessageID.ValidationRelated);
        }

        IParameterDescriptorInstance pcie_subsystem_vendor_pd = getParameterDescriptor("p_pcie_subsystem_vendor_id");
        currentValue = getParameters().getValue("p_pcie_subsystem_vendor_id", String.class);
        if (currentValue.equals("0xFFFF")) {
            pcie_subsystem_vendor_pd.setRelatedToError(true);
            addErrorMessage("Value specified for " + MVCConstants.getResourceString("PCI_Read_Only_Register_5") + " is out of legal range 0x0000 to 0xFFFE.", EMessageID.ValidationRelated);
        }

        boolean bRootPort = getParameters().getP_pcie_port_type().equals("Root Port");
        boolean bNativeEndpointRootPort = getParameters().getP_pcie_port_type().equals("Endpoint / Root Port");


        IParameterDescriptorInstance pcie_subsystem_pd = getParameterDescriptor("p_pcie_subsystem_device_id");
        IParameterDescriptorInstance pcie_iobaseAndlimit_pd = getParameterDescriptor("p_pcie_io_base_and_limit_register");
        IParameterDescriptorInstance pcie_membaseAndlimit_pd = getParameterDescriptor("p_pcie_mem_base_and_limit_register");

        // Root ports lock the subsystem IDs and open the IO and memory base/limit registers.
        if (bRootPort) {
            pcie_subsystem_pd.setEnabled(false);
            pcie_subsystem_vendor_pd.setEnabled(false);
            pcie_iobaseAndlimit_pd.setEnabled(true);
            pcie_membaseAndlimit_pd.setEnabled(true);
        } else {
            // Pure endpoints have both base/limit registers set to disabled and locked. The
            // combined "Endpoint / Root Port" type keeps their current values and enabled state.
            if (!bNativeEndpointRootPort) {
                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_io_base_and_limit_register", IPCIECompilerCoreParameters.EIORegisterOptions.IODisable);
                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_mem_base_and_limit_register", IPCIECompilerCoreParameters.EMemRegisterOptions.MemDisable);
                pcie_iobaseAndlimit_pd.setEnabled(false);
                pcie_membaseAndlimit_pd.setEnabled(false);
            }
            pcie_subsystem_pd.setEnabled(true);
            pcie_subsystem_vendor_pd.setEnabled(true);
        }
        return true;
    }


}
