package com.torrazo.megacore.pcie.model.validators;
import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily.EDeviceFamily;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters.ELaneOptions;
import com.torrazo.megacore.pcie.model.PCIECompilerCoreParameters;
import com.torrazo.megacore.pcie.ui.PCIEConfiguration;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;
import com.torrazo.sopcmodel.util.ParameterDescriptor.Range;
import java.util.List;
import java.util.Vector;

public class PCIEUIValidatorSystemSettings implements IValidator {

	/**
	 * Every branch below casts this to PCIECompilerCoreParameters to reach the setters, so any
	 * other IPCIECompilerCoreParameters implementation ends in a ClassCastException.
	 */
	private IPCIECompilerCoreParameters parameters = null;

	/**
	 * Updates the legal ranges of p_pcie_phy and enables, disables and
	 * constrains the parameters that depend on the selected PHY.
	 */
	private boolean updatePhyAndRleatedRanges() {
		// Which PHYs are offered depends on two flags: p_pcie_special_phy_gl adds the Genesys
		// Logic entry and p_pcie_special_phy_px adds the NXP entry. The "Custom" and TI entries
		// are offered in every arm.
		List<IParameterDescriptor.Range> ranges;
		ranges = new Vector<IParameterDescriptor.Range>();
		// Each label must match, character for character, the string its branch below tests with
		// the case-sensitive equals(). Renaming one side alone sends that PHY to the final
		// custom-PHY branch.
		Range rangeExternalPHY = new Range("Custom", "Custom");
		Range rangeGLPHY = new Range("Genesys Logic GL9714", "Genesys Logic GL9714");
		Range rangePhilipsPHY = new Range("NXP PX1011A", "NXP PX1011A");

		Range rangeStratixIIGX = new Range("Stratix II GX", "Stratix II GX");

		Range rangeStratixIVGX = new Range("Stratix IV GX", "Stratix IV GX");

		Range rangeStratixVGX = new Range("Stratix V GX", "Stratix V GX");

		Range rangeStratixVGXCVP = new Range("Stratix V GX CVP", "Stratix V GX CVP");

		Range rangeArriaIIGZ = new Range("Arria II GZ", "Arria II GZ");

		Range rangeStratixIIGXLite = new Range("Arria GX", "Arria GX");

		Range rangeTIPHY = new Range("TI XIO1100", "TI XIO1100");

		Range rangeArriaII = new Range("Arria II GX", "Arria II GX");

		Range rangeStratixIVGXES = new Range("Stratix IV GX ES", "Stratix IV GX ES");

		Range rangeCycloneIIIGX = new Range("Cyclone IV GX", "Cyclone IV GX");
		
		Range rangeHardCopyIV = new Range("HardCopy IV GX", "HardCopy IV GX");

		IParameterDescriptorInstance pd = getParameterDescriptor("p_pcie_phy");

		// ---- Set ranges of p_pcie_phy based on other parameter selections ---

		// -------- Neither special PHY option is enabled --------
		if (getParameters().getP_pcie_special_phy_gl().equalsIgnoreCase("0") && 
			getParameters().getP_pcie_special_phy_px().equalsIgnoreCase("0")) {
			((List<IParameterDescriptor.Range>) ranges).add(rangeStratixIIGXLite);
			// Arria II GX is offered only when that family is not hidden.
			if (!isHiddenDeviceFamily(EDeviceFamily.ARRIAII))
				((List<IParameterDescriptor.Range>) ranges).add(rangeArriaII);
			((List<IParameterDescriptor.Range>) ranges).add(rangeCycloneIIIGX);
			((List<IParameterDescriptor.Range>) ranges).add(rangeStratixIVGX);
			// The ES and HardCopy IV entries appear only when p_pcie_enable_pcie_gen2_x8_es is
			// "1".
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_pcie_gen2_x8_es().equals("1"))
				{
				((List<IParameterDescriptor.Range>) ranges).add(rangeStratixIVGXES);
				((List<IParameterDescriptor.Range>) ranges).add(rangeHardCopyIV);
				}
			// Arria II GZ is never offered under SOPC Builder.
			if(!((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder())
			((List<IParameterDescriptor.Range>) ranges).add(rangeArriaIIGZ);

			((List<IParameterDescriptor.Range>) ranges).add(rangeExternalPHY);
			((List<IParameterDescriptor.Range>) ranges).add(rangeTIPHY);
		}
		// -------- NXP PHY option is enabled --------
		else if (getParameters().getP_pcie_special_phy_gl().equalsIgnoreCase("0") && 
			!getParameters().getP_pcie_special_phy_px().equalsIgnoreCase("0")) {
			if (!isHiddenDeviceFamily(EDeviceFamily.ARRIAII))
				((List<IParameterDescriptor.Range>) ranges).add(rangeArriaII);
			((List<IParameterDescriptor.Range>) ranges).add(rangeCycloneIIIGX);
			((List<IParameterDescriptor.Range>) ranges).add(rangeStratixIVGX);
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_pcie_gen2_x8_es().equals("1"))
				{
				((List<IParameterDescriptor.Range>) ranges).add(rangeStratixIVGXES);
				((List<IParameterDescriptor.Range>) ranges).add(rangeStratixIIGX);
				((List<IParameterDescriptor.Range>) ranges).add(rangeHardCopyIV);
				((List<IParameterDescriptor.Range>) ranges).add(rangeStratixIIGXLite);
				}
			if(!((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder())
			{
			((List<IParameterDescriptor.Range>) ranges).add(rangeArriaIIGZ);
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_pcie_gen2_x8_es().equals("1"))
						{
						((List<IParameterDescriptor.Range>) ranges).add(rangeStratixIVGXES);
						((List<IParameterDescriptor.Range>) ranges).add(rangeStratixVGXCVP);
						}
			}
			((List<IParameterDescriptor.Range>) ranges).add(rangeExternalPHY);
			((List<IParameterDescriptor.Range>) ranges).add(rangeTIPHY);
			((List<IParameterDescriptor.Range>) ranges).add(rangePhilipsPHY);

		}
		// -------- Genesys Logic PHY option is enabled --------
		else if (!getParameters().getP_pcie_special_phy_gl().equalsIgnoreCase("0") && 
			getParameters().getP_pcie_special_phy_px().equalsIgnoreCase("0")) {
			if (!isHiddenDeviceFamily(EDeviceFamily.ARRIAII))
				((List<IParameterDescriptor.Range>) ranges).add(rangeArriaII);
			((List<IParameterDescriptor.Range>) ranges).add(rangeCycloneIIIGX);
			((List<IParameterDescriptor.Range>) ranges).add(rangeStratixIVGX);
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_pcie_gen2_x8_es().equals("1"))
			{
			((List<IParameterDescriptor.Range>) ranges).add(rangeStratixIVGXES);
			((List<IParameterDescriptor.Range>) ranges).add(rangeStratixIIGX);
			((List<IParameterDescriptor.Range>) ranges).add(rangeHardCopyIV);
			((List<IParameterDescriptor.Range>) ranges).add(rangeStratixIIGXLite);
			}
			if(!((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder())
			{
			((List<IParameterDescriptor.Range>) ranges).add(rangeArriaIIGZ);
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_pcie_gen2_x8_es().equals("1"))
			{
			}
			}
			((List<IParameterDescriptor.Range>) ranges).add(rangeExternalPHY);
			((List<IParameterDescriptor.Range>) ranges).add(rangeTIPHY);
			((List<IParameterDescriptor.Range>) ranges).add(rangeGLPHY);

		}
		// If both special PHY flags are other than "0", none of the three arms above runs, and the
		// list passed here is empty.
		pd.setLegalRanges(ranges);

		// -------- descriptors of the parameters that depend on the PHY --------
		IParameterDescriptorInstance al2gxb_pd = getParameterDescriptor("p_pcie_alt2gxb");
		IParameterDescriptorInstance channel_number_pd = getParameterDescriptor("p_pcie_channel_number");
		IParameterDescriptorInstance phyInterface_pd = getParameterDescriptor("p_pcie_phy_interface");
		IParameterDescriptorInstance lanes_pd = getParameterDescriptor("p_pcie_number_of_lanes");
		IParameterDescriptorInstance txrx_clock_pd = getParameterDescriptor("p_pcie_txrx_clock");
		IParameterDescriptorInstance enable_fast_recovery_pd = getParameterDescriptor("p_pcie_enable_fast_recovery");
		IParameterDescriptorInstance enable_pcie_hip_dprio_pd = getParameterDescriptor("p_enable_pcie_hip_dprio");
		IParameterDescriptorInstance pcie_parity_pd = getParameterDescriptor("p_pcie_use_parity");

		// Each branch below first sets which dependent controls are editable. It then sets each
		// control's legal list and pulls any stored value that fell outside that list back to a
		// default.
		if (getParameters().getP_pcie_phy().equals("Stratix GX")) {
			((PCIECompilerCoreParameters)parameters).setP_pcie_use_parity(false);
			pcie_parity_pd.setEnabled(false);
			
			((PCIECompilerCoreParameters) parameters).setP_pcie_enable_hip("0");
			al2gxb_pd.setEnabled(false);

			channel_number_pd.setEnabled(false);
			((PCIECompilerCoreParameters) parameters).setP_pcie_channel_number(0);
			((PCIECompilerCoreParameters) parameters).setP_pcie_enable_fast_recovery(false);
			enable_fast_recovery_pd.setEnabled(true);
			
			phyInterface_pd.setEnabled(false);
			List<IParameterDescriptor.Range> phyranges = new Vector<IParameterDescriptor.Range>();
			Range rangeSerial = new Range("Serial", "Serial");
			phyranges.add(rangeSerial);
			phyInterface_pd.setLegalRanges(phyranges);
			((PCIECompilerCoreParameters) parameters).setP_pcie_phy_interface("Serial");

			List<IParameterDescriptor.Range> ranges1 = new Vector<IParameterDescriptor.Range>();
			Range rangex1 = new Range(ELaneOptions.x1, ELaneOptions.x1);
			Range rangex4 = new Range(ELaneOptions.x4, ELaneOptions.x4);
			ranges1.add(rangex1);
			ranges1.add(rangex4);
			lanes_pd.setEnabled(true);
			lanes_pd.setLegalRanges(ranges1);
			
			if (this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x8)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x4);
			}

			// GX transceiver PHYs use the GX reference clock text. External PHYs use the
			// external-PHY text instead.
			PCIEConfiguration.update_xcvr_ref_clk(MVCConstants.getResourceString("PCIE_GX_Reference_Clock"));
			txrx_clock_pd.setEnabled(true);
			List<IParameterDescriptor.Range> txrxranges = new Vector<IParameterDescriptor.Range>();
			// Stratix GX offers three TX/RX clocks. A stored value outside them becomes 100 MHz.
			Range range100MHZ = new Range("100 MHz", "100 MHz");
			Range range125MHZ = new Range("125 MHz", "125 MHz");
			Range range156MHZ = new Range("156.25 MHz", "156.25 MHz");
			txrxranges.add(range100MHZ);
			txrxranges.add(range125MHZ);
			txrxranges.add(range156MHZ);
			txrx_clock_pd.setLegalRanges(txrxranges);
			// isInRange reads the descriptor, so it has to follow setLegalRanges. Checking first
			// would test the value against the previous PHY's list.
			if (!isInRange(this.getParameters().getP_pcie_txrx_clock().toString(), txrx_clock_pd)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_txrx_clock("100 MHz");
			}

			IDeviceFamily family = this.getParameters().getModuleCore().getDeviceFamily();
			 // The device family is compared through its enum name, ignoring case. On a mismatch,
			 // a warning is added; nothing is changed.
			 if (!family.getDeviceFamily().toString().equalsIgnoreCase(EDeviceFamily.STRATIXGX.toString())) {
			 // replaceAll treats the placeholder as a regex and the family name as a replacement
			 // string. A '$' or '\' in that name would be interpreted rather than inserted.
			 String device_family_mismatch_msg = MVCConstants.getResourceString("PCIE_Device_Family_Mismatch.Message").replaceAll(
			 "phy_selection", "Stratix GX");
			 device_family_mismatch_msg = device_family_mismatch_msg.replaceAll("quartus_selection",
			 "Stratix GX");
			 this.addWarningMessage(device_family_mismatch_msg, EMessageID.ValidationRelated);
			 }
		} else if (getParameters().getP_pcie_phy().equals("Stratix II GX")
				|| getParameters().getP_pcie_phy().equals("Arria GX")) {
			// The name is read before any change, so the mismatch warning quotes the PHY as the
			// user chose it.
			String deviceFamily = this.getParameters().getP_pcie_phy();
			((PCIECompilerCoreParameters)parameters).setP_pcie_use_parity(false);
			pcie_parity_pd.setEnabled(false);

			((PCIECompilerCoreParameters) parameters).setP_pcie_enable_hip("0");
			al2gxb_pd.setEnabled(true);
			enable_fast_recovery_pd.setEnabled(true);

			if (getParameters().getP_pcie_phy().equals("Stratix II GX")) {
				channel_number_pd.setEnabled(true);
				List<IParameterDescriptor.Range> rangeChannelNumber = new Vector<IParameterDescriptor.Range>();
				// Channel numbers are multiples of 4 from 0 to 156, which gives 40 entries. A
				// stored value such as 6 or 160 is not in the list and is reset to 0.
				for (Integer count = 0; count < 160; count += 4) {
					rangeChannelNumber.add(new Range(count, count));
				}
				channel_number_pd.setLegalRanges(rangeChannelNumber);
				// The channel number is an int, so its decimal string form is what gets compared
				// with the integer ranges.
				if (!isInRange(new Integer(this.getParameters().getP_pcie_channel_number()).toString(), channel_number_pd))
					((PCIECompilerCoreParameters) parameters).setP_pcie_channel_number(0);
			} else {
				channel_number_pd.setEnabled(false);
				((PCIECompilerCoreParameters) parameters).setP_pcie_channel_number(0);
			}

			phyInterface_pd.setEnabled(false);
			phyInterface_pd.setEnabled(false);
			List<IParameterDescriptor.Range> phyranges = new Vector<IParameterDescriptor.Range>();
			Range rangeSerial = new Range("Serial", "Serial");
			phyranges.add(rangeSerial);
			phyInterface_pd.setLegalRanges(phyranges);
			((PCIECompilerCoreParameters) parameters).setP_pcie_phy_interface("Serial");

			List<IParameterDescriptor.Range> ranges1 = new Vector<IParameterDescriptor.Range>();
			Range rangex1 = new Range(ELaneOptions.x1, ELaneOptions.x1);
			Range rangex4 = new Range(ELaneOptions.x4, ELaneOptions.x4);
			Range rangex8 = new Range(ELaneOptions.x8, ELaneOptions.x8);
			ranges1.add(rangex1);
			ranges1.add(rangex4);
			// x8 is offered only for Stratix II GX outside SOPC Builder. For Arria GX, or under
			// SOPC Builder, a stored x8 is lowered to x4.
			if (!((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder()
					&& getParameters().getP_pcie_phy().equals("Stratix II GX")) {
				ranges1.add(rangex8);
			} else if (this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x8)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x4);
			}
			lanes_pd.setEnabled(true);
			lanes_pd.setLegalRanges(ranges1);

			PCIEConfiguration.update_xcvr_ref_clk(MVCConstants.getResourceString("PCIE_GX_Reference_Clock"));
			// Only 100 MHz is legal here, so the control is locked.
			txrx_clock_pd.setEnabled(false);
			List<IParameterDescriptor.Range> txrxranges = new Vector<IParameterDescriptor.Range>();
			Range range100MHZ = new Range("100 MHz", "100 MHz");
			txrxranges.add(range100MHZ);
			txrx_clock_pd.setLegalRanges(txrxranges);
			if (!isInRange(this.getParameters().getP_pcie_txrx_clock().toString(), txrx_clock_pd)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_txrx_clock("100 MHz");
			}

			IDeviceFamily family = this.getParameters().getModuleCore().getDeviceFamily();
			// Both the Stratix II GX enum and its Lite variant are accepted for either PHY. The
			// PHY name itself fills both placeholders.
			if (!family.getDeviceFamily().toString().equalsIgnoreCase(EDeviceFamily.STRATIXIIGX.toString())
					&& !family.getDeviceFamily().toString().equalsIgnoreCase(EDeviceFamily.STRATIXIIGXLITE.toString())) {
				String device_family_mismatch_msg = MVCConstants.getResourceString("PCIE_Device_Family_Mismatch.Message").replaceAll("phy_selection",
						deviceFamily);
				device_family_mismatch_msg = device_family_mismatch_msg.replaceAll("quartus_selection", deviceFamily);
				this.addWarningMessage(device_family_mismatch_msg, EMessageID.ValidationRelated);
			}

		} else if (getParameters().getP_pcie_phy().equals("Arria II GX")) {
			((PCIECompilerCoreParameters)parameters).setP_pcie_use_parity(false);
			pcie_parity_pd.setEnabled(false);
			String deviceFamily = this.getParameters().getP_pcie_phy();
			al2gxb_pd.setEnabled(true);
			channel_number_pd.setEnabled(false);
			((PCIECompilerCoreParameters) parameters).setP_pcie_channel_number(0);
			((PCIECompilerCoreParameters) parameters).setP_pcie_enable_fast_recovery(true);
			enable_fast_recovery_pd.setEnabled(false);
			phyInterface_pd.setEnabled(false);
			List<IParameterDescriptor.Range> phyranges = new Vector<IParameterDescriptor.Range>();
			Range rangeSerial = new Range("Serial", "Serial");
			phyranges.add(rangeSerial);
			phyInterface_pd.setLegalRanges(phyranges);
			((PCIECompilerCoreParameters) parameters).setP_pcie_phy_interface("Serial");

			IDeviceFamily family = this.getParameters().getModuleCore().getDeviceFamily();

			List<IParameterDescriptor.Range> ranges1 = new Vector<IParameterDescriptor.Range>();
			Range rangex1 = new Range(ELaneOptions.x1, ELaneOptions.x1);
			Range rangex4 = new Range(ELaneOptions.x4, ELaneOptions.x4);
			Range rangex8 = new Range(ELaneOptions.x8, ELaneOptions.x8);
			ranges1.add(rangex1);
			ranges1.add(rangex4);
			// x8 is offered only outside SOPC Builder with the hard IP on. Outside SOPC Builder
			// with the hard IP off, x8 is simply absent, and the range check below lowers it to
			// x4.
			if (!((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder()){
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("1"))
				ranges1.add(rangex8);
			} else {
				if (this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x8)) {
						((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x4);
				}
			}
			lanes_pd.setEnabled(true);
			lanes_pd.setLegalRanges(ranges1);
			// The lane value is rechecked after the list is set, because only the SOPC Builder arm
			// above lowers x8 itself.
			if (!isInRange(this.getParameters().getP_pcie_number_of_lanes().toString(), lanes_pd))
				((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x4);

			// DPRIO is selectable only with the hard IP outside SOPC Builder
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("1")&& !((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder()){
				List<IParameterDescriptor.Range> dprioranges = new Vector<IParameterDescriptor.Range>();
				Range rangeEnable = new Range("Enable", "Enable");
				Range rangeDisable = new Range("Disable", "Disable");
				dprioranges.add(rangeEnable);
				dprioranges.add(rangeDisable);
				enable_pcie_hip_dprio_pd.setLegalRanges(dprioranges);
				enable_pcie_hip_dprio_pd.setEnabled((!getParameters().getP_pcie_phy().equals("Stratix V GX"))
						&& (!getParameters().getP_pcie_phy().equals("Stratix V GX CVP")));
				if (!isInRange(this.getParameters().getP_enable_pcie_hip_dprio().toString(), enable_pcie_hip_dprio_pd))
					((PCIECompilerCoreParameters) parameters).setP_enable_pcie_hip_dprio("Disable");
				
				//Force DPRIO off for Stratix V
				if(getParameters().getP_pcie_phy().equals("Stratix V GX") 
						|| getParameters().getP_pcie_phy().equals("Stratix V GX CVP"))
					((PCIECompilerCoreParameters) parameters).setP_enable_pcie_hip_dprio("Disable");
			} else {
				List<IParameterDescriptor.Range> dprioranges = new Vector<IParameterDescriptor.Range>();
				Range rangeNA = new Range("N/A", "N/A");
				dprioranges.add(rangeNA);
				enable_pcie_hip_dprio_pd.setLegalRanges(dprioranges);
				enable_pcie_hip_dprio_pd.setEnabled(false);
				((PCIECompilerCoreParameters) parameters).setP_enable_pcie_hip_dprio("N/A");
			}

			PCIEConfiguration.update_xcvr_ref_clk(MVCConstants.getResourceString("PCIE_GX_Reference_Clock"));
			txrx_clock_pd.setEnabled(true);
			List<IParameterDescriptor.Range> txrxranges = new Vector<IParameterDescriptor.Range>();
			Range range100MHZ = new Range("100 MHz", "100 MHz");
			Range range125MHZ = new Range("125 MHz", "125 MHz");
			txrxranges.add(range100MHZ);
			txrxranges.add(range125MHZ);
			txrx_clock_pd.setLegalRanges(txrxranges);
			if (!isInRange(this.getParameters().getP_pcie_txrx_clock().toString(), txrx_clock_pd)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_txrx_clock("100 MHz");
			}
			if (!family.getDeviceFamily().toString().equalsIgnoreCase(EDeviceFamily.ARRIAII.toString())) {
				String device_family_mismatch_msg = MVCConstants.getResourceString("PCIE_Device_Family_Mismatch.Message").replaceAll("phy_selection",
						deviceFamily);
				// The expected family's display name fills quartus_selection, so the warning names
				// the family to choose rather than the PHY.
				device_family_mismatch_msg = device_family_mismatch_msg.replaceAll("quartus_selection", DeviceFamily.getDeviceFamily(EDeviceFamily.ARRIAII).getDisplayName());
				this.addWarningMessage(device_family_mismatch_msg, EMessageID.ValidationRelated);
			}

		} else if (getParameters().getP_pcie_phy().equals("Cyclone IV GX")) {
			
		String deviceFamily = this.getParameters().getP_pcie_phy();
		((PCIECompilerCoreParameters)parameters).setP_pcie_use_parity(false);
		pcie_parity_pd.setEnabled(false);
		al2gxb_pd.setEnabled(true);
		channel_number_pd.setEnabled(false);
		((PCIECompilerCoreParameters) parameters).setP_pcie_channel_number(0);
		((PCIECompilerCoreParameters) parameters).setP_pcie_enable_fast_recovery(true);
		enable_fast_recovery_pd.setEnabled(false);
		
		phyInterface_pd.setEnabled(false);
		List<IParameterDescriptor.Range> phyranges = new Vector<IParameterDescriptor.Range>();
		Range rangeSerial = new Range("Serial", "Serial");
		phyranges.add(rangeSerial);
		phyInterface_pd.setLegalRanges(phyranges);
		((PCIECompilerCoreParameters) parameters).setP_pcie_phy_interface("Serial");

		IDeviceFamily family = this.getParameters().getModuleCore().getDeviceFamily();
		List<IParameterDescriptor.Range> ranges1 = new Vector<IParameterDescriptor.Range>();
		Range rangex1 = new Range(ELaneOptions.x1, ELaneOptions.x1);
		Range rangex2 = new Range(ELaneOptions.x2, ELaneOptions.x2);
		Range rangex4 = new Range(ELaneOptions.x4, ELaneOptions.x4);
		ranges1.add(rangex1);
		// x2 and x4 need the hard IP. Without it only x1 is legal.
		if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("1")){
			ranges1.add(rangex2);
			ranges1.add(rangex4);
		}
		lanes_pd.setEnabled(true);
		lanes_pd.setLegalRanges(ranges1);
		if (!isInRange(this.getParameters().getP_pcie_number_of_lanes().toString(), lanes_pd)) {
			// The fallback follows the list just built: x4 when the hard IP is on, otherwise x1,
			// the only entry left.
			ELaneOptions laneRange = (((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("1")) ? ELaneOptions.x4 : ELaneOptions.x1;
			((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(laneRange);
		}
		// DPRIO is selectable only with the hard IP outside SOPC Builder
		if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("1")&& !((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder()){
			List<IParameterDescriptor.Range> dprioranges = new Vector<IParameterDescriptor.Range>();
			Range rangeEnable = new Range("Enable", "Enable");
			Range rangeDisable = new Range("Disable", "Disable");
			dprioranges.add(rangeEnable);
			dprioranges.add(rangeDisable);
			enable_pcie_hip_dprio_pd.setLegalRanges(dprioranges);
			enable_pcie_hip_dprio_pd.setEnabled((!getParameters().getP_pcie_phy().equals("Stratix V GX"))
					&& (!getParameters().getP_pcie_phy().equals("Stratix V GX CVP")));
			if (!isInRange(this.getParameters().getP_enable_pcie_hip_dprio().toString(), enable_pcie_hip_dprio_pd))
				((PCIECompilerCoreParameters) parameters).setP_enable_pcie_hip_dprio("Disable");
			
			//Force DPRIO off for Stratix V
			if(getParameters().getP_pcie_phy().equals("Stratix V GX") 
					|| getParameters().getP_pcie_phy().equals("Stratix V GX CVP"))
				((PCIECompilerCoreParameters) parameters).setP_enable_pcie_hip_dprio("Disable");
		} else {
			List<IParameterDescriptor.Range> dprioranges = new Vector<IParameterDescriptor.Range>();
			Range rangeNA = new Range("N/A", "N/A");
			dprioranges.add(rangeNA);
			enable_pcie_hip_dprio_pd.setLegalRanges(dprioranges);
			enable_pcie_hip_dprio_pd.setEnabled(false);
			((PCIECompilerCoreParameters) parameters).setP_enable_pcie_hip_dprio("N/A");
		}

		PCIEConfiguration.update_xcvr_ref_clk(MVCConstants.getResourceString("PCIE_GX_Reference_Clock"));
	
		
		txrx_clock_pd.setEnabled(true);
		List<IParameterDescriptor.Range> txrxranges = new Vector<IParameterDescriptor.Range>();
		Range range100MHZ = new Range("100 MHz", "100 MHz");
		Range range125MHZ = new Range("125 MHz", "125 MHz");
		txrxranges.add(range100MHZ);
		// 125 MHz is only offered with the hard IP. Without it, the clock must be 100 MHz.
		if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("1"))
			txrxranges.add(range125MHZ);
		txrx_clock_pd.setLegalRanges(txrxranges);
		if (!isInRange(this.getParameters().getP_pcie_txrx_clock().toString(), txrx_clock_pd)) {
			((PCIECompilerCoreParameters) parameters).setP_pcie_txrx_clock("100 MHz");
		}
		// For this PHY the family must be EDeviceFamily.STINGRAY. Its display name is what the
		// warning shows.
		if (!family.getDeviceFamily().toString().equalsIgnoreCase(EDeviceFamily.STINGRAY.toString())) {
			String device_family_mismatch_msg = MVCConstants.getResourceString("PCIE_Device_Family_Mismatch.Message").replaceAll("phy_selection",
					deviceFamily);
			device_family_mismatch_msg = device_family_mismatch_msg.replaceAll("quartus_selection", DeviceFamily.getDeviceFamily(EDeviceFamily.STINGRAY)
					.getDisplayName());
			this.addWarningMessage(device_family_mismatch_msg, EMessageID.ValidationRelated);
		}
		} else if (getParameters().getP_pcie_phy().equals("Stratix IV GX") || 
				getParameters().getP_pcie_phy().equals("Arria II GZ")||
				getParameters().getP_pcie_phy().equals("Stratix IV GX ES")) {

			((PCIECompilerCoreParameters)parameters).setP_pcie_use_parity(false);
			pcie_parity_pd.setEnabled(false);
			
			// The ES variant is only legal while p_pcie_enable_pcie_gen2_x8_es is "1". Otherwise
			// the PHY drops back to plain Stratix IV GX. This has to happen before deviceFamily is
			// read, so the warning text and the later checks in this branch see the new name.
			if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_pcie_gen2_x8_es().equals("0")&&
				getParameters().getP_pcie_phy().equals("Stratix IV GX ES"))
				((PCIECompilerCoreParameters) parameters).setP_pcie_phy("Stratix IV GX");

			String deviceFamily = this.getParameters().getP_pcie_phy();
			
			al2gxb_pd.setEnabled(true);
			channel_number_pd.setEnabled(true);
			List<IParameterDescriptor.Range> rangeChannelNumber = new Vector<IParameterDescriptor.Range>();
			// Channel numbers are multiples of 4 from 0 to 380, which gives 96 entries. Any other
			// stored value is reset to 0.
			for (Integer count = 0; count < 384; count += 4) {
				rangeChannelNumber.add(new Range(count, count));
			}
			channel_number_pd.setLegalRanges(rangeChannelNumber);
			if (!isInRange(new Integer(this.getParameters().getP_pcie_channel_number()).toString(), channel_number_pd))
				((PCIECompilerCoreParameters) parameters).setP_pcie_channel_number(0);

			((PCIECompilerCoreParameters) parameters).setP_pcie_enable_fast_recovery(true);
			enable_fast_recovery_pd.setEnabled(false);
			
			phyInterface_pd.setEnabled(false);
			phyInterface_pd.setEnabled(false);
			List<IParameterDescriptor.Range> phyranges = new Vector<IParameterDescriptor.Range>();
			Range rangeSerial = new Range("Serial", "Serial");
			phyranges.add(rangeSerial);
			phyInterface_pd.setLegalRanges(phyranges);
			((PCIECompilerCoreParameters) parameters).setP_pcie_phy_interface("Serial");

			IDeviceFamily family = this.getParameters().getModuleCore().getDeviceFamily();

			List<IParameterDescriptor.Range> ranges1 = new Vector<IParameterDescriptor.Range>();
			Range rangex1 = new Range(ELaneOptions.x1, ELaneOptions.x1);
			Range rangex4 = new Range(ELaneOptions.x4, ELaneOptions.x4);
			Range rangex8 = new Range(ELaneOptions.x8, ELaneOptions.x8);
			ranges1.add(rangex1);
			ranges1.add(rangex4);
			lanes_pd.setEnabled(true);
			
			if(!((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder())
			{
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("1")){
					// With the hard IP outside SOPC Builder, x8 is offered at the Gen1 rate for
					// all three PHYs. At other rates it is offered only for the two Stratix IV GX
					// entries, so Arria II GZ gets x8 only at Gen1.
					if (getParameters().getP_pcie_rate().equals("Gen1 (2.5 Gbps)")){
					ranges1.add(rangex8);
				}
				else if(getParameters().getP_pcie_phy().equals("Stratix IV GX")||
						getParameters().getP_pcie_phy().equals("Stratix IV GX ES"))
				{
					ranges1.add(rangex8);
				}
			}else{
				if(getParameters().getP_pcie_phy().equals("Stratix II GX")){
					ranges1.add(rangex8);
				}else if (this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x8)) {
					((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x4);
				}
			}
			}
			else
			{
				// Under SOPC Builder with the hard IP at Gen2, only x1 remains. The lane control
				// is locked and the value is forced to x1 before the generic range check runs.
				if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("1")){
				if (getParameters().getP_pcie_rate().equals("Gen2 (5.0 Gbps)")){
					ranges1.remove(rangex4);
					lanes_pd.setEnabled(false);
					((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x1);
				}
			}
			else{
				if (this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x8)) {
						((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x4);
					}
				}
			}
			
			lanes_pd.setLegalRanges(ranges1);
			// Any lane count left outside the final list falls back to x4. Under SOPC Builder at
			// Gen2 with the hard IP, the value was already set to x1, so it passes.
			if (!isInRange(this.getParameters().getP_pcie_number_of_lanes().toString(), lanes_pd)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x4);
			}

			PCIEConfiguration.update_xcvr_ref_clk(MVCConstants.getResourceString("PCIE_GX_Reference_Clock"));
			txrx_clock_pd.setEnabled(true);
			List<IParameterDescriptor.Range> txrxranges = new Vector<IParameterDescriptor.Range>();
			Range range100MHZ = new Range("100 MHz", "100 MHz");
			Range range125MHZ = new Range("125 MHz", "125 MHz");
			txrxranges.add(range100MHZ);
			txrxranges.add(range125MHZ);
			
			//125 MHz is not offered at the Gen2 rate
			if (getParameters().getP_pcie_rate().equals("Gen2 (5.0 Gbps)"))
				txrxranges.remove(range125MHZ);
			
			txrx_clock_pd.setLegalRanges(txrxranges);
			if (!isInRange(this.getParameters().getP_pcie_txrx_clock().toString(), txrx_clock_pd)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_txrx_clock("100 MHz");
			}
			
			// DPRIO is selectable only with the hard IP outside SOPC Builder
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("1")&& !((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder()){
				List<IParameterDescriptor.Range> dprioranges = new Vector<IParameterDescriptor.Range>();
				Range rangeEnable = new Range("Enable", "Enable");
				Range rangeDisable = new Range("Disable", "Disable");
				dprioranges.add(rangeEnable);
				dprioranges.add(rangeDisable);
				enable_pcie_hip_dprio_pd.setLegalRanges(dprioranges);
				enable_pcie_hip_dprio_pd.setEnabled((!getParameters().getP_pcie_phy().equals("Stratix V GX"))
						&& (!getParameters().getP_pcie_phy().equals("Stratix V GX CVP")));
				if (!isInRange(this.getParameters().getP_enable_pcie_hip_dprio().toString(), enable_pcie_hip_dprio_pd))
					((PCIECompilerCoreParameters) parameters).setP_enable_pcie_hip_dprio("Disable");
				
				//Force DPRIO off for Stratix V
				if(getParameters().getP_pcie_phy().equals("Stratix V GX") 
						|| getParameters().getP_pcie_phy().equals("Stratix V GX CVP"))
					((PCIECompilerCoreParameters) parameters).setP_enable_pcie_hip_dprio("Disable");
			} else {
				List<IParameterDescriptor.Range> dprioranges = new Vector<IParameterDescriptor.Range>();
				Range rangeNA = new Range("N/A", "N/A");
				dprioranges.add(rangeNA);
				enable_pcie_hip_dprio_pd.setLegalRanges(dprioranges);
				enable_pcie_hip_dprio_pd.setEnabled(false);
				((PCIECompilerCoreParameters) parameters).setP_enable_pcie_hip_dprio("N/A");
			}
			
			// The family check depends on which of the three PHYs remains after the ES fallback
			// above.
			if (getParameters().getP_pcie_phy().equals("Arria II GZ")) {
				if (!family.getDeviceFamily().toString().equalsIgnoreCase(EDeviceFamily.ARRIAIIGZ.toString())) {
					String device_family_mismatch_msg = MVCConstants.getResourceString("PCIE_Device_Family_Mismatch.Message").replaceAll(
							"phy_selection", deviceFamily);
					device_family_mismatch_msg = device_family_mismatch_msg.replaceAll("quartus_selection", DeviceFamily.getDeviceFamily(EDeviceFamily.ARRIAIIGZ)
							.getDisplayName());
					this.addWarningMessage(device_family_mismatch_msg, EMessageID.ValidationRelated);
				}
			} else if (getParameters().getP_pcie_phy().equals("Stratix IV GX")||
					getParameters().getP_pcie_phy().equals("Stratix IV GX ES")) {
				if (!family.getDeviceFamily().toString().equalsIgnoreCase(EDeviceFamily.STRATIXIV.toString())) {
					String device_family_mismatch_msg = MVCConstants.getResourceString("PCIE_Device_Family_Mismatch.Message").replaceAll("phy_selection",
							deviceFamily);
					device_family_mismatch_msg = device_family_mismatch_msg.replaceAll("quartus_selection", DeviceFamily.getDeviceFamily(EDeviceFamily.STRATIXIV)
							.getDisplayName());
					this.addWarningMessage(device_family_mismatch_msg, EMessageID.ValidationRelated);
				}
			}
		} else if (getParameters().getP_pcie_phy().equals("Stratix V GX") || 
				getParameters().getP_pcie_phy().equals("Stratix V GX CVP")){
			String deviceFamily = this.getParameters().getP_pcie_phy();
			al2gxb_pd.setEnabled(false);
			// Parity is editable only for the Stratix V entries. Its value is left as the user set
			// it, while every other branch forces it to false.
			pcie_parity_pd.setEnabled(true);
			
			phyInterface_pd.setEnabled(false);
			List<IParameterDescriptor.Range> phyranges = new Vector<IParameterDescriptor.Range>();
			Range rangeSerial = new Range("Serial", "Serial");
			phyranges.add(rangeSerial);
			phyInterface_pd.setLegalRanges(phyranges);
			((PCIECompilerCoreParameters) parameters).setP_pcie_phy_interface("Serial");

			IDeviceFamily family = this.getParameters().getModuleCore().getDeviceFamily();

			// Stratix V always offers x1, x4 and x8, whatever the SOPC Builder, hard IP or rate
			// settings are.
			List<IParameterDescriptor.Range> ranges1 = new Vector<IParameterDescriptor.Range>();
			Range rangex1 = new Range(ELaneOptions.x1, ELaneOptions.x1);
			Range rangex4 = new Range(ELaneOptions.x4, ELaneOptions.x4);
			Range rangex8 = new Range(ELaneOptions.x8, ELaneOptions.x8);
			ranges1.add(rangex1);
			ranges1.add(rangex4);
			ranges1.add(rangex8);
			lanes_pd.setEnabled(true);
			lanes_pd.setLegalRanges(ranges1);
			if (!isInRange(this.getParameters().getP_pcie_number_of_lanes().toString(), lanes_pd))
				((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x4);


			PCIEConfiguration.update_xcvr_ref_clk(MVCConstants.getResourceString("PCIE_GX_Reference_Clock"));
			txrx_clock_pd.setEnabled(true);
			List<IParameterDescriptor.Range> txrxranges = new Vector<IParameterDescriptor.Range>();
			Range range100MHZ = new Range("100 MHz", "100 MHz");
			Range range125MHZ = new Range("125 MHz", "125 MHz");
			txrxranges.add(range100MHZ);
			txrxranges.add(range125MHZ);
			
			//125 MHz is not offered at the Gen2 rate
			if (getParameters().getP_pcie_rate().equals("Gen2 (5.0 Gbps)"))
				txrxranges.remove(range125MHZ);
			
			txrx_clock_pd.setLegalRanges(txrxranges);
			if (!isInRange(this.getParameters().getP_pcie_txrx_clock().toString(), txrx_clock_pd)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_txrx_clock("100 MHz");
			}
			
			// DPRIO is selectable only with the hard IP outside SOPC Builder
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("1")&& !((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder()){
				// In this branch the PHY is always a Stratix V entry. As a result, the control
				// ends up disabled and the value is forced to "Disable" even though both choices
				// are listed.
				List<IParameterDescriptor.Range> dprioranges = new Vector<IParameterDescriptor.Range>();
				Range rangeEnable = new Range("Enable", "Enable");
				Range rangeDisable = new Range("Disable", "Disable");
				dprioranges.add(rangeEnable);
				dprioranges.add(rangeDisable);
				enable_pcie_hip_dprio_pd.setLegalRanges(dprioranges);
				enable_pcie_hip_dprio_pd.setEnabled((!getParameters().getP_pcie_phy().equals("Stratix V GX"))
						&& (!getParameters().getP_pcie_phy().equals("Stratix V GX CVP")));
				if (!isInRange(this.getParameters().getP_enable_pcie_hip_dprio().toString(), enable_pcie_hip_dprio_pd))
					((PCIECompilerCoreParameters) parameters).setP_enable_pcie_hip_dprio("Disable");
				
				//Force DPRIO off for Stratix V
				if(getParameters().getP_pcie_phy().equals("Stratix V GX") 
						|| getParameters().getP_pcie_phy().equals("Stratix V GX CVP"))
					((PCIECompilerCoreParameters) parameters).setP_enable_pcie_hip_dprio("Disable");
			}
			
			if (!family.getDeviceFamily().toString().equalsIgnoreCase(EDeviceFamily.STRATIXV.toString())) {
				String device_family_mismatch_msg = MVCConstants.getResourceString("PCIE_Device_Family_Mismatch.Message").replaceAll("phy_selection",
						deviceFamily);
				device_family_mismatch_msg = device_family_mismatch_msg.replaceAll("quartus_selection", DeviceFamily.getDeviceFamily(EDeviceFamily.STRATIXV)
						.getDisplayName());
				this.addWarningMessage(device_family_mismatch_msg, EMessageID.ValidationRelated);
			}		
		} else if (getParameters().getP_pcie_phy().equals("HardCopy IV GX")) {

			((PCIECompilerCoreParameters)parameters).setP_pcie_use_parity(false);
			pcie_parity_pd.setEnabled(false);

			String deviceFamily = this.getParameters().getP_pcie_phy();

			al2gxb_pd.setEnabled(true);
			channel_number_pd.setEnabled(true);
			List<IParameterDescriptor.Range> rangeChannelNumber = new Vector<IParameterDescriptor.Range>();
			for (Integer count = 0; count < 384; count += 4) {
				rangeChannelNumber.add(new Range(count, count));
			}
			channel_number_pd.setLegalRanges(rangeChannelNumber);
			if (!isInRange(new Integer(this.getParameters().getP_pcie_channel_number()).toString(), channel_number_pd))
				((PCIECompilerCoreParameters) parameters).setP_pcie_channel_number(0);

			((PCIECompilerCoreParameters) parameters).setP_pcie_enable_fast_recovery(true);
			enable_fast_recovery_pd.setEnabled(false);

			phyInterface_pd.setEnabled(false);
			phyInterface_pd.setEnabled(false);
			List<IParameterDescriptor.Range> phyranges = new Vector<IParameterDescriptor.Range>();
			Range rangeSerial = new Range("Serial", "Serial");
			phyranges.add(rangeSerial);
			phyInterface_pd.setLegalRanges(phyranges);
			((PCIECompilerCoreParameters) parameters).setP_pcie_phy_interface("Serial");

			IDeviceFamily family = this.getParameters().getModuleCore().getDeviceFamily();

			List<IParameterDescriptor.Range> ranges1 = new Vector<IParameterDescriptor.Range>();
			Range rangex1 = new Range(ELaneOptions.x1, ELaneOptions.x1);
			Range rangex4 = new Range(ELaneOptions.x4, ELaneOptions.x4);
			Range rangex8 = new Range(ELaneOptions.x8, ELaneOptions.x8);
			ranges1.add(rangex1);
			ranges1.add(rangex4);
			lanes_pd.setEnabled(true);

			// x8 is offered only outside SOPC Builder with the hard IP on, at any rate. Under SOPC
			// Builder, Gen2 with the hard IP leaves only x1.
			if (!((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder()) {
				if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("1"))
					ranges1.add(rangex8);
			} else if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("1")) {
				if (getParameters().getP_pcie_rate().equals("Gen2 (5.0 Gbps)")) {
					ranges1.remove(rangex4);
					lanes_pd.setEnabled(false);
					((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x1);
				}
			} else if (this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x8)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x4);
			}

			lanes_pd.setLegalRanges(ranges1);
			if (!isInRange(this.getParameters().getP_pcie_number_of_lanes().toString(), lanes_pd)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x4);
			}

			PCIEConfiguration.update_xcvr_ref_clk(MVCConstants.getResourceString("PCIE_GX_Reference_Clock"));
			txrx_clock_pd.setEnabled(true);
			List<IParameterDescriptor.Range> txrxranges = new Vector<IParameterDescriptor.Range>();
			Range range100MHZ = new Range("100 MHz", "100 MHz");
			Range range125MHZ = new Range("125 MHz", "125 MHz");
			txrxranges.add(range100MHZ);
			txrxranges.add(range125MHZ);

			//125 MHz is not offered at the Gen2 rate
			if (getParameters().getP_pcie_rate().equals("Gen2 (5.0 Gbps)"))
				txrxranges.remove(range125MHZ);

			txrx_clock_pd.setLegalRanges(txrxranges);
			if (!isInRange(this.getParameters().getP_pcie_txrx_clock().toString(), txrx_clock_pd)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_txrx_clock("100 MHz");
			}

			// DPRIO is selectable only with the hard IP outside SOPC Builder
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("1")&& !((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder()){
				List<IParameterDescriptor.Range> dprioranges = new Vector<IParameterDescriptor.Range>();
				Range rangeEnable = new Range("Enable", "Enable");
				Range rangeDisable = new Range("Disable", "Disable");
				dprioranges.add(rangeEnable);
				dprioranges.add(rangeDisable);
				enable_pcie_hip_dprio_pd.setLegalRanges(dprioranges);
				enable_pcie_hip_dprio_pd.setEnabled((!getParameters().getP_pcie_phy().equals("Stratix V GX"))
						&& (!getParameters().getP_pcie_phy().equals("Stratix V GX CVP")));
				if (!isInRange(this.getParameters().getP_enable_pcie_hip_dprio().toString(), enable_pcie_hip_dprio_pd))
					((PCIECompilerCoreParameters) parameters).setP_enable_pcie_hip_dprio("Disable");

				//Force DPRIO off for Stratix V
				if(getParameters().getP_pcie_phy().equals("Stratix V GX") 
						|| getParameters().getP_pcie_phy().equals("Stratix V GX CVP"))
					((PCIECompilerCoreParameters) parameters).setP_enable_pcie_hip_dprio("Disable");
			} else {
				List<IParameterDescriptor.Range> dprioranges = new Vector<IParameterDescriptor.Range>();
				Range rangeNA = new Range("N/A", "N/A");
				dprioranges.add(rangeNA);
				enable_pcie_hip_dprio_pd.setLegalRanges(dprioranges);
				enable_pcie_hip_dprio_pd.setEnabled(false);
				((PCIECompilerCoreParameters) parameters).setP_enable_pcie_hip_dprio("N/A");
			}

			if (!family.getDeviceFamily().toString().equalsIgnoreCase(EDeviceFamily.HARDCOPYIV.toString())) {
				String device_family_mismatch_msg = MVCConstants.getResourceString("PCIE_Device_Family_Mismatch.Message").replaceAll("phy_selection",
						deviceFamily);
				device_family_mismatch_msg = device_family_mismatch_msg.replaceAll("quartus_selection", DeviceFamily.getDeviceFamily(EDeviceFamily.HARDCOPYIV)
						.getDisplayName());
				this.addWarningMessage(device_family_mismatch_msg, EMessageID.ValidationRelated);
			}
		}else if (getParameters().getP_pcie_phy().equals("TI XIO1100")) {
			
			((PCIECompilerCoreParameters)parameters).setP_pcie_use_parity(false);
			pcie_parity_pd.setEnabled(false);
			
			((PCIECompilerCoreParameters) parameters).setP_pcie_enable_hip("0");
			al2gxb_pd.setEnabled(false);
			
			channel_number_pd.setEnabled(false);
			((PCIECompilerCoreParameters) parameters).setP_pcie_channel_number(0);
			enable_fast_recovery_pd.setEnabled(true);
			
			phyInterface_pd.setEnabled(true);
			List<IParameterDescriptor.Range> phyranges = new Vector<IParameterDescriptor.Range>();
			Range range16b_SDR = new Range("16 bit SDR w/TxClk", "16 bit SDR w/TxClk");
			Range range8b_DDR_SDR = new Range("8 bit DDR/SDR w/TxClk", "8 bit DDR/SDR w/TxClk");
			phyranges.add(range8b_DDR_SDR);
			phyranges.add(range16b_SDR);
			phyInterface_pd.setLegalRanges(phyranges);
			// A stored interface not offered by this PHY falls back to the 16-bit SDR entry.
			if(!isInRange(this.getParameters().getP_pcie_phy_interface().toString(), phyInterface_pd))
				((PCIECompilerCoreParameters) parameters).setP_pcie_phy_interface("16 bit SDR w/TxClk");

			List<IParameterDescriptor.Range> ranges1 = new Vector<IParameterDescriptor.Range>();
			Range rangex1 = new Range(ELaneOptions.x1, ELaneOptions.x1);
			ranges1.add(rangex1);
			// This PHY has one lane. A stored x4 or x8 is lowered to x1, and the control is
			// locked.
			lanes_pd.setEnabled(false);
			lanes_pd.setLegalRanges(ranges1);
			
			if (this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x8)||
					this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x4)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x1);

			}

			
			PCIEConfiguration.update_xcvr_ref_clk(MVCConstants.getResourceString("PCIE_Ext_PHY_Reference_Clock"));
			
			// 8-bit SDR interfaces run the TX/RX clock at 250 MHz. All other interfaces are fixed
			// at 125 MHz. In both cases the control is disabled, so the user never picks the clock
			// for an external PHY.
			if (getParameters().getP_pcie_phy_interface().equals("8 bit SDR") ||
					getParameters().getP_pcie_phy_interface().equals("8 bit SDR w/TxClk")) {
				
				txrx_clock_pd.setEnabled(false);
				List<IParameterDescriptor.Range> txrxranges = new Vector<IParameterDescriptor.Range>();
				Range range250MHZ = new Range("250 MHz", "250 MHz");
				txrxranges.add(range250MHZ);
				txrx_clock_pd.setEnabled(false);
				txrx_clock_pd.setLegalRanges(txrxranges);
				((PCIECompilerCoreParameters) parameters).setP_pcie_txrx_clock("250 MHz");
	
			}
			else {
				List<IParameterDescriptor.Range> txrxranges = new Vector<IParameterDescriptor.Range>();
				Range range100MHZ = new Range("100 MHz", "100 MHz");
				Range range125MHZ = new Range("125 MHz", "125 MHz");
				Range range156MHZ = new Range("156.25 MHz", "156.25 MHz");
				txrxranges.add(range100MHZ);
				txrxranges.add(range125MHZ);
				txrxranges.add(range156MHZ);
				txrx_clock_pd.setLegalRanges(txrxranges);
				txrx_clock_pd.setEnabled(false);
				((PCIECompilerCoreParameters) parameters).setP_pcie_txrx_clock("125 MHz");
	
			}

		}else if (getParameters().getP_pcie_phy().equals("NXP PX1011A")) {
			
			((PCIECompilerCoreParameters)parameters).setP_pcie_use_parity(false);
			pcie_parity_pd.setEnabled(false);
			
			((PCIECompilerCoreParameters) parameters).setP_pcie_enable_hip("0");
			al2gxb_pd.setEnabled(false);
			
			channel_number_pd.setEnabled(false);
			((PCIECompilerCoreParameters) parameters).setP_pcie_channel_number(0);
			enable_fast_recovery_pd.setEnabled(true);
			
			phyInterface_pd.setEnabled(false);
			phyInterface_pd.setEnabled(false);
			List<IParameterDescriptor.Range> phyranges = new Vector<IParameterDescriptor.Range>();
			Range range8b_SDR_TX_CLK = new Range("8 bit SDR w/TxClk", "8 bit SDR w/TxClk");
			phyranges.add(range8b_SDR_TX_CLK);
			phyInterface_pd.setLegalRanges(phyranges);
			((PCIECompilerCoreParameters) parameters).setP_pcie_phy_interface("8 bit SDR w/TxClk");

			List<IParameterDescriptor.Range> ranges1 = new Vector<IParameterDescriptor.Range>();
			Range rangex1 = new Range(ELaneOptions.x1, ELaneOptions.x1);
			ranges1.add(rangex1);
			lanes_pd.setEnabled(false);
			lanes_pd.setLegalRanges(ranges1);
			
			if (this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x8)||
					this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x4)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x1);

			}

			
			PCIEConfiguration.update_xcvr_ref_clk(MVCConstants.getResourceString("PCIE_Ext_PHY_Reference_Clock"));
			
			if (getParameters().getP_pcie_phy_interface().equals("8 bit SDR") ||
					getParameters().getP_pcie_phy_interface().equals("8 bit SDR w/TxClk")) {
				
				txrx_clock_pd.setEnabled(false);
				List<IParameterDescriptor.Range> txrxranges = new Vector<IParameterDescriptor.Range>();
				Range range250MHZ = new Range("250 MHz", "250 MHz");
				txrxranges.add(range250MHZ);
				txrx_clock_pd.setEnabled(false);
				txrx_clock_pd.setLegalRanges(txrxranges);
				((PCIECompilerCoreParameters) parameters).setP_pcie_txrx_clock("250 MHz");
	
			}
			else {
				List<IParameterDescriptor.Range> txrxranges = new Vector<IParameterDescriptor.Range>();
				Range range100MHZ = new Range("100 MHz", "100 MHz");
				Range range125MHZ = new Range("125 MHz", "125 MHz");
				Range range156MHZ = new Range("156.25 MHz", "156.25 MHz");
				txrxranges.add(range100MHZ);
				txrxranges.add(range125MHZ);
				txrxranges.add(range156MHZ);
				txrx_clock_pd.setLegalRanges(txrxranges);
				txrx_clock_pd.setEnabled(false);
				((PCIECompilerCoreParameters) parameters).setP_pcie_txrx_clock("125 MHz");
	
			}
			

		} else if (getParameters().getP_pcie_phy().equals("Genesys Logic GL9714"))	{
			
			((PCIECompilerCoreParameters)parameters).setP_pcie_use_parity(false);
			pcie_parity_pd.setEnabled(false);
			
			((PCIECompilerCoreParameters) parameters).setP_pcie_enable_hip("0");
			al2gxb_pd.setEnabled(false);
			
			channel_number_pd.setEnabled(false);
			((PCIECompilerCoreParameters) parameters).setP_pcie_channel_number(0);
			enable_fast_recovery_pd.setEnabled(true);
			
			phyInterface_pd.setEnabled(true);
			List<IParameterDescriptor.Range> phyranges = new Vector<IParameterDescriptor.Range>();
			Range range16b_SDR = new Range("16 bit SDR", "16 bit SDR");
			Range range8b_SDR = new Range("8 bit SDR", "8 bit SDR");
			Range range8b_DDR = new Range("8 bit DDR", "8 bit DDR");
			phyranges.add(range8b_SDR);
			phyranges.add(range8b_DDR);
			phyranges.add(range16b_SDR);
			phyInterface_pd.setLegalRanges(phyranges);
			// A stored interface not offered by this PHY falls back to "8 bit DDR".
			if(!isInRange(this.getParameters().getP_pcie_phy_interface().toString(), phyInterface_pd))
				((PCIECompilerCoreParameters) parameters).setP_pcie_phy_interface("8 bit DDR");

			// The 16-bit SDR interface restricts this PHY to a single lane. x4 and x8 are lowered
			// to x1.
			if(getParameters().getP_pcie_phy_interface().equalsIgnoreCase("16 bit SDR")){

			lanes_pd.setEnabled(false);
			List<IParameterDescriptor.Range> ranges1 = new Vector<IParameterDescriptor.Range>();
			Range rangex1 = new Range(ELaneOptions.x1, ELaneOptions.x1);
			ranges1.add(rangex1);
			lanes_pd.setLegalRanges(ranges1);

			if (this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x8)||
					this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x4))
				((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x1);
			}else{
				lanes_pd.setEnabled(true);
				List<IParameterDescriptor.Range> ranges1 = new Vector<IParameterDescriptor.Range>();
				Range rangex1 = new Range(ELaneOptions.x1, ELaneOptions.x1);
				Range rangex4 = new Range(ELaneOptions.x4, ELaneOptions.x4);
				ranges1.add(rangex1);
				ranges1.add(rangex4);
				if (this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x8)) {
						((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x4);
					}
			}
				PCIEConfiguration.update_xcvr_ref_clk(MVCConstants.getResourceString("PCIE_Ext_PHY_Reference_Clock"));
				if (getParameters().getP_pcie_phy_interface().equalsIgnoreCase("8 bit SDR") ||
						getParameters().getP_pcie_phy_interface().equalsIgnoreCase("8 bit SDR w/TxClk")) {

				List<IParameterDescriptor.Range> txrxranges = new Vector<IParameterDescriptor.Range>();
				Range range250MHZ = new Range("250 MHz", "250 MHz");
				txrxranges.add(range250MHZ);
				txrx_clock_pd.setEnabled(false);
				txrx_clock_pd.setLegalRanges(txrxranges);
				((PCIECompilerCoreParameters) parameters).setP_pcie_txrx_clock("250 MHz");

				}
				else {
					List<IParameterDescriptor.Range> txrxranges = new Vector<IParameterDescriptor.Range>();
					Range range100MHZ = new Range("100 MHz", "100 MHz");
					Range range125MHZ = new Range("125 MHz", "125 MHz");
					Range range156MHZ = new Range("156.25 MHz", "156.25 MHz");
					txrxranges.add(range100MHZ);
					txrxranges.add(range125MHZ);
					txrxranges.add(range156MHZ);
					txrx_clock_pd.setLegalRanges(txrxranges);
					txrx_clock_pd.setEnabled(false);
					((PCIECompilerCoreParameters) parameters).setP_pcie_txrx_clock("125 MHz");

				}
				
		}else{
			((PCIECompilerCoreParameters)parameters).setP_pcie_use_parity(false);
			pcie_parity_pd.setEnabled(false);

			((PCIECompilerCoreParameters) parameters).setP_pcie_enable_hip("0");
			al2gxb_pd.setEnabled(false);
			
			channel_number_pd.setEnabled(false);
			((PCIECompilerCoreParameters) parameters).setP_pcie_channel_number(0);
			enable_fast_recovery_pd.setEnabled(true);
			
			phyInterface_pd.setEnabled(true);
			List<IParameterDescriptor.Range> phyranges = new Vector<IParameterDescriptor.Range>();
			Range range16b_SDR = new Range("16 bit SDR", "16 bit SDR");
			Range range16b_SDR_TX_CLK = new Range("16 bit SDR w/TxClk", "16 bit SDR w/TxClk");
			Range range8b_DDR = new Range("8 bit DDR", "8 bit DDR");
			Range range8b_DDR_TX_CLK = new Range("8 bit DDR w/TxClk", "8 bit DDR w/TxClk");
			Range range8b_DDR_SDR_TX_CLK = new Range("8 bit DDR/SDR w/TxClk", "8 bit DDR/SDR w/TxClk");
			Range range8b_SDR = new Range("8 bit SDR", "8 bit SDR");
			Range range8b_SDR_TX_CLK = new Range("8 bit SDR w/TxClk", "8 bit SDR w/TxClk");
			

			phyranges.add(range16b_SDR);
			phyranges.add(range16b_SDR_TX_CLK);
			phyranges.add(range8b_DDR);
			phyranges.add(range8b_DDR_TX_CLK);
			phyranges.add(range8b_DDR_SDR_TX_CLK);
			phyranges.add(range8b_SDR);
			phyranges.add(range8b_SDR_TX_CLK);
			phyInterface_pd.setLegalRanges(phyranges);
			// A stored interface not in the seven custom choices falls back to "8 bit DDR".
			if(!isInRange(this.getParameters().getP_pcie_phy_interface().toString(), phyInterface_pd))
				((PCIECompilerCoreParameters) parameters).setP_pcie_phy_interface("8 bit DDR");

			List<IParameterDescriptor.Range> ranges1 = new Vector<IParameterDescriptor.Range>();
			Range rangex1 = new Range(ELaneOptions.x1, ELaneOptions.x1);
			Range rangex4 = new Range(ELaneOptions.x4, ELaneOptions.x4);
			Range rangex8 = new Range(ELaneOptions.x8, ELaneOptions.x8);
			ranges1.add(rangex1);
			ranges1.add(rangex4);
			ranges1.add(rangex8);
			// x1 and x4 form the list whenever p_pcie_custom_phy_x8 is "0", or the interface is a
			// 16-bit one or "8 bit DDR/SDR w/TxClk". In that case a stored x8 is lowered to x4.
			if((!getParameters().getP_pcie_phy_interface().equalsIgnoreCase("8 bit SDR") &&
			!getParameters().getP_pcie_phy_interface().equalsIgnoreCase("8 bit DDR")) ||
			getParameters().getP_pcie_custom_phy_x8().equalsIgnoreCase("0")){
				if((!getParameters().getP_pcie_phy_interface().equalsIgnoreCase("8 bit SDR w/TxClk") &&
				!getParameters().getP_pcie_phy_interface().equalsIgnoreCase("8 bit DDR w/TxClk")) ||
				getParameters().getP_pcie_custom_phy_x8().equalsIgnoreCase("0")){
					lanes_pd.setEnabled(true);
					ranges1.clear();
					ranges1.add(rangex1);
					ranges1.add(rangex4);
					lanes_pd.setLegalRanges(ranges1);
					if (this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x8)) {
						((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x4);
					}
				}
				else{
					lanes_pd.setEnabled(true);
					lanes_pd.setLegalRanges(ranges1);
					if (this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x8)||
							this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x4))
						((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x1);
				}
			}
			else{
				lanes_pd.setEnabled(true);
				lanes_pd.setLegalRanges(ranges1);
				if(this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x8)||
				this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x4))
					((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x1);
			}
			
			PCIEConfiguration.update_xcvr_ref_clk(MVCConstants.getResourceString("PCIE_Ext_PHY_Reference_Clock"));
			
			if (getParameters().getP_pcie_phy_interface().equalsIgnoreCase("8 bit SDR") ||
					getParameters().getP_pcie_phy_interface().equalsIgnoreCase("8 bit SDR w/TxClk")) {

			txrx_clock_pd.setEnabled(false);	
			List<IParameterDescriptor.Range> txrxranges = new Vector<IParameterDescriptor.Range>();
			Range range250MHZ = new Range("250 MHz", "250 MHz");
			txrxranges.add(range250MHZ);
			txrx_clock_pd.setEnabled(false);
			txrx_clock_pd.setLegalRanges(txrxranges);
			((PCIECompilerCoreParameters) parameters).setP_pcie_txrx_clock("250 MHz");

			}
			else{
			
			List<IParameterDescriptor.Range> txrxranges = new Vector<IParameterDescriptor.Range>();
			Range range100MHZ = new Range("100 MHz", "100 MHz");
			Range range125MHZ = new Range("125 MHz", "125 MHz");
			Range range156MHZ = new Range("156.25 MHz", "156.25 MHz");
			txrxranges.add(range100MHZ);
			txrxranges.add(range125MHZ);
			txrxranges.add(range156MHZ);
			txrx_clock_pd.setLegalRanges(txrxranges);
			txrx_clock_pd.setEnabled(false);
			
			((PCIECompilerCoreParameters) parameters).setP_pcie_txrx_clock("125 MHz");

			}
			
		}
		
		// This is checked after all branches, so the note appears for whichever PHY left this
		// interface selected: the TI and custom lists are the ones that offer it.
		if (getParameters().getP_pcie_phy_interface().equalsIgnoreCase("8 bit DDR/SDR w/TxClk")) {
			this.addInfoMessage(MVCConstants.getResourceString("PCIE_TI_PHY_DDR_SDR.Message"), EMessageID.ValidationRelated);
		}
		
		// This runs after every branch. Without the hard IP, DPRIO becomes "N/A" here. The Stratix
		// V branch has no else arm for DPRIO, so this is where that branch gets "N/A".
		if (!getParameters().getP_pcie_enable_hip().equals("1")){
			List<IParameterDescriptor.Range> dprioranges = new Vector<IParameterDescriptor.Range>();
			Range rangeNA = new Range("N/A", "N/A");
			dprioranges.add(rangeNA);
			enable_pcie_hip_dprio_pd.setLegalRanges(dprioranges);
			enable_pcie_hip_dprio_pd.setEnabled(false);
			((PCIECompilerCoreParameters) parameters).setP_enable_pcie_hip_dprio("N/A");
		}
		// This always reports success. Problems found here are added as warning or info messages
		// rather than returned.
		return true;
	}
}
