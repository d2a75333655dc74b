package com.torrazo.megacore.pcie.model.validators;
import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.megacore.pcie.model.PCIECompilerCoreParameters;
import com.torrazo.megacore.pcie.ui.PCIEConfiguration;
import com.torrazo.sopcmodel.util.ParameterDescriptor;
import java.util.List;
import java.util.Vector;

// Validates the PCIe system settings: port type, maximum link rate, base address registers
// and expansion ROM size, adjusting their legal ranges and values.
public class PCIEUIValidatorSystemSettings implements IValidator {
	/**
	 * Methods here cast this field to PCIECompilerCoreParameters, so any other implementation
	 * fails with a ClassCastException.
	 */
	private IPCIECompilerCoreParameters parameters = null;

	/**
	 * helper function - update BAR types based on PCIE port type
	 */
	private boolean updatePortTypeAndBARs() {

		// Max Link Rate
		IParameterDescriptorInstance max_rate_pd = getParameterDescriptor("p_pcie_rate");

		// With hard IP enabled, Gen2 is offered except on Arria II GX and Cyclone IV GX. Every
		// other case lists only Gen1 and locks the field.
		if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("1")) {
			if (!getParameters().getP_pcie_phy().equals("Arria II GX")
					&& !getParameters().getP_pcie_phy().equals("Cyclone IV GX")) {
				List<IParameterDescriptor.Range> rangesMaxRate = new Vector<IParameterDescriptor.Range>();
				rangesMaxRate.add(new ParameterDescriptor.Range("Gen1 (2.5 Gbps)", "Gen1 (2.5 Gbps)"));
				rangesMaxRate.add(new ParameterDescriptor.Range("Gen2 (5.0 Gbps)", "Gen2 (5.0 Gbps)"));
				max_rate_pd.setLegalRanges(rangesMaxRate);
				max_rate_pd.setEnabled(true);
			} else {
				List<IParameterDescriptor.Range> rangesMaxRate = new Vector<IParameterDescriptor.Range>();
				rangesMaxRate.add(new ParameterDescriptor.Range("Gen1 (2.5 Gbps)", "Gen1 (2.5 Gbps)"));
				max_rate_pd.setLegalRanges(rangesMaxRate);
				max_rate_pd.setEnabled(false);
			}
		} else {
			// Gen1 Only for SIP
			List<IParameterDescriptor.Range> rangesMaxRate = new Vector<IParameterDescriptor.Range>();
			rangesMaxRate.add(new ParameterDescriptor.Range("Gen1 (2.5 Gbps)", "Gen1 (2.5 Gbps)"));
			max_rate_pd.setLegalRanges(rangesMaxRate);
			max_rate_pd.setEnabled(false);
		}

