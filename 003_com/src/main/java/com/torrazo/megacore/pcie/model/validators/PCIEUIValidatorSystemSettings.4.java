package com.torrazo.megacore.pcie.model.validators;

import altera.ipbu.pci_express.MVCConstants;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.megacore.pcie.model.PCIECompilerCoreParameters;
import com.torrazo.megawizard2.extensions.IMegawizardGenerateQmegawizFiles;
import java.util.Map;

/**
 * Keeps the system settings page consistent: which core type (hard or soft IP) can be chosen,
 * which internal clock frequencies are legal, and whether the stored transceiver settings still
 * match the module.
 */
public class PCIEUIValidatorSystemSettings implements IValidator {

    /**
     * Starts null and must be set before any update runs. Several steps cast it to
     * PCIECompilerCoreParameters, so any other implementation throws ClassCastException.
     */
    private IPCIECompilerCoreParameters parameters = null;

    /**
     * Update the legal internal clock options and their enabled state
     */
    private boolean updateInternalClk() {
        // Every branch below sets the legal ranges before calling isInRange. The check reads the
        // ranges from this descriptor, so reversing the order would test the old ranges.
        IParameterDescriptorInstance pcie_internal_clock_pd = getParameterDescriptor("p_pcie_internal_clock");
        // "1" means the hard IP is in use. Any other value takes the soft IP branch at the end.
        if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("1")) {
            if (getParameters().getP_pcie_rate().equals("Gen1 (2.5 Gbps)")) {
                pcie_internal_clock_pd.setEnabled(true);
                if (getParameters().getValue("p_pcie_number_of_lanes", IPCIECompilerCoreParameters.ELaneOptions.class).toString()
                        .equalsIgnoreCase(IPCIECompilerCoreParameters.ELaneOptions.x1.toString())) {
                    // Only hard IP at Gen1 with one lane leaves the clock selectable. Every other
                    // hard IP case disables the field.
                    pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x1));
                    // A value outside the new ranges falls back to 125 MHz, so a lane or rate
                    // change never leaves an illegal clock stored.
                    if (!isInRange(getParameters().getValue("p_pcie_internal_clock", String.class).toString(), pcie_internal_clock_pd)) {
                        ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_internal_clock", "125 MHz");
                    }
                } else if (getParameters().getValue("p_pcie_number_of_lanes", IPCIECompilerCoreParameters.ELaneOptions.class).toString()
                        .equalsIgnoreCase(IPCIECompilerCoreParameters.ELaneOptions.x4.toString())) {
                    pcie_internal_clock_pd.setEnabled(false);
                    pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x4));
                    if (!isInRange(getParameters().getValue("p_pcie_internal_clock", String.class).toString(), pcie_internal_clock_pd)) {
                        ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_internal_clock", "125 MHz");
                    }
                } else {
                    pcie_internal_clock_pd.setEnabled(false);
                    pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x4));
                    if (!isInRange(getParameters().getValue("p_pcie_internal_clock", String.class).toString(), pcie_internal_clock_pd)) {
                        ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_internal_clock", "125 MHz");
                    }
                }
            } else {

                // In this non-Gen1 branch, the x4 and wider cases change only the ranges and never
                // reset the stored clock.
                if (getParameters().getValue("p_pcie_number_of_lanes", IPCIECompilerCoreParameters.ELaneOptions.class).toString()
                        .equalsIgnoreCase(IPCIECompilerCoreParameters.ELaneOptions.x1.toString())) {
                    pcie_internal_clock_pd.setEnabled(false);
                    pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x4));
                    if (!isInRange(getParameters().getValue("p_pcie_internal_clock", String.class).toString(), pcie_internal_clock_pd)) {
                        ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_internal_clock", "125 MHz");
                    }
                } else if (getParameters().getValue("p_pcie_number_of_lanes", IPCIECompilerCoreParameters.ELaneOptions.class).toString()
                        .equalsIgnoreCase(IPCIECompilerCoreParameters.ELaneOptions.x4.toString())) {
                    pcie_internal_clock_pd.setEnabled(false);
                    // With x4 lanes, the 128-bit Avalon-ST interface gets the x4 clock options and
                    // every other interface gets the x8 options.
                    if (getParameters().getValue("p_pcie_app_signal_interface", IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.class)
                            .toString()
                            .equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST128.toString())) {
                        pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x4));
                    } else {
                        pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x8));
                    }
                } else {
                    pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x8));
                }
            }
        } else {
            // Soft IP compares the lane enum directly, while the hard IP branch compares the names
            // without regard to case.
            if (getParameters().getP_pcie_number_of_lanes().equals(IPCIECompilerCoreParameters.ELaneOptions.x1)) {
                if ((getParameters().getP_pcie_phy().equals("Stratix II GX"))
                        || (getParameters().getP_pcie_phy().equals("Arria GX"))
                        || (getParameters().getP_pcie_phy().equals("Stratix IV GX"))
                        || (getParameters().getP_pcie_phy().equals("Arria II GX"))
                        || (getParameters().getP_pcie_phy().equals("Cyclone IV GX"))
                        || (getParameters().getP_pcie_phy().equals("Arria II GZ"))
                        || (getParameters().getP_pcie_phy().equals("Stratix IV GX ES"))
                        || (getParameters().getP_pcie_phy().equals("HardCopy IV GX"))) {
                    pcie_internal_clock_pd.setEnabled(false);
                    pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x4));
                    if (!isInRange(getParameters().getValue("p_pcie_internal_clock", String.class).toString(), pcie_internal_clock_pd)) {
                        ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_internal_clock", "125 MHz");
                    }
                } else if (getParameters().getP_pcie_phy().equals("Stratix GX")) {
                    getParameterDescriptor("p_pcie_txrx_clock");
                    // With one lane on this device, only a 100 MHz transceiver clock leaves the
                    // internal clock selectable. A transceiver clock that is none of the three
                    // values leaves the ranges and enabled state unchanged.
                    if (getParameters().getP_pcie_txrx_clock().equals("100 MHz")) {
                        pcie_internal_clock_pd.setEnabled(true);
                        pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x1));
                        if (!isInRange(getParameters().getValue("p_pcie_internal_clock", String.class).toString(), pcie_internal_clock_pd)) {
                            ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_internal_clock", "125 MHz");
                        }
                    } else if (getParameters().getP_pcie_txrx_clock().equals("125 MHz")) {
                        pcie_internal_clock_pd.setEnabled(false);
                        pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x4));
                        if (!isInRange(getParameters().getValue("p_pcie_internal_clock", String.class).toString(), pcie_internal_clock_pd)) {
                            ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_internal_clock", "125 MHz");
                        }
                    } else if (getParameters().getP_pcie_txrx_clock().equals("156.25 MHz")) {
                        pcie_internal_clock_pd.setEnabled(false);
                        pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x4));
                        if (!isInRange(getParameters().getValue("p_pcie_internal_clock", String.class).toString(), pcie_internal_clock_pd)) {
                            ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_internal_clock", "125 MHz");
                        }
                    }

                } else {
                    // Any device not listed above keeps the clock selectable with the x1 options.
                    pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x1));
                    if (!isInRange(getParameters().getValue("p_pcie_internal_clock", String.class).toString(), pcie_internal_clock_pd)) {
                        ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_internal_clock", "125 MHz");
                    }
                    pcie_internal_clock_pd.setEnabled(true);
                }

                // Issued for every one-lane soft IP configuration, whatever the device.
                addInfoMessage(MVCConstants.getResourceString("PCIE_x1_ORDERING_CODE.Message"), EMessageID.ValidationRelated);

            } else if (getParameters().getP_pcie_number_of_lanes().equals(IPCIECompilerCoreParameters.ELaneOptions.x4)) {
                addInfoMessage(MVCConstants.getResourceString("PCIE_x4_ORDERING_CODE.Message"), EMessageID.ValidationRelated);
                pcie_internal_clock_pd.setEnabled(false);
                pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x4));
                if (!isInRange(getParameters().getValue("p_pcie_internal_clock", String.class).toString(), pcie_internal_clock_pd)) {
                    ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_internal_clock", "125 MHz");
                }
            } else if (getParameters().getP_pcie_number_of_lanes().equals(IPCIECompilerCoreParameters.ELaneOptions.x8)) {
                addInfoMessage(MVCConstants.getResourceString("PCIE_x8_ORDERING_CODE.Message"), EMessageID.ValidationRelated);

                // Eight lanes fall back to 250 MHz instead of 125 MHz when the stored value is out
                // of range.
                pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x8));
                if (!isInRange(getParameters().getValue("p_pcie_internal_clock", String.class).toString(), pcie_internal_clock_pd)) {
                    ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_internal_clock", "250 MHz");
                }
                pcie_internal_clock_pd.setEnabled(false);
            }
        }
        return true;
    }

    /**
     * Change the current core type
     */
    private boolean updateCoreType() {
        IParameterDescriptorInstance enable_hip_pd = getParameterDescriptor("p_pcie_enable_hip");
        getParameters().getModuleCore().getDeviceFamily();

        // On these five devices the user chooses between hard and soft IP, so the field stays
        // enabled. Every other device has its value forced and the field locked.
        if (!(getParameters().getP_pcie_phy().equals("Stratix IV GX")
                || getParameters().getP_pcie_phy().equals("Stratix IV GX ES")
                || getParameters().getP_pcie_phy().equals("Arria II GX")
                || (getParameters().getP_pcie_phy().equals("Cyclone IV GX"))
                || (getParameters().getP_pcie_phy().equals("HardCopy IV GX")))) {

            // these devices always use the hard IP, the others never do
            if (getParameters().getP_pcie_phy().equals("Stratix V GX")
                    || getParameters().getP_pcie_phy().equals("Arria II GZ")
                    || getParameters().getP_pcie_phy().equals("Stratix V GX CVP")) {
                ((PCIECompilerCoreParameters) parameters).setP_pcie_enable_hip("1");
                enable_hip_pd.setEnabled(false);

            } else {
                ((PCIECompilerCoreParameters) parameters).setP_pcie_enable_hip("0");
                enable_hip_pd.setEnabled(false);
            }

        } else {
            enable_hip_pd.setEnabled(true);
        }
        return true;
    }

    private boolean validateALTGX() {
        boolean result = true;
        // Each stored value must be non-null, because the comparison calls equalsIgnoreCase on it.
        // One case-insensitive mismatch with the module's current value is enough, so the loop
        // stops there.
        Map<String, String> myMap = getParameters().getP_pcie_altgx_keyParameters_used();
        for (String key : myMap.keySet()) {
            if (!(myMap.get(key).equalsIgnoreCase(getParameters().getModuleCore().getValueString(key)))) {
                result = false;
                break;
            }
        }
        IMegawizardGenerateQmegawizFiles qmegawizFilesExtension = getParameters().getModuleCore()
                .getExtension(IMegawizardGenerateQmegawizFiles.class);
        // A mismatch produces a warning and forces the generated files to update. A match clears
        // the force flag. Both steps are skipped when the extension is absent.
        if (result == false) {
            addWarningMessage("The transceiver block setting has been reset to default values.", EMessageID.ValidationRelated);
            if (qmegawizFilesExtension != null) {
                qmegawizFilesExtension.forceUpdate(true);
            }
        } else {
            if (qmegawizFilesExtension != null) {
                qmegawizFilesExtension.forceUpdate(false);
            }
        }

        // A mismatch is reported only as a warning, so this check never fails validation.
        return true;
    }
}
