package com.torrazo.megacore.pcie.model.validators;
import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters.EAppSignalInterfaceOptions;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters.ELaneOptions;
import com.torrazo.megacore.pcie.model.PCIECompilerCoreParameters;
import com.torrazo.sopcmodel.util.ParameterDescriptor;
import java.util.List;
import java.util.Vector;

/**
 * Validator for the system-settings page. It narrows the application interface, internal clock and
 * test_out width choices to what the current HIP, SOPC, rate, lane and PHY settings allow.
 */
public class PCIEUIValidatorSystemSettings implements IValidator {
	/**
	 * Must hold a PCIECompilerCoreParameters before validation runs. The method casts it to that
	 * class, so a null or any other implementation fails at the first check.
	 */
	private IPCIECompilerCoreParameters parameters = null;

	/**
	 * Rebuilds the legal ranges from scratch on every call. Wherever a range is applied, a current
	 * value outside it is replaced by that branch's default. Always returns true, even when values
	 * were changed.
	 */
	private boolean updateApplicationInterface() {
		IParameterDescriptorInstance pcie_app_interface = getParameterDescriptor("p_pcie_app_signal_interface");

        // 0. List containing all the ranges objects for application interface
		List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();

        // 1. Ranges for application interface
        ParameterDescriptor.Range rangeAvalonST256 = new ParameterDescriptor.Range(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST256,IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST256);
        ParameterDescriptor.Range rangeAvalonST128 = new ParameterDescriptor.Range(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST128,IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST128);
        ParameterDescriptor.Range rangeAvalonST = new ParameterDescriptor.Range(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST,IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST);
        ParameterDescriptor.Range rangeAvalonMM = new ParameterDescriptor.Range(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonMM,IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonMM);
        ParameterDescriptor.Range rangeLegacy = new ParameterDescriptor.Range(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.Legacy,IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.Legacy);
        ParameterDescriptor.Range rangeTLBypass = new ParameterDescriptor.Range(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass,IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass);

		// Only the exact string "0" takes this branch. Any other value of p_pcie_enable_hip
		// follows the else branch below.
		if(((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("0")){
			// Under SOPC Builder the interface is fixed to AvalonMM and locked, whatever the
			// previous value was.
			if(((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder()){
				pcie_app_interface.setEnabled(false);
				ranges.add(rangeAvalonMM);
				pcie_app_interface.setLegalRanges(ranges);
				((PCIECompilerCoreParameters) parameters).setValue("p_pcie_app_signal_interface", EAppSignalInterfaceOptions.AvalonMM);
			}else{
    			pcie_app_interface.setEnabled(true);
    			ranges.add(rangeAvalonST);
    			//Cyclone IV GX doesn't support Legacy
    			if(!getParameters().getP_pcie_phy().equals("Cyclone IV GX"))
    				ranges.add(rangeLegacy);
    			//add the range and set legalRanges
    			pcie_app_interface.setLegalRanges(ranges);
    			//check whether current value is in the legalRanges
    			if (!isInRange(getParameters().getValue("p_pcie_app_signal_interface", EAppSignalInterfaceOptions.class).toString(), pcie_app_interface))
    				((PCIECompilerCoreParameters) parameters).setValue("p_pcie_app_signal_interface", EAppSignalInterfaceOptions.Legacy);
			}
	        // ======  2. test_out width ======
	        IParameterDescriptorInstance pcie_test_out_width = getParameterDescriptor("p_pcie_test_out_width");
	        List<IParameterDescriptor.Range> test_out_width_range = new Vector<IParameterDescriptor.Range>();
			// Each range has equal bounds, so it admits exactly one option string.
			ParameterDescriptor.Range rangeNone  = new ParameterDescriptor.Range("None","None");
			ParameterDescriptor.Range range9bits = new ParameterDescriptor.Range("9 bits","9 bits");
			ParameterDescriptor.Range range128bits  = new ParameterDescriptor.Range("128 bits","128 bits");
			ParameterDescriptor.Range range512bits  = new ParameterDescriptor.Range("512 bits","512 bits");

			// Only x8 offers the 128-bit width. Every other lane count gets 512 bits instead, and
			// in both cases the fallback is "9 bits", which is in both lists.
			if(getParameters().getValue("p_pcie_number_of_lanes",ELaneOptions.class).toString().equalsIgnoreCase(ELaneOptions.x8.toString())){
				pcie_test_out_width.setEnabled(true);
				test_out_width_range.add(rangeNone);
				test_out_width_range.add(range9bits);
				test_out_width_range.add(range128bits);
				pcie_test_out_width.setLegalRanges(test_out_width_range);
				if (!isInRange(getParameters().getValue("p_pcie_test_out_width", String.class).toString(), pcie_test_out_width))
					((PCIECompilerCoreParameters) parameters).setValue("p_pcie_test_out_width", "9 bits");

			}else{
				pcie_test_out_width.setEnabled(true);
				test_out_width_range.add(rangeNone);
				test_out_width_range.add(range9bits);
				test_out_width_range.add(range512bits);
				pcie_test_out_width.setLegalRanges(test_out_width_range);
				if (!isInRange(getParameters().getValue("p_pcie_test_out_width", String.class).toString(), pcie_test_out_width))
					((PCIECompilerCoreParameters) parameters).setValue("p_pcie_test_out_width", "9 bits");
			}

		}else{
			if(((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder()){
				pcie_app_interface.setEnabled(false);
				ranges.add(rangeAvalonMM);
				pcie_app_interface.setLegalRanges(ranges);
				((PCIECompilerCoreParameters) parameters).setValue("p_pcie_app_signal_interface", EAppSignalInterfaceOptions.AvalonMM);
			}else{
				//Add TL bypass since p_pcie_enable_tl_bypass_mode is enabled
				if(((PCIECompilerCoreParameters) parameters).getP_pcie_enable_tl_bypass_mode().equals("1"))
					ranges.add(rangeTLBypass);
				IParameterDescriptorInstance pcie_internal_clock_pd = getParameterDescriptor("p_pcie_internal_clock");
				// Exact string match. Any rate other than this Gen1 label is handled as Gen2.
				if(getParameters().getP_pcie_rate().equals("Gen1 (2.5 Gbps)")){ ///Gen1 mode
					//Lane x8
					if(getParameters().getValue("p_pcie_number_of_lanes",ELaneOptions.class).toString().equalsIgnoreCase(ELaneOptions.x8.toString())){//Lane x8
						//Arria II GX / GZ
						if(getParameters().getP_pcie_phy().equals("Arria II GX") || getParameters().getP_pcie_phy().equals("Arria II GZ")){
							ranges.add(rangeAvalonST128);
							pcie_app_interface.setLegalRanges(ranges);
							if (!isInRange(getParameters().getValue("p_pcie_app_signal_interface", EAppSignalInterfaceOptions.class).toString(), pcie_app_interface))
								((PCIECompilerCoreParameters) parameters).setValue("p_pcie_app_signal_interface",  EAppSignalInterfaceOptions.AvalonST128);
						}else //Other than Arria II GX / GZ
						{
							ranges.add(rangeAvalonST);
							ranges.add(rangeAvalonST128);
							pcie_app_interface.setLegalRanges(ranges);
							if (!isInRange(getParameters().getValue("p_pcie_app_signal_interface", EAppSignalInterfaceOptions.class).toString(), pcie_app_interface))
								((PCIECompilerCoreParameters) parameters).setValue("p_pcie_app_signal_interface",  EAppSignalInterfaceOptions.AvalonST);
							// The clock field is locked because its value is derived from the
							// interface choice.
							pcie_internal_clock_pd.setEnabled(false);
							// This reads the interface value after the fallback above, so the
							// clock follows the corrected value. AvalonST gets 250 MHz;
							// AvalonST128 gets 125 MHz.
							if(getParameters().getValue("p_pcie_app_signal_interface",EAppSignalInterfaceOptions.class).toString().equalsIgnoreCase(EAppSignalInterfaceOptions.AvalonST.toString())){
								pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x8));
								((PCIECompilerCoreParameters) parameters).setValue("p_pcie_internal_clock", "250 MHz");
							}else{
								pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x4));
								((PCIECompilerCoreParameters) parameters).setValue("p_pcie_internal_clock", "125 MHz");
							}
						}
					}else{//Other lane widths
						ranges.add(rangeAvalonST);
						pcie_app_interface.setLegalRanges(ranges);
						if (!isInRange(getParameters().getValue("p_pcie_app_signal_interface", EAppSignalInterfaceOptions.class).toString(), pcie_app_interface))
							((PCIECompilerCoreParameters) parameters).setValue("p_pcie_app_signal_interface", EAppSignalInterfaceOptions.AvalonST);
					}
				}else{//Gen2 mode
					if(getParameters().getValue("p_pcie_number_of_lanes",ELaneOptions.class).toString().equalsIgnoreCase(ELaneOptions.x1.toString())){//Lane x1
						ranges.add(rangeAvalonST);
						pcie_app_interface.setLegalRanges(ranges);
						if (!isInRange(getParameters().getValue("p_pcie_app_signal_interface", EAppSignalInterfaceOptions.class).toString(), pcie_app_interface))
							((PCIECompilerCoreParameters) parameters).setValue("p_pcie_app_signal_interface", EAppSignalInterfaceOptions.AvalonST);
					}else if(getParameters().getValue("p_pcie_number_of_lanes",ELaneOptions.class).toString().equalsIgnoreCase(ELaneOptions.x4.toString())){//Lane x4
						// Arria II GZ at Gen2 x4 drops AvalonST. The fallback below picks
						// AvalonST128 for it and AvalonST for every other PHY, so the fallback
						// always lies inside the list just built.
						if(!getParameters().getP_pcie_phy().equals("Arria II GZ"))
							ranges.add(rangeAvalonST);
						
						ranges.add(rangeAvalonST128);
						pcie_app_interface.setLegalRanges(ranges);
						if (!isInRange(getParameters().getValue("p_pcie_app_signal_interface", EAppSignalInterfaceOptions.class).toString(), pcie_app_interface))
							((PCIECompilerCoreParameters) parameters).setValue("p_pcie_app_signal_interface",  !getParameters().getP_pcie_phy().equals("Arria II GZ")? EAppSignalInterfaceOptions.AvalonST : EAppSignalInterfaceOptions.AvalonST128);
						
					}else{
						//Stratix V
						if(getParameters().getP_pcie_phy().equals("Stratix V GX") || getParameters().getP_pcie_phy().equals("Stratix V GX CVP")){
							ranges.add(rangeAvalonST256);
							ranges.add(rangeAvalonST128);
							pcie_app_interface.setLegalRanges(ranges);
							if (!isInRange(getParameters().getValue("p_pcie_app_signal_interface", EAppSignalInterfaceOptions.class).toString(), pcie_app_interface))
								((PCIECompilerCoreParameters) parameters).setValue("p_pcie_app_signal_interface",  EAppSignalInterfaceOptions.AvalonST256);
							// The clock is forced only when AvalonST256 is the chosen interface.
							// With AvalonST128 the internal clock ranges and value are left as
							// they were.
							if(getParameters().getValue("p_pcie_app_signal_interface",EAppSignalInterfaceOptions.class).toString().equalsIgnoreCase(EAppSignalInterfaceOptions.AvalonST256.toString())){
								pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x4));
								((PCIECompilerCoreParameters) parameters).setValue("p_pcie_internal_clock", "125 MHz");
							}
						}else{
							ranges.add(rangeAvalonST128);
							pcie_app_interface.setLegalRanges(ranges);
							if (!isInRange(getParameters().getValue("p_pcie_app_signal_interface", EAppSignalInterfaceOptions.class).toString(), pcie_app_interface))
								((PCIECompilerCoreParameters) parameters).setValue("p_pcie_app_signal_interface",  EAppSignalInterfaceOptions.AvalonST128);
						}
					}
				}
				// The field is editable only when there is an actual choice. For example, Gen2 x1
				// with TL bypass gives two entries, AvalonST and TLBypass, so the field is
				// enabled; without TL bypass it is locked.
				if(pcie_app_interface.getLegalRanges().size() > 1) pcie_app_interface.setEnabled(true);
				else pcie_app_interface.setEnabled(false);
			}
	        // ======  2. test_out width ======
	        IParameterDescriptorInstance pcie_test_out_width = getParameterDescriptor("p_pcie_test_out_width");
	        // With p_pcie_enable_hip not "0", the test_out widths are None, 9 bits and 64 bits
	        // regardless of lane count.
	        List<IParameterDescriptor.Range> test_out_width_range = new Vector<IParameterDescriptor.Range>();
			ParameterDescriptor.Range rangeNone  = new ParameterDescriptor.Range("None","None");
			ParameterDescriptor.Range range9bits = new ParameterDescriptor.Range("9 bits","9 bits");
			ParameterDescriptor.Range range64bits  = new ParameterDescriptor.Range("64 bits","64 bits");

			pcie_test_out_width.setEnabled(true);
			test_out_width_range.add(rangeNone);
			test_out_width_range.add(range9bits);
			test_out_width_range.add(range64bits);
			pcie_test_out_width.setLegalRanges(test_out_width_range);
			if (!isInRange(getParameters().getValue("p_pcie_test_out_width", String.class).toString(), pcie_test_out_width))
				((PCIECompilerCoreParameters) parameters).setValue("p_pcie_test_out_width", "9 bits");
		}
        return true;
	}
}