		// Port Type
		IParameterDescriptorInstance port_type_pd = getParameterDescriptor("p_pcie_port_type");
		// The SOPC Builder check comes before the hard IP check, so under SOPC Builder only Native
		// Endpoint is offered, whatever the hard IP setting.
		if (((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder()) {
			List<IParameterDescriptor.Range> rangesPortType = new Vector<IParameterDescriptor.Range>();
			rangesPortType.add(new ParameterDescriptor.Range("Native Endpoint", "Native Endpoint"));
			port_type_pd.setLegalRanges(rangesPortType);
			port_type_pd.setEnabled(false);
			if (!isInRange(getParameters().getValue("p_pcie_port_type", String.class).toString(), port_type_pd)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_port_type("Native Endpoint");
			}
		} else if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("1")) {
			// Root Port is left out for "Stratix V GX CVP". The combined mode is listed only when
			// root port endpoint mode is "1".
			List<IParameterDescriptor.Range> rangesPortType = new Vector<IParameterDescriptor.Range>();
			rangesPortType.add(new ParameterDescriptor.Range("Native Endpoint", "Native Endpoint"));
			rangesPortType.add(new ParameterDescriptor.Range("Legacy Endpoint", "Legacy Endpoint"));
			if (!getParameters().getP_pcie_phy().equals("Stratix V GX CVP")) {
				rangesPortType.add(new ParameterDescriptor.Range("Root Port", "Root Port"));
			}
			if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_root_port_endpoint_mode().equals("1")) {
				rangesPortType.add(new ParameterDescriptor.Range("Endpoint / Root Port", "Endpoint / Root Port"));
			}
			port_type_pd.setLegalRanges(rangesPortType);
			port_type_pd.setEnabled(true);
		} else {
			List<IParameterDescriptor.Range> rangesPortType = new Vector<IParameterDescriptor.Range>();
			rangesPortType.add(new ParameterDescriptor.Range("Native Endpoint", "Native Endpoint"));
			rangesPortType.add(new ParameterDescriptor.Range("Legacy Endpoint", "Legacy Endpoint"));
			port_type_pd.setLegalRanges(rangesPortType);
			port_type_pd.setEnabled(true);
			if (!isInRange(getParameters().getValue("p_pcie_port_type", String.class).toString(), port_type_pd)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_port_type("Native Endpoint");
			}
		}
		// These flags read the port type after any reset above. "Endpoint / Root Port" sets
		// neither flag, so it follows the native endpoint paths below.
		boolean bLegacyEP = getParameters().getP_pcie_port_type().equals("Legacy Endpoint");
		boolean bRootPort = getParameters().getP_pcie_port_type().equals("Root Port"); // Root Port Mode

		IParameterDescriptorInstance msi_message_pd = getParameterDescriptor("p_pcie_msi_message_64bits_address_capable");
		if (bLegacyEP) {
			// Legacy Endpoint may choose the MSI 64-bit address option
			msi_message_pd.setEnabled(true);
			PCIEConfiguration.update_PCIEBARHeading(false);
		} else if (bRootPort) {
			// Root Port uses its own BAR heading
			PCIEConfiguration.update_PCIEBARHeading(true);
		} else {
			// Native endpoint always uses 64-bit MSI addressing
			PCIEConfiguration.update_PCIEBARHeading(false);
			// A native endpoint gets fixed 64-bit MSI addressing. The option is locked and set to
			// true, and both rules are reported as info messages.
			addInfoMessage(MVCConstants.getResourceString("PCIE_NEP_And_PCI_BAR_Type.Message"), EMessageID.ValidationRelated);
			msi_message_pd.setEnabled(false);
			((PCIECompilerCoreParameters)parameters).setP_pcie_msi_message_64bits_address_capable(true);
			addInfoMessage(MVCConstants.getResourceString("PCIE_Native_Endpoint_And_MSI_64bits.Message"), EMessageID.ValidationRelated);
		}

		// create ranges for each BAR field
		ParameterDescriptor.Range rangePrefetchable64 = new ParameterDescriptor.Range("64-bit Prefetchable Memory","64-bit Prefetchable Memory");
		ParameterDescriptor.Range rangePrefetchable32 = new ParameterDescriptor.Range("32-bit Prefetchable Memory", "32-bit Prefetchable Memory");
		ParameterDescriptor.Range rangeNonPrefetchable32 = new ParameterDescriptor.Range("32-bit Non-Prefetchable Memory", "32-bit Non-Prefetchable Memory");
		ParameterDescriptor.Range rangeIO = new ParameterDescriptor.Range("I/O Address Space", "I/O Address Space");
		ParameterDescriptor.Range rangeDisable = new ParameterDescriptor.Range("Disable this and all higher BARs", "Disable this and all higher BARs");
		ParameterDescriptor.Range rangeDisableEx = new ParameterDescriptor.Range("Disable this BAR", "Disable this BAR");
		ParameterDescriptor.Range rangeNA = new ParameterDescriptor.Range("N/A", "N/A");

		// BARs 0 to 5 are handled in order. Each iteration first locks all three fields, so a
		// field is editable only if its branch enables it again.
		for (int i = 0; i < 6; i++) {

			List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();

			try {				
				IParameterDescriptorInstance pcie_bar_type_pd = getParameterDescriptor("p_pcie_bar_type_bar_" + i);
				IParameterDescriptorInstance pcie_bar_used_pd = getParameterDescriptor("p_pcie_bar_used_bar_" + i);
				IParameterDescriptorInstance pcie_bar_size_pd = getParameterDescriptor("p_pcie_bar_size_bar_" + i);

				pcie_bar_type_pd.setEnabled(false);
				pcie_bar_used_pd.setEnabled(false);
				pcie_bar_size_pd.setEnabled(false);
				
				// BAR0 has no disable option and its type and used fields are always editable.
				if (i < 1) { // bar0 first bar
					if (bLegacyEP || bRootPort) {
						ranges.add(rangePrefetchable64);
						ranges.add(rangePrefetchable32);
						ranges.add(rangeNonPrefetchable32);
						ranges.add(rangeIO);
					} else {
						ranges.add(rangePrefetchable64);
						ranges.add(rangeNonPrefetchable32);
					}	

					pcie_bar_used_pd.setEnabled(true);
					pcie_bar_type_pd.setEnabled(true);

					// check if the next bar is in use and if it is not 64-bit prefetchable, re-use this bar in that space
					IParameterDescriptorInstance pcie_next_bar_used_pd = getParameterDescriptor("p_pcie_bar_used_bar_" + (i + 1));
					// The used-box enabled state of BAR1 read here is the one left by the previous
					// pass, because BAR1 is only processed on the next iteration. A used but still
					// locked BAR1 is the upper half left from a 64-bit BAR0. Once BAR0 is no
					// longer 64-bit or disabled, BAR1 takes over BAR0's type.
					if (getParameters().getValue("p_pcie_bar_used_bar_" + (i + 1), Boolean.class).equals(true)
						&& pcie_next_bar_used_pd.isEnabled() == false
						&& !getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class).equals("64-bit Prefetchable Memory")
						&& !getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class).equals("Disable this and all higher BARs")) {
							((PCIECompilerCoreParameters) parameters).setP_pcie_bar_type_bar_1(getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class));
							// at the core level, we need to set the prefetchable option of bar 1 to that of bar 0
							boolean flag = ((PCIECompilerCoreParameters) parameters).isP_pci_bar_0_prefetchable();
							// The prefetchable flag is written at core level so BAR1 matches BAR0
							// after taking over its type.
							parameters.getModuleCore().setValue("p_pci_bar_1_prefetchable", flag);
					}

					pcie_bar_type_pd.setLegalRanges(ranges);

				} else if (i % 2 == 0) { // bar 2, 4 begin the set of bars based in the previous bar
					IParameterDescriptorInstance pcie_previous_bar_used_pd = getParameterDescriptor("p_pcie_bar_used_bar_" + (i - 1));

					// Root Port adds nothing here and leaves the list empty, because its type is
					// forced below.
					if (bLegacyEP) {
						ranges.add(rangePrefetchable64);
						ranges.add(rangePrefetchable32);
						ranges.add(rangeNonPrefetchable32);
						ranges.add(rangeIO);
						ranges.add(rangeDisable);
					} else if (!bRootPort) {
						ranges.add(rangePrefetchable64);
						ranges.add(rangeNonPrefetchable32);
						ranges.add(rangeDisable);
					}

					// root port doesn't allow adding BAR masks or changing bar type
					if (bRootPort) {
						pcie_bar_used_pd.setEnabled(false);
						pcie_bar_type_pd.setEnabled(false);
						// Only BAR2 and BAR4 reach this branch, so anything other than 2 means
						// BAR4.
						if (i == 2)
							((PCIECompilerCoreParameters) parameters).setP_pcie_bar_type_bar_2("Disable this and all higher BARs");
						else
							((PCIECompilerCoreParameters) parameters).setP_pcie_bar_type_bar_4("Disable this and all higher BARs");
					} else if (getParameters().getValue("p_pcie_bar_used_bar_" + (i - 1), Boolean.class).equals(true)) {
						pcie_bar_used_pd.setEnabled(true);
						pcie_bar_type_pd.setEnabled(true);
					} else {
						// N/A is not among the even-BAR options. The range check below decides
						// what replaces it.
						if (i == 2)
							((PCIECompilerCoreParameters) parameters).setP_pcie_bar_type_bar_2("N/A");
						else
						((PCIECompilerCoreParameters) parameters).setP_pcie_bar_type_bar_4("N/A");
					}

					// check if the next bar is in use and if it is not 64-bit prefetchable, re-use this bar in that space
					IParameterDescriptorInstance pcie_next_bar_used_pd = getParameterDescriptor("p_pcie_bar_used_bar_" + (i + 1));
					// This is the same takeover as for BAR0, applied to pairs 2/3 and 4/5: a used,
					// locked odd BAR inherits the even BAR's type once the even BAR is no longer
					// 64-bit or disabled.
					if (getParameters().getValue("p_pcie_bar_used_bar_" + (i + 1), Boolean.class).equals(true)
						&& pcie_next_bar_used_pd.isEnabled() == false
						&& !getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class).equals("64-bit Prefetchable Memory")
						&& !getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class).equals("Disable this and all higher BARs")) {

						// We want to pick the present bar (which is 32-bit) and enable it in the next bastion as the next bar is used and this bar is 32-bit
						if (i == 2) {
							((PCIECompilerCoreParameters) parameters).setP_pcie_bar_type_bar_3(getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class));
							// at the core level, we need to set the prefetchable option of bar 3 to that of bar 2
							parameters.getModuleCore().setValue("p_pci_bar_3_prefetchable", getParameters().getValue("p_pci_bar_" + i + "_prefetchable", boolean.class));
						} else {
							((PCIECompilerCoreParameters) parameters).setP_pcie_bar_type_bar_5(getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class));
							// at the core level, we need to set the prefetchable option of bar 5 to that of bar 4
							parameters.getModuleCore().setValue("p_pci_bar_5_prefetchable", getParameters().getValue("p_pci_bar_" + i + "_prefetchable", boolean.class));
						}
					}

					pcie_bar_type_pd.setLegalRanges(ranges);

				} else { // bars which occupy 32-bits spaces begin their set by swapping any odd previous prefetchable bars in their space

					// An odd BAR above a used 64-bit BAR is its upper half. It may only be N/A or
					// Disable, and its fields stay locked.
					if (getParameters().getValue("p_pcie_bar_used_bar_" + (i - 1), Boolean.class).equals(true)
						&& getParameters().getValue("p_pcie_bar_type_bar_" + (i - 1), String.class).equals("64-bit Prefetchable Memory")) {
							ranges.add(rangeDisable);
							ranges.add(rangeNA);

							if (getParameters().getValue("p_pcie_bar_used_bar_" + (i - 1), Boolean.class).equals(true))
								((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_type_bar_" + i, "N/A");
							else ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_type_bar_" + i, "Disable this and all higher BARs");
					} else {
						// 32-bit spaces begin populating the list with their options
						if (bLegacyEP) {
							ranges.add(rangePrefetchable32);
							ranges.add(rangeNonPrefetchable32);
							ranges.add(rangeIO);
							ranges.add(rangeDisable);
						} else if (bRootPort) {
							ranges.add(rangePrefetchable32);
							ranges.add(rangeNonPrefetchable32);
							ranges.add(rangeIO);
							ranges.add(rangeDisable);
						} else {
							ranges.add(rangeNonPrefetchable32);
							ranges.add(rangeDisable);
						}

						// An odd BAR is editable only while the BAR below it is used. Otherwise it
						// is disabled.
						if (getParameters().getValue("p_pcie_bar_used_bar_" + ( i - 1), Boolean.class).equals(true)) {
							pcie_bar_used_pd.setEnabled(true);
							pcie_bar_type_pd.setEnabled(true);
						} else
							((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_type_bar_" + i, "Disable this and all higher BARs");
					}

					pcie_bar_type_pd.setLegalRanges(ranges);
				}

				// When the stored type is not a legal option, BAR0 falls back to the first entry
				// of its list, which is "64-bit Prefetchable Memory" for both lists. Every other
				// BAR falls back to disabled.
				if (!isInRange(getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class).toString(), pcie_bar_type_pd)) {
					if (i < 1)
						((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_type_bar_" + i, ((ParameterDescriptor.Range) pcie_bar_type_pd.getLegalRanges().get(0)).getHigh());
					else
						((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_type_bar_" + i, "Disable this and all higher BARs");
				}

				// Every type except "Disable this and all higher BARs" marks the BAR used, N/A
				// included. So the upper half of a 64-bit pair stays used and locked, which is the
				// state the reuse checks for BAR0, BAR2 and BAR4 look for on the next pass.
				if (getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class).equals("Disable this and all higher BARs"))
					((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_used_bar_" + i, false);
				else ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_used_bar_" + i, true);

				// N/A and Disable both clear the size, and the size field stays locked from the
				// start of the iteration.
				if (getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class).equals("N/A") 
					|| getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class).equals("Disable this and all higher BARs")) {
					((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_size_bar_" + i, "N/A");
				} else {
					if (getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class).equals("64-bit Prefetchable Memory")) {
						
						// Soft IP with x8 lanes uses its own size tables. An out-of-range size
						// defaults to "Auto" under SOPC Builder and to "256 MBytes - 28 bits"
						// otherwise.
						if ((getParameters().getP_pcie_number_of_lanes().equals(IPCIECompilerCoreParameters.ELaneOptions.x8)) && getParameters().getP_pcie_enable_hip().equals("0"))
							pcie_bar_size_pd.setLegalRanges(getBarSizeRange(MVCConstants.PCI_BAR_x8_64BIT_SIZES));
						else pcie_bar_size_pd.setLegalRanges(getBarSizeRange(MVCConstants.PCI_BAR_64BIT_SIZES));
						
						
						if (!isInRange(getParameters().getValue("p_pcie_bar_size_bar_" + i, String.class).toString(), pcie_bar_size_pd)) {
							if (((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder())
								((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_size_bar_" + i, "Auto");
							else ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_size_bar_" + i, "256 MBytes - 28 bits");
						}
					} else if (getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class).equals("I/O Address Space")) {
						
						if ((getParameters().getP_pcie_number_of_lanes().equals(IPCIECompilerCoreParameters.ELaneOptions.x8)) && getParameters().getP_pcie_enable_hip().equals("0")) {
							pcie_bar_size_pd.setLegalRanges(getBarSizeRange(MVCConstants.PCI_BAR_x8_IO_SIZES));

							// The explicit N/A test catches a size left over from a disabled BAR.
							// For x8 soft IP the default is "4 KBytes - 12 bits" even under SOPC
							// Builder.
							if (!isInRange(getParameters().getValue("p_pcie_bar_size_bar_" + i, String.class).toString(), pcie_bar_size_pd) ||
								getParameters().getValue("p_pcie_bar_size_bar_" + i, String.class).equals("N/A"))
								((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_size_bar_" + i, "4 KBytes - 12 bits");
						} else {
							pcie_bar_size_pd.setLegalRanges(getBarSizeRange(MVCConstants.PCI_BAR_IO_SIZES));

							if (!isInRange(getParameters().getValue("p_pcie_bar_size_bar_" + i, String.class).toString(), pcie_bar_size_pd) ||
									getParameters().getValue("p_pcie_bar_size_bar_" + i, String.class).equals("N/A")) {
								if (((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder())
									((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_size_bar_" + i, "Auto");
								else ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_size_bar_" + i, "256 Bytes - 8 bits");
							}
						}
					} else {
						if ((getParameters().getP_pcie_number_of_lanes().equals(IPCIECompilerCoreParameters.ELaneOptions.x8)) && getParameters().getP_pcie_enable_hip().equals("0"))
							pcie_bar_size_pd.setLegalRanges(getBarSizeRange(MVCConstants.PCI_BAR_x8_32BIT_SIZES));
						else
							pcie_bar_size_pd.setLegalRanges(getBarSizeRange(MVCConstants.PCI_BAR_32BIT_SIZES));

						// 32-bit memory BARs default to "256 KBytes - 18 bits", or to "Auto" under
						// SOPC Builder.
						if (!isInRange(getParameters().getValue("p_pcie_bar_size_bar_" + i, String.class).toString(), pcie_bar_size_pd)) {
							if (((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder())
								((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_size_bar_" + i, "Auto");
							else ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_size_bar_" + i, "256 KBytes - 18 bits");
						}
					}
					// The size becomes editable only for a BAR with a real memory or I/O type.
					pcie_bar_size_pd.setEnabled(true);
				}
			} catch (Exception e) {
				// An error on one BAR is printed and skipped so the remaining BARs are still
				// processed. The failing BAR may be left with its fields locked.
				e.printStackTrace();
			}
		}

		// EXPANSION ROM BAR
		List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
		ParameterDescriptor.Range rangeNA1 = new ParameterDescriptor.Range("N/A", "N/A");
		
		IParameterDescriptorInstance pcie_exp_bar_size_pd = getParameterDescriptor("p_pcie_exp_rom_bar_size");
		if (getParameters().isP_pcie_exp_rom_bar_used()) {
			// For x8 soft IP the ROM size is locked but still checked against the x8 table. An
			// illegal size becomes "4 KBytes - 12 bits".
			if ((getParameters().getP_pcie_number_of_lanes().equals(IPCIECompilerCoreParameters.ELaneOptions.x8)) && getParameters().getP_pcie_enable_hip().equals("0")) {
				pcie_exp_bar_size_pd.setEnabled(false);
				pcie_exp_bar_size_pd.setLegalRanges(getBarSizeRange(MVCConstants.PCI_x8_SIP_EXP_ROM_BAR_SIZES));
			}
			else {
				pcie_exp_bar_size_pd.setEnabled(true);
				pcie_exp_bar_size_pd.setLegalRanges(getBarSizeRange(MVCConstants.PCI_EXP_ROM_BAR_SIZES));
			}

			if (!isInRange(getParameters().getValue("p_pcie_exp_rom_bar_size", String.class).toString(), pcie_exp_bar_size_pd))
				((PCIECompilerCoreParameters) parameters).setValue("p_pcie_exp_rom_bar_size", "4 KBytes - 12 bits");
			
			// Add the Root Port / Expansion ROM warning
			bRootPort = getParameters().getP_pcie_port_type().equals("Root Port");
			if (bRootPort) {
				// This only warns. The ROM settings are kept in Root Port mode.
				addWarningMessage("Expansion ROM should not be used in Root port mode", EMessageID.ValidationRelated);
			}
		} else {
			// An unused expansion ROM allows only N/A and stores it.
			pcie_exp_bar_size_pd.setEnabled(false);
			ranges.clear();
			ranges.add(rangeNA1);
			pcie_exp_bar_size_pd.setLegalRanges(ranges);
			((PCIECompilerCoreParameters) parameters).setP_pcie_exp_rom_bar_size("N/A");
		}

	  	// The result is always true. Outcomes are reported only through messages and the adjusted
	  	// parameter values.
	  	return true;
	}
}
