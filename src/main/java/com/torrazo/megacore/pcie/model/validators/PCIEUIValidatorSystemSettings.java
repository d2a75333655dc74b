/*
 * Keeps the PCIe core's wizard parameters consistent with each other. validate stores the
 * parameter set and the descriptor retriever in fields, then runs a set chain of update steps;
 * each step narrows the legal ranges of a group of descriptors, enables or disables them, and
 * rewrites any value that has left its list to a default. Later steps read values that earlier
 * steps may have just rewritten, such as the hard IP flag, PHY, lane count, port type and payload
 * size, so the order inside validate matters. Receive-buffer credits come from an XML table, taken
 * either from the jar or from a user file, parsed into the shared dom field and matched against
 * the current presets. Feedback goes out as Info, Warning or Error messages through the logger
 * given to setMessageLogger.
 */
package com.torrazo.megacore.pcie.model.validators;
import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megacore.pcie.model.ICoreParameterDescriptorRetriever;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.megacore.pcie.model.PCIECompilerCoreParameters;
import com.torrazo.sopcmodel.util.ParameterDescriptor;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily.EDeviceFamily;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters.ELaneOptions;
import com.torrazo.megacore.pcie.ui.PCIEConfiguration;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;
import com.torrazo.sopcmodel.util.ParameterDescriptor.Range;
import com.torrazo.megawizard2.extensions.IMegawizardGenerateQmegawizFiles;
import java.util.Map;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters.EAppSignalInterfaceOptions;
import java.util.Iterator;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters.EPCIDeviceMode;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters.ERxPerformanceOptions;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.jar.JarFile;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.controls.WPanel;
import java.io.IOException;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.megawizard2.utilities.MWParameterDescriptorHelper;
import com.torrazo.sopcmodel.util.Message;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Per-call state lives in fields instead of being passed along, so the private helpers only work
 * during or after a validate call that set parameters and coreParameterDescriptor. validate is
 * synchronized, so two calls on one instance do not interleave these fields.
 */
public class PCIEUIValidatorSystemSettings implements IValidator
{
	/**
	 * Target of addMessage. Until setMessageLogger is called it stays null, and every message
	 * built by the add*Message helpers is dropped.
	 */
	private IMessageLogger logger;
	/**
	 * Replaced at the start of each accepted validate call. getParameterDescriptor and
	 * AddHIPMessages read descriptors through it.
	 */
	private ICoreParameterDescriptorRetriever coreParameterDescriptor = null;
	/**
	 * Replaced at the start of each accepted validate call. Most helpers cast it to
	 * PCIECompilerCoreParameters to reach its setters, so any other implementation fails with
	 * ClassCastException in the first step that casts.
	 */
	private IPCIECompilerCoreParameters parameters = null;

	/**
	 * Shared between parseXmlFile, which writes it, and the three autoSet*RxBuffer* methods, which
	 * read its root element right after parsing. MyErrorHandler can replace it in the middle of a
	 * parse by rerunning one of those methods.
	 */
	private Document dom = null;
	/**
	 * Both arguments are checked before either field is assigned, so a call rejected with false
	 * leaves the previous call's parameters and retriever in place.
	 */
	@Override
	public synchronized boolean validate(IPCIECompilerCoreParameters parameters, ICoreParameterDescriptorRetriever coreParameterDescriptor)
	{
		// Because of the &= below, one false step would make the whole call return false. Every
		// step shown returns true, so the result is true whenever both arguments are non-null and
		// no step throws.
		boolean result = true;
		if (null == coreParameterDescriptor) return false;
		if (null == parameters) return false;
		this.coreParameterDescriptor = coreParameterDescriptor;
		this.parameters = parameters;

		// Each step still runs after a false result, because compound assignment evaluates its
		// right-hand call before combining.
		result &= AddSOPCBuilderMessages();
		// Only compares transceiver key values, then emits a warning and a forceUpdate flag; it
		// changes no parameter that the later steps read.
		result &= validateALTGX();
		// Runs before updateVersion and updatePhyAndRleatedRanges, so the hard IP flag they branch
		// on is already forced for PHYs that allow only one core type.
		result &= updateCoreType();
		result &= updateVersion();
		// May rewrite the PHY string, hard IP flag, lane count, PHY interface and reference
		// clocks. updatePortTypeAndBARs, updateInternalClk and the buffer step all read these
		// afterwards.
		result &= updatePhyAndRleatedRanges();
		// Reads the PCIe version settled by updateVersion above to decide whether L0s disabling is
		// offered.
		result &= updatePowerSetting();
		// Settles the port type before validateReadOnlyRegisters and updateGeneralCapabilities,
		// which both branch on it.
		result &= updatePortTypeAndBARs();
		// Sets the internal clock first. updateApplicationInterface, three steps later, can
		// overwrite the clock list and value for some hard IP interface choices.
		result &= updateInternalClk();
		result &= validateReadOnlyRegisters();
		result &= updateGeneralCapabilities();
		// Reads the payload size, lane count and performance presets and may parse an XML table,
		// so it runs once the capabilities and port type are settled.
		result &= updateBufferSetupPage();
		result &= updateApplicationInterface();
		// The gate is the resource string compared with "1", ignoring case.
		// updateGeneralCapabilities and updateBufferSetupPage test the same string for "0", so any
		// third value runs neither this step nor their in-code range setup.
		if (MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1")) result &= AddHIPMessages();
		return result;
	}
	// update pcie version combo box based on all conditions
	private boolean updateVersion()
	{
		// The branch order decides the result: soft IP is tested first, then the PHY, then the
		// rate. For hard IP a PHY match therefore wins even at Gen2.
		IParameterDescriptorInstance pcie_version_pd = getParameterDescriptor("p_pcie_version");
		// Soft IP offers 1.0A and 1.1 and stays editable; a stored 2.0 fails isInRange and is
		// rewritten to 1.1.
		if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("0"))
		{
			List<IParameterDescriptor.Range> rangesVersion = new Vector<IParameterDescriptor.Range>();
			rangesVersion.add(new ParameterDescriptor.Range("1.0A", "1.0A"));
			rangesVersion.add(new ParameterDescriptor.Range("1.1", "1.1"));
			pcie_version_pd.setLegalRanges(rangesVersion);
			pcie_version_pd.setEnabled(true);
			// isInRange compares the current version text against the new list. A value still
			// listed is kept; anything else gets this branch's default.
			if (!isInRange(this.getParameters().getP_pcie_version().toString(), pcie_version_pd))
				((PCIECompilerCoreParameters) parameters).setP_pcie_version("1.1");
		}
		else if ((getParameters().getP_pcie_phy().equals("Stratix V GX")) || (getParameters().getP_pcie_phy().equals("Stratix V GX CVP")))
		{
			// For the two PHY strings tested above the list holds one version, the combo is
			// disabled, and any other stored version is rewritten to 2.1.
			List<IParameterDescriptor.Range> rangesVersion = new Vector<IParameterDescriptor.Range>();
			rangesVersion.add(new ParameterDescriptor.Range("2.1", "2.1"));
			pcie_version_pd.setLegalRanges(rangesVersion);
			pcie_version_pd.setEnabled(false);
			if (!isInRange(this.getParameters().getP_pcie_version().toString(), pcie_version_pd))
				((PCIECompilerCoreParameters) parameters).setP_pcie_version("2.1");
		}
		else if (getParameters().getP_pcie_rate().equals("Gen2 (5.0 Gbps)"))
		{
			// Hard IP at Gen2 on any other PHY pins the version to 2.0 and locks the combo.
			// Example: a stored 1.1 at Gen2 fails isInRange and becomes 2.0.
			List<IParameterDescriptor.Range> rangesVersion = new Vector<IParameterDescriptor.Range>();
			rangesVersion.add(new ParameterDescriptor.Range("2.0", "2.0"));
			pcie_version_pd.setLegalRanges(rangesVersion);
			pcie_version_pd.setEnabled(false);
			if (!isInRange(this.getParameters().getP_pcie_version().toString(), pcie_version_pd))
				((PCIECompilerCoreParameters) parameters).setP_pcie_version("2.0");
		}
		else
		{
			// Remaining hard IP case at Gen1: the user may pick 1.1 or 2.0, and anything else,
			// such as a 2.1 left over from a PHY change, falls back to 1.1.
			List<IParameterDescriptor.Range> rangesVersion = new Vector<IParameterDescriptor.Range>();
			rangesVersion.add(new ParameterDescriptor.Range("1.1", "1.1"));
			rangesVersion.add(new ParameterDescriptor.Range("2.0", "2.0"));
			pcie_version_pd.setLegalRanges(rangesVersion);
			pcie_version_pd.setEnabled(true);
			if (!isInRange(this.getParameters().getP_pcie_version().toString(), pcie_version_pd))
				((PCIECompilerCoreParameters) parameters).setP_pcie_version("1.1");
		}
		return true;
	}
	/**
	 * Only reports. No parameter or descriptor is changed, and the two checks below run
	 * independently of each other.
	 */
	private boolean AddSOPCBuilderMessages()
	{
		// The CRA-port note is nested, so it appears only together with the underSOPCBuilder
		// notice.
		if (((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder())
		{
			addInfoMessage(MVCConstants.getResourceString("PCIE_UNDER_SOPC.Message"), EMessageID.ValidationRelated);

			// Tell the user when the CRA slave port is not implemented
			if (getParameters().isP_pci_impl_cra_av_slave_port() == false)
			{
				addInfoMessage(MVCConstants.getResourceString("PCIE_CRA_PORT.Message"), EMessageID.ValidationRelated);
			}
		}
		// Soft IP combined with the mmLite device mode is reported as an Error, but the mode value
		// itself is left for the user to change.
		if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("0"))
		{
			if (((PCIECompilerCoreParameters) parameters).getUiPCIDeviceMode().equals(IPCIECompilerCoreParameters.EPCIDeviceMode.mmLite))
			{
				// Hard-coded text, unlike the messages above, which come from resource keys.
				addErrorMessage("Avalon-MM Lite is only supported for Hard IP.", EMessageID.ValidationRelated);
			}
		}
		return true;
	}
	// true when the family is not among the allowed device families
	private boolean isHiddenDeviceFamily(IDeviceFamily.EDeviceFamily eDeviceFamily)
	{
		// A null allowed-family list falls through to true, so every family counts as hidden and
		// the guarded PHY option is left out.
		if (getParameters().getAllowedDeviceFamilies() != null)
		{
			// The first entry whose enum equals the requested family makes it visible; duplicates
			// in the list change nothing.
			for (IDeviceFamily mydeviceFamily : getParameters().getAllowedDeviceFamilies())
			{
				if (mydeviceFamily.getDeviceFamily().equals(eDeviceFamily))
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Updates the legal ranges of p_pcie_phy and enables, disables and
	 * constrains the parameters that depend on the selected PHY.
	 */
	private boolean updatePhyAndRleatedRanges() {
		// The offered PHY options depend only on the two special-PHY flags, the gen2 x8 ES flag
		// and the underSOPCBuilder flag, never on the PHY currently chosen. A stored PHY that is
		// not offered therefore stays set until the user changes it.
		List<IParameterDescriptor.Range> ranges;
		ranges = new Vector<IParameterDescriptor.Range>();
		// Each option is a one-value Range whose low and high are the same display string. The
		// branches below compare p_pcie_phy against these same strings.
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

		// The p_pcie_phy descriptor whose legal list is replaced at the end of the flag branches.
		IParameterDescriptorInstance pd = getParameterDescriptor("p_pcie_phy");

		// ---- Set ranges of p_pcie_phy based on other parameter selections ---

		// -------- Neither special PHY option is enabled --------
		if (getParameters().getP_pcie_special_phy_gl().equalsIgnoreCase("0") && 
			getParameters().getP_pcie_special_phy_px().equalsIgnoreCase("0")) {
			// Both special-PHY flags "0": the general list, with the custom and the
			// serial-interface external PHY options appended last.
			ranges.add(rangeStratixIIGXLite);
			// Skipped when isHiddenDeviceFamily reports the family as absent from
			// getAllowedDeviceFamilies, or when that list is null.
			if (!isHiddenDeviceFamily(EDeviceFamily.ARRIAII))
				ranges.add(rangeArriaII);
			ranges.add(rangeCycloneIIIGX);
			ranges.add(rangeStratixIVGX);
			// The ES flag "1" adds two further PHY options to this list.
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_pcie_gen2_x8_es().equals("1"))
				{
				ranges.add(rangeStratixIVGXES);
				ranges.add(rangeHardCopyIV);
				}
			// Under the underSOPCBuilder flow this one option is left out of the list.
			if(!((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder())
			ranges.add(rangeArriaIIGZ);

			ranges.add(rangeExternalPHY);
			ranges.add(rangeTIPHY);
		}
		// -------- NXP PHY option is enabled --------
		else if (getParameters().getP_pcie_special_phy_gl().equalsIgnoreCase("0") && 
			!getParameters().getP_pcie_special_phy_px().equalsIgnoreCase("0")) {
			// Only the px flag set. The list gets three base options, four more with the ES flag,
			// and further ones outside the underSOPCBuilder flow. The px external PHY option is
			// appended after the custom and serial-interface options.
			if (!isHiddenDeviceFamily(EDeviceFamily.ARRIAII))
				ranges.add(rangeArriaII);
			ranges.add(rangeCycloneIIIGX);
			ranges.add(rangeStratixIVGX);
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_pcie_gen2_x8_es().equals("1"))
				{
				ranges.add(rangeStratixIVGXES);
				ranges.add(rangeStratixIIGX);
				ranges.add(rangeHardCopyIV);
				ranges.add(rangeStratixIIGXLite);
				}
			// Outside the underSOPCBuilder flow, and again with the ES flag, further options are
			// appended after those above.
			if(!((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder())
			{
			ranges.add(rangeArriaIIGZ);
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_pcie_gen2_x8_es().equals("1"))
						{
						ranges.add(rangeStratixIVGXES);
						ranges.add(rangeStratixVGXCVP);
						}
			}
			ranges.add(rangeExternalPHY);
			ranges.add(rangeTIPHY);
			ranges.add(rangePhilipsPHY);

		}
		// -------- Genesys Logic PHY option is enabled --------
		else if (!getParameters().getP_pcie_special_phy_gl().equalsIgnoreCase("0") && 
			getParameters().getP_pcie_special_phy_px().equalsIgnoreCase("0")) {
			// Only the gl flag set. This mirrors the px branch, except that its non-builder block
			// adds a single option and the gl external PHY option is appended last.
			if (!isHiddenDeviceFamily(EDeviceFamily.ARRIAII))
				ranges.add(rangeArriaII);
			ranges.add(rangeCycloneIIIGX);
			ranges.add(rangeStratixIVGX);
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_pcie_gen2_x8_es().equals("1"))
			{
			ranges.add(rangeStratixIVGXES);
			ranges.add(rangeStratixIIGX);
			ranges.add(rangeHardCopyIV);
			ranges.add(rangeStratixIIGXLite);
			}
			if(!((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder())
			{
			ranges.add(rangeArriaIIGZ);
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_pcie_gen2_x8_es().equals("1"))
			{
			}
			}
			ranges.add(rangeExternalPHY);
			ranges.add(rangeTIPHY);
			ranges.add(rangeGLPHY);

		}
		// When both special flags are set, none of the three branches runs, ranges stays empty,
		// and p_pcie_phy is given an empty legal list.
		pd.setLegalRanges(ranges);

		// -------- descriptors of the parameters that depend on the PHY --------
		IParameterDescriptorInstance al2gxb_pd = getParameterDescriptor("p_pcie_alt2gxb");
		// Descriptors for the settings that depend on the PHY. Each branch below sets each one's
		// enabled state and, where it offers choices, its legal list.
		IParameterDescriptorInstance channel_number_pd = getParameterDescriptor("p_pcie_channel_number");
		IParameterDescriptorInstance phyInterface_pd = getParameterDescriptor("p_pcie_phy_interface");
		IParameterDescriptorInstance lanes_pd = getParameterDescriptor("p_pcie_number_of_lanes");
		IParameterDescriptorInstance txrx_clock_pd = getParameterDescriptor("p_pcie_txrx_clock");
		IParameterDescriptorInstance enable_fast_recovery_pd = getParameterDescriptor("p_pcie_enable_fast_recovery");
		IParameterDescriptorInstance enable_pcie_hip_dprio_pd = getParameterDescriptor("p_enable_pcie_hip_dprio");
		IParameterDescriptorInstance pcie_parity_pd = getParameterDescriptor("p_pcie_use_parity");

		// The branches key on the current PHY string. Each one sets parity, the hard IP flag where
		// needed, channel number, fast recovery, PHY interface, lane and clock lists, and may warn
		// when the project's device family differs. This first string is not among the options
		// built above, so it is reached only when the value was set by other means.
		if (getParameters().getP_pcie_phy().equals("Stratix GX")) {
			((PCIECompilerCoreParameters)parameters).setP_pcie_use_parity(false);
			// Parity is cleared and locked for every PHY except the two strings handled in the
			// branch that enables it.
			pcie_parity_pd.setEnabled(false);
			
			((PCIECompilerCoreParameters) parameters).setP_pcie_enable_hip("0");
			// The hard IP flag is forced to "0" just above, so the transceiver options descriptor
			// is disabled with it.
			al2gxb_pd.setEnabled(false);

			channel_number_pd.setEnabled(false);
			((PCIECompilerCoreParameters) parameters).setP_pcie_channel_number(0);
			((PCIECompilerCoreParameters) parameters).setP_pcie_enable_fast_recovery(false);
			// For this PHY, fast recovery is cleared but left editable.
			enable_fast_recovery_pd.setEnabled(true);
			
			// Serial is the only interface: a list of one, descriptor disabled, value written
			// directly.
			phyInterface_pd.setEnabled(false);
			List<IParameterDescriptor.Range> phyranges = new Vector<IParameterDescriptor.Range>();
			Range rangeSerial = new Range("Serial", "Serial");
			phyranges.add(rangeSerial);
			phyInterface_pd.setLegalRanges(phyranges);
			((PCIECompilerCoreParameters) parameters).setP_pcie_phy_interface("Serial");

			// Lanes are x1 or x4. A stored x8 is lowered to x4; other values outside the list are
			// not re-checked here.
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

			// Static call into the configuration UI with the reference clock text from a resource
			// key. The transceiver branches use one key and the external-PHY branches another.
			PCIEConfiguration.update_xcvr_ref_clk(MVCConstants.getResourceString("PCIE_GX_Reference_Clock"));
			txrx_clock_pd.setEnabled(true);
			List<IParameterDescriptor.Range> txrxranges = new Vector<IParameterDescriptor.Range>();
			Range range100MHZ = new Range("100 MHz", "100 MHz");
			Range range125MHZ = new Range("125 MHz", "125 MHz");
			Range range156MHZ = new Range("156.25 MHz", "156.25 MHz");
			txrxranges.add(range100MHZ);
			txrxranges.add(range125MHZ);
			txrxranges.add(range156MHZ);
			txrx_clock_pd.setLegalRanges(txrxranges);
			// A clock outside the three choices resets to 100 MHz; any of the three is kept as
			// chosen.
			if (!isInRange(this.getParameters().getP_pcie_txrx_clock().toString(), txrx_clock_pd)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_txrx_clock("100 MHz");
			}

			// The family comparison uses the enum name text, ignoring case. A mismatch only adds a
			// warning and changes nothing.
			IDeviceFamily family = this.getParameters().getModuleCore().getDeviceFamily();
			 if (!family.getDeviceFamily().toString().equalsIgnoreCase(EDeviceFamily.STRATIXGX.toString())) {
			 // Both placeholders are filled with replaceAll. Its first argument is a regular
			 // expression and its replacement treats $ and backslash specially; the placeholder
			 // names and PHY strings used here contain neither.
			 String device_family_mismatch_msg = MVCConstants.getResourceString("PCIE_Device_Family_Mismatch.Message").replaceAll(
			 "phy_selection", "Stratix GX");
			 device_family_mismatch_msg = device_family_mismatch_msg.replaceAll("quartus_selection",
			 "Stratix GX");
			 this.addWarningMessage(device_family_mismatch_msg, EMessageID.ValidationRelated);
			 }
		} else if (getParameters().getP_pcie_phy().equals("Stratix II GX")
				|| getParameters().getP_pcie_phy().equals("Arria GX")) {
			// Captured for the warning text. For both PHY strings of this branch, both
			// placeholders are filled with the PHY string itself.
			String deviceFamily = this.getParameters().getP_pcie_phy();
			((PCIECompilerCoreParameters)parameters).setP_pcie_use_parity(false);
			pcie_parity_pd.setEnabled(false);

			((PCIECompilerCoreParameters) parameters).setP_pcie_enable_hip("0");
			al2gxb_pd.setEnabled(true);
			enable_fast_recovery_pd.setEnabled(true);

			// Only the first PHY string of this branch gets a channel number choice; the other has
			// it locked at 0.
			if (getParameters().getP_pcie_phy().equals("Stratix II GX")) {
				channel_number_pd.setEnabled(true);
				List<IParameterDescriptor.Range> rangeChannelNumber = new Vector<IParameterDescriptor.Range>();
				// Steps of 4 from 0 up to 156 give 40 legal values. A stored channel outside that
				// list, such as 6, resets to 0.
				for (Integer count = 0; count < 160; count += 4) {
					rangeChannelNumber.add(new Range(count, count));
				}
				channel_number_pd.setLegalRanges(rangeChannelNumber);
				// The int is boxed and turned into text because isInRange compares strings.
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
			// x8 is offered only outside the underSOPCBuilder flow and only for the first PHY
			// string; in every other case a stored x8 drops to x4. No isInRange pass follows in
			// this branch.
			if (!((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder()
					&& getParameters().getP_pcie_phy().equals("Stratix II GX")) {
				ranges1.add(rangex8);
			} else if (this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x8)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x4);
			}
			lanes_pd.setEnabled(true);
			lanes_pd.setLegalRanges(ranges1);

			PCIEConfiguration.update_xcvr_ref_clk(MVCConstants.getResourceString("PCIE_GX_Reference_Clock"));
			// The clock list is the single 100 MHz value and the combo is locked, so any other
			// stored clock is reset to it.
			txrx_clock_pd.setEnabled(false);
			List<IParameterDescriptor.Range> txrxranges = new Vector<IParameterDescriptor.Range>();
			Range range100MHZ = new Range("100 MHz", "100 MHz");
			txrxranges.add(range100MHZ);
			txrx_clock_pd.setLegalRanges(txrxranges);
			if (!isInRange(this.getParameters().getP_pcie_txrx_clock().toString(), txrx_clock_pd)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_txrx_clock("100 MHz");
			}

			IDeviceFamily family = this.getParameters().getModuleCore().getDeviceFamily();
			// For both PHY strings of this branch, either of two project families is accepted
			// before a warning is raised.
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
			// Captured before any change, for the warning text at the end of the branch.
			String deviceFamily = this.getParameters().getP_pcie_phy();
			al2gxb_pd.setEnabled(true);
			channel_number_pd.setEnabled(false);
			((PCIECompilerCoreParameters) parameters).setP_pcie_channel_number(0);
			((PCIECompilerCoreParameters) parameters).setP_pcie_enable_fast_recovery(true);
			// For this PHY, fast recovery is written as on and the checkbox is locked.
			enable_fast_recovery_pd.setEnabled(false);
			phyInterface_pd.setEnabled(false);
			List<IParameterDescriptor.Range> phyranges = new Vector<IParameterDescriptor.Range>();
			Range rangeSerial = new Range("Serial", "Serial");
			phyranges.add(rangeSerial);
			phyInterface_pd.setLegalRanges(phyranges);
			((PCIECompilerCoreParameters) parameters).setP_pcie_phy_interface("Serial");

			// Fetched early; only the mismatch warning at the end of the branch uses it.
			IDeviceFamily family = this.getParameters().getModuleCore().getDeviceFamily();

			List<IParameterDescriptor.Range> ranges1 = new Vector<IParameterDescriptor.Range>();
			Range rangex1 = new Range(ELaneOptions.x1, ELaneOptions.x1);
			Range rangex4 = new Range(ELaneOptions.x4, ELaneOptions.x4);
			Range rangex8 = new Range(ELaneOptions.x8, ELaneOptions.x8);
			ranges1.add(rangex1);
			ranges1.add(rangex4);
			// x8 needs hard IP outside the underSOPCBuilder flow. Inside that flow a stored x8
			// drops to x4. Afterwards, any value still outside the list, such as x2, resets to x4.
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
			if (!isInRange(this.getParameters().getP_pcie_number_of_lanes().toString(), lanes_pd))
				((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x4);

			// DPRIO is selectable only with the hard IP outside SOPC Builder
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("1")&& !((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder()){
				// With hard IP outside the underSOPCBuilder flow, Enable and Disable are offered.
				// The descriptor is enabled unless the PHY equals one of the two strings tested,
				// and a value outside the two, such as N/A left by soft IP, becomes Disable.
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
				// Soft IP, or the underSOPCBuilder flow, reduces DPRIO to the single locked value
				// N/A.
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
			// Unlike the earlier branches, the expected family's display name comes from
			// DeviceFamily rather than from the PHY string.
			if (!family.getDeviceFamily().toString().equalsIgnoreCase(EDeviceFamily.ARRIAII.toString())) {
				String device_family_mismatch_msg = MVCConstants.getResourceString("PCIE_Device_Family_Mismatch.Message").replaceAll("phy_selection",
						deviceFamily);
				device_family_mismatch_msg = device_family_mismatch_msg.replaceAll("quartus_selection", DeviceFamily.getDeviceFamily(EDeviceFamily.ARRIAII).getDisplayName());
				this.addWarningMessage(device_family_mismatch_msg, EMessageID.ValidationRelated);
			}

		} else if (getParameters().getP_pcie_phy().equals("Cyclone IV GX")) {
			
		// Captured for the mismatch warning at the end of this branch.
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
		// Soft IP allows only x1; hard IP adds x2 and x4. Example: soft IP with a stored x4 fails
		// isInRange and becomes x1, while hard IP with a stored x8 becomes x4.
		ranges1.add(rangex1);
		if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("1")){
			ranges1.add(rangex2);
			ranges1.add(rangex4);
		}
		lanes_pd.setEnabled(true);
		lanes_pd.setLegalRanges(ranges1);
		if (!isInRange(this.getParameters().getP_pcie_number_of_lanes().toString(), lanes_pd)) {
			// The fallback follows the same hard IP flag as the list: x4 when the list has it, x1
			// otherwise.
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

		// Set before the clock list; the reference clock text does not depend on the hard IP flag.
		PCIEConfiguration.update_xcvr_ref_clk(MVCConstants.getResourceString("PCIE_GX_Reference_Clock"));
	
		
		txrx_clock_pd.setEnabled(true);
		List<IParameterDescriptor.Range> txrxranges = new Vector<IParameterDescriptor.Range>();
		Range range100MHZ = new Range("100 MHz", "100 MHz");
		Range range125MHZ = new Range("125 MHz", "125 MHz");
		txrxranges.add(range100MHZ);
		// 125 MHz is offered only with hard IP, so with soft IP any stored clock other than 100
		// MHz is reset to 100 MHz.
		if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("1"))
			txrxranges.add(range125MHZ);
		txrx_clock_pd.setLegalRanges(txrxranges);
		if (!isInRange(this.getParameters().getP_pcie_txrx_clock().toString(), txrx_clock_pd)) {
			((PCIECompilerCoreParameters) parameters).setP_pcie_txrx_clock("100 MHz");
		}
		// Compared against EDeviceFamily.STINGRAY, whose display name also fills the
		// quartus_selection placeholder.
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
			// Parity is cleared and locked for all three PHY strings of this branch.
			pcie_parity_pd.setEnabled(false);
			
			// With the ES flag "0", an ES PHY value is rewritten to its base string before
			// deviceFamily is read. The lane, clock and warning logic below therefore all see the
			// rewritten value.
			if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_pcie_gen2_x8_es().equals("0")&&
				getParameters().getP_pcie_phy().equals("Stratix IV GX ES"))
				((PCIECompilerCoreParameters) parameters).setP_pcie_phy("Stratix IV GX");

			String deviceFamily = this.getParameters().getP_pcie_phy();
			
			al2gxb_pd.setEnabled(true);
			channel_number_pd.setEnabled(true);
			List<IParameterDescriptor.Range> rangeChannelNumber = new Vector<IParameterDescriptor.Range>();
			// Steps of 4 from 0 up to 380 give 96 legal values; anything else resets to 0.
			for (Integer count = 0; count < 384; count += 4) {
				rangeChannelNumber.add(new Range(count, count));
			}
			channel_number_pd.setLegalRanges(rangeChannelNumber);
			if (!isInRange(new Integer(this.getParameters().getP_pcie_channel_number()).toString(), channel_number_pd))
				((PCIECompilerCoreParameters) parameters).setP_pcie_channel_number(0);

			((PCIECompilerCoreParameters) parameters).setP_pcie_enable_fast_recovery(true);
			// Fast recovery is written as on and locked for these PHYs.
			enable_fast_recovery_pd.setEnabled(false);
			
			phyInterface_pd.setEnabled(false);
			phyInterface_pd.setEnabled(false);
			List<IParameterDescriptor.Range> phyranges = new Vector<IParameterDescriptor.Range>();
			Range rangeSerial = new Range("Serial", "Serial");
			phyranges.add(rangeSerial);
			phyInterface_pd.setLegalRanges(phyranges);
			((PCIECompilerCoreParameters) parameters).setP_pcie_phy_interface("Serial");

			// Read here and used only by the family warnings at the end of the branch.
			IDeviceFamily family = this.getParameters().getModuleCore().getDeviceFamily();

			List<IParameterDescriptor.Range> ranges1 = new Vector<IParameterDescriptor.Range>();
			Range rangex1 = new Range(ELaneOptions.x1, ELaneOptions.x1);
			Range rangex4 = new Range(ELaneOptions.x4, ELaneOptions.x4);
			Range rangex8 = new Range(ELaneOptions.x8, ELaneOptions.x8);
			ranges1.add(rangex1);
			ranges1.add(rangex4);
			lanes_pd.setEnabled(true);
			
			// Outside the underSOPCBuilder flow, hard IP adds x8 at Gen1 for all three strings,
			// and at other rates only for the plain and ES strings. Soft IP adds x8 only when the
			// PHY equals the string compared there; otherwise a stored x8 drops to x4.
			if(!((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder())
			{
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("1")){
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
				// In the underSOPCBuilder flow, hard IP at Gen2 removes the same x4 instance added
				// above, locks the combo and writes x1. Soft IP in that flow lowers a stored x8 to
				// x4.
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
			
			// Any value still outside the final list resets to x4. Example: hard IP at Gen2
			// outside the underSOPCBuilder flow on the third string offers only x1 and x4, so a
			// stored x8 becomes x4.
			lanes_pd.setLegalRanges(ranges1);
			if (!isInRange(this.getParameters().getP_pcie_number_of_lanes().toString(), lanes_pd)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x4);
			}

			// Reference clock text for transceiver PHYs.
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
			
			// At Gen2 only 100 MHz is left, so a stored 125 MHz fails isInRange and resets.
			txrx_clock_pd.setLegalRanges(txrxranges);
			if (!isInRange(this.getParameters().getP_pcie_txrx_clock().toString(), txrx_clock_pd)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_txrx_clock("100 MHz");
			}
			
			// DPRIO is selectable only with the hard IP outside SOPC Builder
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("1")&& !((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder()){
				// Same DPRIO rule as the other transceiver branches: two choices with hard IP
				// outside the underSOPCBuilder flow, otherwise locked at N/A.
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
			
			// The plain and ES strings share one family check; the third string has its own
			// expected family.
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
			// Parity is enabled but its value is kept. This branch leaves channel number and fast
			// recovery untouched, so they keep whatever the user or an earlier call set.
			String deviceFamily = this.getParameters().getP_pcie_phy();
			al2gxb_pd.setEnabled(false);
			pcie_parity_pd.setEnabled(true);
			
			// Serial is the only interface and is written directly.
			phyInterface_pd.setEnabled(false);
			List<IParameterDescriptor.Range> phyranges = new Vector<IParameterDescriptor.Range>();
			Range rangeSerial = new Range("Serial", "Serial");
			phyranges.add(rangeSerial);
			phyInterface_pd.setLegalRanges(phyranges);
			((PCIECompilerCoreParameters) parameters).setP_pcie_phy_interface("Serial");

			IDeviceFamily family = this.getParameters().getModuleCore().getDeviceFamily();

			// All three widths are offered; any other stored width, such as x2, resets to x4.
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


			// Reference clock text for transceiver PHYs.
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
			
			// Gen2 reduces the list to 100 MHz, which forces the reset below for a stored 125 MHz.
			txrx_clock_pd.setLegalRanges(txrxranges);
			if (!isInRange(this.getParameters().getP_pcie_txrx_clock().toString(), txrx_clock_pd)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_txrx_clock("100 MHz");
			}
			
			// DPRIO is selectable only with the hard IP outside SOPC Builder
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("1")&& !((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder()){
				// This branch has no else for DPRIO; with soft IP, the N/A reset that runs after
				// all branches covers it.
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
			
			// The project family must match the one expected for both PHY strings of this branch.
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

			// This hard IP PHY follows the same channel rules as the preceding transceiver branch:
			// 96 values from 0 to 380 in steps of 4.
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
			// Fast recovery is written as on and locked.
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

			// Outside the underSOPCBuilder flow, x8 needs hard IP. Inside it, hard IP at Gen2
			// removes x4 and forces a locked x1, and soft IP lowers a stored x8 to x4.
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
			// Any width still outside the list resets to x4, for example x8 with soft IP outside
			// the underSOPCBuilder flow.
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

			// Gen2 leaves only 100 MHz in the list, so a stored 125 MHz resets below.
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

			// Warns when the project family differs from the one expected for this PHY.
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
			// External PHY. The hard IP flag was forced to "0" above, so the transceiver options
			// and channel number are locked.
			al2gxb_pd.setEnabled(false);
			
			channel_number_pd.setEnabled(false);
			((PCIECompilerCoreParameters) parameters).setP_pcie_channel_number(0);
			enable_fast_recovery_pd.setEnabled(true);
			
			// Two selectable interfaces; a stored interface outside them resets to the 16-bit
			// option.
			phyInterface_pd.setEnabled(true);
			List<IParameterDescriptor.Range> phyranges = new Vector<IParameterDescriptor.Range>();
			Range range16b_SDR = new Range("16 bit SDR w/TxClk", "16 bit SDR w/TxClk");
			Range range8b_DDR_SDR = new Range("8 bit DDR/SDR w/TxClk", "8 bit DDR/SDR w/TxClk");
			phyranges.add(range8b_DDR_SDR);
			phyranges.add(range16b_SDR);
			phyInterface_pd.setLegalRanges(phyranges);
			if(!isInRange(this.getParameters().getP_pcie_phy_interface().toString(), phyInterface_pd))
				((PCIECompilerCoreParameters) parameters).setP_pcie_phy_interface("16 bit SDR w/TxClk");

			List<IParameterDescriptor.Range> ranges1 = new Vector<IParameterDescriptor.Range>();
			Range rangex1 = new Range(ELaneOptions.x1, ELaneOptions.x1);
			ranges1.add(rangex1);
			// A single locked lane. Only a stored x8 or x4 is rewritten to x1, with no isInRange
			// check.
			lanes_pd.setEnabled(false);
			lanes_pd.setLegalRanges(ranges1);
			
			if (this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x8)||
					this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x4)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x1);

			}

			
			// External PHYs take the reference clock text from a different resource key than the
			// transceiver branches.
			PCIEConfiguration.update_xcvr_ref_clk(MVCConstants.getResourceString("PCIE_Ext_PHY_Reference_Clock"));
			
			// An 8-bit SDR interface locks 250 MHz; every other interface writes 125 MHz. In both
			// cases the clock combo ends disabled and the value is written without checking.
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
			// External PHY with a single interface; the hard IP flag is forced to "0" just above.
			al2gxb_pd.setEnabled(false);
			
			channel_number_pd.setEnabled(false);
			((PCIECompilerCoreParameters) parameters).setP_pcie_channel_number(0);
			enable_fast_recovery_pd.setEnabled(true);
			
			phyInterface_pd.setEnabled(false);
			phyInterface_pd.setEnabled(false);
			List<IParameterDescriptor.Range> phyranges = new Vector<IParameterDescriptor.Range>();
			// The single interface written here is the "8 bit SDR w/TxClk" option, so the clock
			// test below takes its 250 MHz path.
			Range range8b_SDR_TX_CLK = new Range("8 bit SDR w/TxClk", "8 bit SDR w/TxClk");
			phyranges.add(range8b_SDR_TX_CLK);
			phyInterface_pd.setLegalRanges(phyranges);
			((PCIECompilerCoreParameters) parameters).setP_pcie_phy_interface("8 bit SDR w/TxClk");

			List<IParameterDescriptor.Range> ranges1 = new Vector<IParameterDescriptor.Range>();
			Range rangex1 = new Range(ELaneOptions.x1, ELaneOptions.x1);
			ranges1.add(rangex1);
			// A single locked lane; only a stored x8 or x4 is rewritten to x1.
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
			// External PHY. Hard IP is forced off above, so the transceiver options are locked.
			al2gxb_pd.setEnabled(false);
			
			channel_number_pd.setEnabled(false);
			((PCIECompilerCoreParameters) parameters).setP_pcie_channel_number(0);
			enable_fast_recovery_pd.setEnabled(true);
			
			// Three selectable interfaces; a stored interface outside them resets to 8 bit DDR.
			phyInterface_pd.setEnabled(true);
			List<IParameterDescriptor.Range> phyranges = new Vector<IParameterDescriptor.Range>();
			Range range16b_SDR = new Range("16 bit SDR", "16 bit SDR");
			Range range8b_SDR = new Range("8 bit SDR", "8 bit SDR");
			Range range8b_DDR = new Range("8 bit DDR", "8 bit DDR");
			phyranges.add(range8b_SDR);
			phyranges.add(range8b_DDR);
			phyranges.add(range16b_SDR);
			phyInterface_pd.setLegalRanges(phyranges);
			if(!isInRange(this.getParameters().getP_pcie_phy_interface().toString(), phyInterface_pd))
				((PCIECompilerCoreParameters) parameters).setP_pcie_phy_interface("8 bit DDR");

			// Interface text is compared ignoring case here, unlike the exact equals in the other
			// external-PHY branches. The 16-bit SDR interface limits lanes to a locked x1; the
			// others allow x1 or x4 and lower a stored x8 to x4.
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
				lanes_pd.setLegalRanges(ranges1);
				if (this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x8)) {
						((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x4);
					}
			}
				PCIEConfiguration.update_xcvr_ref_clk(MVCConstants.getResourceString("PCIE_Ext_PHY_Reference_Clock"));
				// Example: 8 bit SDR gives a locked 250 MHz; 8 bit DDR or 16 bit SDR write 125 MHz
				// with the combo locked.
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
			// Any other PHY string, including the custom option, is treated as an external PHY
			// with every interface offered.
			pcie_parity_pd.setEnabled(false);

			((PCIECompilerCoreParameters) parameters).setP_pcie_enable_hip("0");
			al2gxb_pd.setEnabled(false);
			
			channel_number_pd.setEnabled(false);
			((PCIECompilerCoreParameters) parameters).setP_pcie_channel_number(0);
			enable_fast_recovery_pd.setEnabled(true);
			
			// Seven interfaces are offered; a stored interface outside them resets to 8 bit DDR.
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
			if(!isInRange(this.getParameters().getP_pcie_phy_interface().toString(), phyInterface_pd))
				((PCIECompilerCoreParameters) parameters).setP_pcie_phy_interface("8 bit DDR");

			List<IParameterDescriptor.Range> ranges1 = new Vector<IParameterDescriptor.Range>();
			Range rangex1 = new Range(ELaneOptions.x1, ELaneOptions.x1);
			Range rangex4 = new Range(ELaneOptions.x4, ELaneOptions.x4);
			Range rangex8 = new Range(ELaneOptions.x8, ELaneOptions.x8);
			ranges1.add(rangex1);
			ranges1.add(rangex4);
			ranges1.add(rangex8);
			// With p_pcie_custom_phy_x8 "0", or with any interface other than the four plain 8-bit
			// SDR/DDR ones (with or without TxClk), the list is x1 and x4 and a stored x8 drops to
			// x4. With the x8 flag set and one of those four interfaces, the full x1/x4/x8 list is
			// offered and a stored x4 or x8 is rewritten to x1.
			if((!getParameters().getP_pcie_phy_interface().equalsIgnoreCase("8 bit SDR") &&
			!getParameters().getP_pcie_phy_interface().equalsIgnoreCase("8 bit DDR")) ||
			getParameters().getP_pcie_custom_phy_x8().equalsIgnoreCase("0")){
				if((!getParameters().getP_pcie_phy_interface().equalsIgnoreCase("8 bit SDR w/TxClk") &&
				!getParameters().getP_pcie_phy_interface().equalsIgnoreCase("8 bit DDR w/TxClk")) ||
				getParameters().getP_pcie_custom_phy_x8().equalsIgnoreCase("0")){
					lanes_pd.setEnabled(true);
					// The list built above held all three widths; it is emptied and refilled so
					// this path offers only x1 and x4.
					ranges1.clear();
					ranges1.add(rangex1);
					ranges1.add(rangex4);
					lanes_pd.setLegalRanges(ranges1);
					if (this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x8)) {
						((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x4);
					}
				}
				else{
					// Reached with the x8 flag set and an 8-bit SDR or DDR interface with TxClk.
					lanes_pd.setEnabled(true);
					lanes_pd.setLegalRanges(ranges1);
					if (this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x8)||
							this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x4))
						((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x1);
				}
			}
			else{
				// Reached with the x8 flag set and a plain 8-bit SDR or DDR interface.
				lanes_pd.setEnabled(true);
				lanes_pd.setLegalRanges(ranges1);
				if(this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x8)||
				this.getParameters().getP_pcie_number_of_lanes().equals(ELaneOptions.x4))
					((PCIECompilerCoreParameters) parameters).setP_pcie_number_of_lanes(ELaneOptions.x1);
			}
			
			PCIEConfiguration.update_xcvr_ref_clk(MVCConstants.getResourceString("PCIE_Ext_PHY_Reference_Clock"));
			
			// An 8-bit SDR interface, with or without TxClk, locks 250 MHz; all others write a
			// locked 125 MHz.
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
		
		// Runs after every branch. The interface string it tests is offered only by the two
		// branches that list the DDR/SDR TxClk option.
		if (getParameters().getP_pcie_phy_interface().equalsIgnoreCase("8 bit DDR/SDR w/TxClk")) {
			this.addInfoMessage(MVCConstants.getResourceString("PCIE_TI_PHY_DDR_SDR.Message"), EMessageID.ValidationRelated);
		}
		
		// Runs after every branch, so soft IP ends with DPRIO locked at N/A whatever a branch set.
		// This includes the branches that forced the hard IP flag to "0" above.
		if (!getParameters().getP_pcie_enable_hip().equals("1")){
			List<IParameterDescriptor.Range> dprioranges = new Vector<IParameterDescriptor.Range>();
			Range rangeNA = new Range("N/A", "N/A");
			dprioranges.add(rangeNA);
			enable_pcie_hip_dprio_pd.setLegalRanges(dprioranges);
			enable_pcie_hip_dprio_pd.setEnabled(false);
			((PCIECompilerCoreParameters) parameters).setP_enable_pcie_hip_dprio("N/A");
		}
		return true;
	}

	/**
	 * helper function - update BAR types based on PCIE port type
	 */
	private boolean updatePortTypeAndBARs() {

		// Max Link Rate
		IParameterDescriptorInstance max_rate_pd = getParameterDescriptor("p_pcie_rate");

		// Gen2 is offered only for hard IP on PHYs other than the two listed. The stored rate
		// itself is not rewritten here when it drops out of the list.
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
		// The underSOPCBuilder flow pins a locked Native Endpoint and rewrites any other value.
		if (((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder()) {
			List<IParameterDescriptor.Range> rangesPortType = new Vector<IParameterDescriptor.Range>();
			rangesPortType.add(new ParameterDescriptor.Range("Native Endpoint", "Native Endpoint"));
			port_type_pd.setLegalRanges(rangesPortType);
			port_type_pd.setEnabled(false);
			if (!isInRange(getParameters().getValue("p_pcie_port_type", String.class).toString(), port_type_pd)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_port_type("Native Endpoint");
			}
		} else if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("1")) {
			// Hard IP offers both endpoints, Root Port except for the one PHY string tested, and
			// the combined mode when its enable flag is "1". No isInRange pass follows, so a
			// stored port type outside the list is kept.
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
			// Soft IP outside the underSOPCBuilder flow offers the two endpoints; anything else,
			// such as Root Port, resets to Native Endpoint.
			List<IParameterDescriptor.Range> rangesPortType = new Vector<IParameterDescriptor.Range>();
			rangesPortType.add(new ParameterDescriptor.Range("Native Endpoint", "Native Endpoint"));
			rangesPortType.add(new ParameterDescriptor.Range("Legacy Endpoint", "Legacy Endpoint"));
			port_type_pd.setLegalRanges(rangesPortType);
			port_type_pd.setEnabled(true);
			if (!isInRange(getParameters().getValue("p_pcie_port_type", String.class).toString(), port_type_pd)) {
				((PCIECompilerCoreParameters) parameters).setP_pcie_port_type("Native Endpoint");
			}
		}
		// These two flags drive the MSI setting and every BAR list below. Any other port type,
		// including the combined Endpoint / Root Port mode, takes the native endpoint path.
		boolean bLegacyEP = getParameters().getP_pcie_port_type().equals("Legacy Endpoint");
		boolean bRootPort = getParameters().getP_pcie_port_type().equals("Root Port"); // Root Port Mode

		IParameterDescriptorInstance msi_message_pd = getParameterDescriptor("p_pcie_msi_message_64bits_address_capable");
		// Both BAR heading calls pass false except for Root Port. A Root Port leaves the MSI
		// descriptor's lock state as an earlier call left it.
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
			// The combined Endpoint / Root Port mode also reaches this path, so it gets the same
			// locked 64-bit MSI setting and both info messages.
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

		// BARs are processed upward in index order. Each pass reads the previous BAR's used flag
		// and type as already rewritten earlier in this loop, so a change at one index cascades to
		// the ones above it.
		for (int i = 0; i < IPCIECompilerCoreParameters.NUMBER_OF_BARS; i++) {

			List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();

			// Each BAR has its own try, so an exception for one index is printed and the loop
			// continues with the next.
			try {				
				IParameterDescriptorInstance pcie_bar_type_pd = getParameterDescriptor("p_pcie_bar_type_bar_" + i);
				IParameterDescriptorInstance pcie_bar_used_pd = getParameterDescriptor("p_pcie_bar_used_bar_" + i);
				IParameterDescriptorInstance pcie_bar_size_pd = getParameterDescriptor("p_pcie_bar_size_bar_" + i);

				// All three descriptors start locked on each pass; the branches below unlock them
				// where allowed.
				pcie_bar_type_pd.setEnabled(false);
				pcie_bar_used_pd.setEnabled(false);
				pcie_bar_size_pd.setEnabled(false);
				
				// BAR0 has no Disable entry. Legacy Endpoint and Root Port get four types; the
				// native path gets 64-bit prefetchable and 32-bit non-prefetchable.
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
					// BAR1's used descriptor still holds the enabled state from the previous
					// validate call, because this loop has not reached index 1 yet. When BAR1 is
					// marked used but locked and BAR0 holds a 32-bit type, BAR0's type is copied
					// into BAR1.
					if (getParameters().getValue("p_pcie_bar_used_bar_" + (i + 1), Boolean.class).equals(true)
						&& pcie_next_bar_used_pd.isEnabled() == false
						&& !getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class).equals("64-bit Prefetchable Memory")
						&& !getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class).equals("Disable this and all higher BARs")) {
							((PCIECompilerCoreParameters) parameters).setP_pcie_bar_type_bar_1(getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class));
							// at the core level, we need to set the prefetchable option of bar 1 to that of bar 0
							boolean flag = ((PCIECompilerCoreParameters) parameters).isP_pci_bar_0_prefetchable();
							// The prefetchable flag is written on the module core under its raw
							// parameter name rather than through a typed setter.
							parameters.getModuleCore().setValue("p_pci_bar_1_prefetchable", flag);
					}

					pcie_bar_type_pd.setLegalRanges(ranges);

				} else if (i % 2 == 0) { // bar 2, 4 begin the set of bars based in the previous bar
					// Even BARs 2 and 4 start a new pair. Their lists depend on port type, and
					// Root Port gets no entries.
					IParameterDescriptorInstance pcie_previous_bar_used_pd = getParameterDescriptor("p_pcie_bar_used_bar_" + (i - 1));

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
						// Root Port locks the BAR and writes the Disable-all value, which also
						// clears its used flag below.
						pcie_bar_used_pd.setEnabled(false);
						pcie_bar_type_pd.setEnabled(false);
						if (i == 2)
							((PCIECompilerCoreParameters) parameters).setP_pcie_bar_type_bar_2("Disable this and all higher BARs");
						else
							((PCIECompilerCoreParameters) parameters).setP_pcie_bar_type_bar_4("Disable this and all higher BARs");
					} else if (getParameters().getValue("p_pcie_bar_used_bar_" + (i - 1), Boolean.class).equals(true)) {
						// Unlocked only when the BAR just below is in use.
						pcie_bar_used_pd.setEnabled(true);
						pcie_bar_type_pd.setEnabled(true);
					} else {
						// N/A is not in this list, so the range check below turns it into Disable
						// this and all higher BARs, and the used flag becomes false.
						if (i == 2)
							((PCIECompilerCoreParameters) parameters).setP_pcie_bar_type_bar_2("N/A");
						else
						((PCIECompilerCoreParameters) parameters).setP_pcie_bar_type_bar_4("N/A");
					}

					// check if the next bar is in use and if it is not 64-bit prefetchable, re-use this bar in that space
					IParameterDescriptorInstance pcie_next_bar_used_pd = getParameterDescriptor("p_pcie_bar_used_bar_" + (i + 1));
					// Same reuse rule as for BAR0: a used but locked odd BAR above a 32-bit even
					// BAR takes the even BAR's type and prefetchable flag.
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

					// Odd BAR above a used 64-bit prefetchable BAR: only Disable and N/A are
					// listed, and the type is written as N/A.
					if (getParameters().getValue("p_pcie_bar_used_bar_" + (i - 1), Boolean.class).equals(true)
						&& getParameters().getValue("p_pcie_bar_type_bar_" + (i - 1), String.class).equals("64-bit Prefetchable Memory")) {
							ranges.add(rangeDisable);
							ranges.add(rangeNA);

							// The outer test already requires the previous BAR to be used, so the
							// type written here is N/A.
							if (getParameters().getValue("p_pcie_bar_used_bar_" + (i - 1), Boolean.class).equals(true))
								((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_type_bar_" + i, "N/A");
							else ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_type_bar_" + i, "Disable this and all higher BARs");
					} else {
						// 32-bit spaces begin populating the list with their options
						if (bLegacyEP) {
							// Odd BAR above a 32-bit or unused even BAR. Legacy Endpoint and Root
							// Port get three 32-bit types plus Disable; the native path gets
							// non-prefetchable or Disable.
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

						// Unlocked only when the BAR below is used; otherwise the type is forced
						// to Disable this and all higher BARs.
						if (getParameters().getValue("p_pcie_bar_used_bar_" + ( i - 1), Boolean.class).equals(true)) {
							pcie_bar_used_pd.setEnabled(true);
							pcie_bar_type_pd.setEnabled(true);
						} else
							((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_type_bar_" + i, "Disable this and all higher BARs");
					}

					pcie_bar_type_pd.setLegalRanges(ranges);
				}

				// Fallback for a type outside the list. BAR0 takes the high value of its first
				// range, which is 64-bit prefetchable in both of its lists; those lists always
				// hold at least two entries. Higher BARs take Disable this and all higher BARs.
				if (!isInRange(getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class).toString(), pcie_bar_type_pd)) {
					if (i < 1)
						((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_type_bar_" + i, ((ParameterDescriptor.Range) pcie_bar_type_pd.getLegalRanges().get(0)).getHigh());
					else
						((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_type_bar_" + i, "Disable this and all higher BARs");
				}

				// The used flag is derived only from the type, so N/A counts as used. An odd BAR
				// set to N/A therefore stays used, and the next even BAR sees its lower neighbour
				// as in use.
				if (getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class).equals("Disable this and all higher BARs"))
					((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_used_bar_" + i, false);
				else ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_used_bar_" + i, true);

				// N/A and Disable types get an N/A size and keep the size descriptor locked; real
				// types pick a size table below.
				if (getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class).equals("N/A") 
					|| getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class).equals("Disable this and all higher BARs")) {
					((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_size_bar_" + i, "N/A");
				} else {
					if (getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class).equals("64-bit Prefetchable Memory")) {
						
						// x8 lanes with soft IP choose the x8 tables. The same test repeats for
						// every type below and for the expansion ROM.
						if ((getParameters().getP_pcie_number_of_lanes().equals(IPCIECompilerCoreParameters.ELaneOptions.x8)) && getParameters().getP_pcie_enable_hip().equals("0"))
							pcie_bar_size_pd.setLegalRanges(getBarSizeRange(MVCConstants.PCI_BAR_x8_64BIT_SIZES));
						else pcie_bar_size_pd.setLegalRanges(getBarSizeRange(MVCConstants.PCI_BAR_64BIT_SIZES));
						
						
						// Out-of-range defaults: Auto in the underSOPCBuilder flow, otherwise 256
						// MBytes for 64-bit memory.
						if (!isInRange(getParameters().getValue("p_pcie_bar_size_bar_" + i, String.class).toString(), pcie_bar_size_pd)) {
							if (((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder())
								((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_size_bar_" + i, "Auto");
							else ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_size_bar_" + i, "256 MBytes - 28 bits");
						}
					} else if (getParameters().getValue("p_pcie_bar_type_bar_" + i, String.class).equals("I/O Address Space")) {
						
						// The x8 soft IP I/O table has one entry, so any other size, N/A included,
						// becomes 4 KBytes.
						if ((getParameters().getP_pcie_number_of_lanes().equals(IPCIECompilerCoreParameters.ELaneOptions.x8)) && getParameters().getP_pcie_enable_hip().equals("0")) {
							pcie_bar_size_pd.setLegalRanges(getBarSizeRange(MVCConstants.PCI_BAR_x8_IO_SIZES));

							if (!isInRange(getParameters().getValue("p_pcie_bar_size_bar_" + i, String.class).toString(), pcie_bar_size_pd) ||
								getParameters().getValue("p_pcie_bar_size_bar_" + i, String.class).equals("N/A"))
								((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_size_bar_" + i, "4 KBytes - 12 bits");
						} else {
							pcie_bar_size_pd.setLegalRanges(getBarSizeRange(MVCConstants.PCI_BAR_IO_SIZES));

							// N/A is tested explicitly in addition to the range check. The
							// fallback is Auto in the underSOPCBuilder flow, otherwise 256 Bytes.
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

						// 32-bit memory fallback: Auto in the underSOPCBuilder flow, otherwise 256
						// KBytes.
						if (!isInRange(getParameters().getValue("p_pcie_bar_size_bar_" + i, String.class).toString(), pcie_bar_size_pd)) {
							if (((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder())
								((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_size_bar_" + i, "Auto");
							else ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_bar_size_bar_" + i, "256 KBytes - 18 bits");
						}
					}
					// Reached only for a real memory or I/O type, so the size becomes editable.
					pcie_bar_size_pd.setEnabled(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// EXPANSION ROM BAR
		List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
		ParameterDescriptor.Range rangeNA1 = new ParameterDescriptor.Range("N/A", "N/A");
		
		IParameterDescriptorInstance pcie_exp_bar_size_pd = getParameterDescriptor("p_pcie_exp_rom_bar_size");
		// An enabled expansion ROM with x8 lanes and soft IP gets a single locked size; otherwise
		// it gets a 13-entry list from 4 KBytes to 16 MBytes.
		if (getParameters().isP_pcie_exp_rom_bar_used()) {
			if ((getParameters().getP_pcie_number_of_lanes().equals(IPCIECompilerCoreParameters.ELaneOptions.x8)) && getParameters().getP_pcie_enable_hip().equals("0")) {
				pcie_exp_bar_size_pd.setEnabled(false);
				pcie_exp_bar_size_pd.setLegalRanges(getBarSizeRange(MVCConstants.PCI_x8_SIP_EXP_ROM_BAR_SIZES));
			}
			else {
				pcie_exp_bar_size_pd.setEnabled(true);
				pcie_exp_bar_size_pd.setLegalRanges(getBarSizeRange(MVCConstants.PCI_EXP_ROM_BAR_SIZES));
			}

			// A size outside the list, N/A included, resets to 4 KBytes.
			if (!isInRange(getParameters().getValue("p_pcie_exp_rom_bar_size", String.class).toString(), pcie_exp_bar_size_pd))
				((PCIECompilerCoreParameters) parameters).setValue("p_pcie_exp_rom_bar_size", "4 KBytes - 12 bits");
			
			// Add the Root Port / Expansion ROM warning
			bRootPort = getParameters().getP_pcie_port_type().equals("Root Port");
			// The port type is read again here. A Root Port with an expansion ROM only gets a
			// warning, and the ROM stays in use.
			if (bRootPort) {
				addWarningMessage("Expansion ROM should not be used in Root port mode", EMessageID.ValidationRelated);
			}
		} else {
			// An unused ROM has its size locked at N/A.
			pcie_exp_bar_size_pd.setEnabled(false);
			ranges.clear();
			ranges.add(rangeNA1);
			pcie_exp_bar_size_pd.setLegalRanges(ranges);
			((PCIECompilerCoreParameters) parameters).setP_pcie_exp_rom_bar_size("N/A");
		}

	  	return true;
	}

    /**
     * Update the legal internal clock options and their enabled state
     */
    private boolean updateInternalClk() {
        IParameterDescriptorInstance pcie_internal_clock_pd = getParameterDescriptor("p_pcie_internal_clock");
        // Hard IP branches on rate and lane count, and at non-Gen1 x4 also on the application
        // interface. Soft IP branches on lane count and PHY.
        if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("1")) {
            if (getParameters().getP_pcie_rate().equals("Gen1 (2.5 Gbps)")) {
                pcie_internal_clock_pd.setEnabled(true);
                // The lane count is read as the enum and compared by its text, ignoring case.
                if (getParameters().getValue("p_pcie_number_of_lanes", IPCIECompilerCoreParameters.ELaneOptions.class).toString()
                        .equalsIgnoreCase(IPCIECompilerCoreParameters.ELaneOptions.x1.toString())) {
                    // Gen1 x1 is the one hard IP case that unlocks the clock, offering 62.5 or 125
                    // MHz; any other value resets to 125 MHz.
                    pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x1));
                    if (!isInRange(getParameters().getValue("p_pcie_internal_clock", String.class).toString(), pcie_internal_clock_pd)) {
                        ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_internal_clock", "125 MHz");
                    }
                } else if (getParameters().getValue("p_pcie_number_of_lanes", IPCIECompilerCoreParameters.ELaneOptions.class).toString()
                        .equalsIgnoreCase(IPCIECompilerCoreParameters.ELaneOptions.x4.toString())) {
                    // Gen1 x4 gets the single locked 125 MHz option.
                    pcie_internal_clock_pd.setEnabled(false);
                    pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x4));
                    if (!isInRange(getParameters().getValue("p_pcie_internal_clock", String.class).toString(), pcie_internal_clock_pd)) {
                        ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_internal_clock", "125 MHz");
                    }
                } else {
                    // Gen1 with any other width, such as x8, also gets the single locked 125 MHz
                    // option.
                    pcie_internal_clock_pd.setEnabled(false);
                    pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x4));
                    if (!isInRange(getParameters().getValue("p_pcie_internal_clock", String.class).toString(), pcie_internal_clock_pd)) {
                        ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_internal_clock", "125 MHz");
                    }
                }
            } else {

                // Non-Gen1 rates: x1 is locked at 125 MHz with a reset. The other width cases
                // below set a list but do not reset the stored clock.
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
                    // At x4, AvalonST128 gets 125 MHz and any other interface 250 MHz.
                    // updateApplicationInterface may rewrite this pair later in validate.
                    if (getParameters().getValue("p_pcie_app_signal_interface", IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.class)
                            .toString()
                            .equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST128.toString())) {
                        pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x4));
                    } else {
                        pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x8));
                    }
                } else {
                    // Remaining widths get the single 250 MHz option; the enabled state is left as
                    // it was.
                    pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x8));
                }
            }
        } else {
            // Soft IP x1. Transceiver PHYs lock 125 MHz; the PHY string tested next depends on its
            // transceiver clock; other PHY strings keep a two-value choice.
            if (getParameters().getP_pcie_number_of_lanes().equals(IPCIECompilerCoreParameters.ELaneOptions.x1)) {
                // For the transceiver PHY strings listed, soft IP x1 locks the clock at 125 MHz.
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
                    // For that one PHY string, a 100 MHz transceiver clock allows 62.5 or 125 MHz,
                    // while 125 or 156.25 MHz lock 125 MHz. Any other clock text leaves the
                    // descriptor unchanged.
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
                    // Other PHY strings keep the 62.5 or 125 MHz choice, defaulting to 125 MHz.
                    pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x1));
                    if (!isInRange(getParameters().getValue("p_pcie_internal_clock", String.class).toString(), pcie_internal_clock_pd)) {
                        ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_internal_clock", "125 MHz");
                    }
                    pcie_internal_clock_pd.setEnabled(true);
                }

                // Every soft IP x1 configuration gets this info message, whatever the PHY.
                addInfoMessage(MVCConstants.getResourceString("PCIE_x1_ORDERING_CODE.Message"), EMessageID.ValidationRelated);

            } else if (getParameters().getP_pcie_number_of_lanes().equals(IPCIECompilerCoreParameters.ELaneOptions.x4)) {
                // Soft IP x4 locks 125 MHz after the x4 info message.
                addInfoMessage(MVCConstants.getResourceString("PCIE_x4_ORDERING_CODE.Message"), EMessageID.ValidationRelated);
                pcie_internal_clock_pd.setEnabled(false);
                pcie_internal_clock_pd.setLegalRanges(getClkFrequency(MVCConstants.INTERNAL_CLOCK_OPTIONS_x4));
                if (!isInRange(getParameters().getValue("p_pcie_internal_clock", String.class).toString(), pcie_internal_clock_pd)) {
                    ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_internal_clock", "125 MHz");
                }
            } else if (getParameters().getP_pcie_number_of_lanes().equals(IPCIECompilerCoreParameters.ELaneOptions.x8)) {
                // Soft IP x8 locks 250 MHz. Other widths, such as x2, change nothing in this step.
                addInfoMessage(MVCConstants.getResourceString("PCIE_x8_ORDERING_CODE.Message"), EMessageID.ValidationRelated);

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
        // The checkbox for hard versus soft IP; its lock state and value are set by PHY below.
        IParameterDescriptorInstance enable_hip_pd = getParameterDescriptor("p_pcie_enable_hip");
        getParameters().getModuleCore().getDeviceFamily();

        // The five PHY strings in this test leave the choice to the user. Three other strings
        // force hard IP, and every remaining PHY forces soft IP, each with the checkbox locked.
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
        // Compares each saved transceiver key and value with the module core's current value,
        // ignoring case; the first difference ends the loop.
        Map<String, String> myMap = getParameters().getP_pcie_altgx_keyParameters_used();
        for (String key : myMap.keySet()) {
            if (!(myMap.get(key).equalsIgnoreCase(getParameters().getModuleCore().getValueString(key)))) {
                result = false;
                break;
            }
        }
        // The extension may be absent; each path below checks for null before calling it.
        IMegawizardGenerateQmegawizFiles qmegawizFilesExtension = getParameters().getModuleCore()
                .getExtension(IMegawizardGenerateQmegawizFiles.class);
        // A mismatch warns and passes true to forceUpdate; a match passes false. The step returns
        // true either way, so it never makes validate fail.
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

        return true;
    }

	private boolean updateApplicationInterface() {
		// Descriptor for the application interface. Its list and lock state depend on hard IP, the
		// underSOPCBuilder flow, rate, width and PHY.
		IParameterDescriptorInstance pcie_app_interface = getParameterDescriptor("p_pcie_app_signal_interface");

        // 0. List containing all the ranges objects for application interface
		List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();

        // 1. Ranges for application interface
        ParameterDescriptor.Range rangeAvalonST256 = new ParameterDescriptor.Range(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST256,IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST256);
        // One Range per interface enum value; the lists below are built from these instances.
        ParameterDescriptor.Range rangeAvalonST128 = new ParameterDescriptor.Range(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST128,IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST128);
        ParameterDescriptor.Range rangeAvalonST = new ParameterDescriptor.Range(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST,IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST);
        ParameterDescriptor.Range rangeAvalonMM = new ParameterDescriptor.Range(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonMM,IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonMM);
        ParameterDescriptor.Range rangeLegacy = new ParameterDescriptor.Range(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.Legacy,IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.Legacy);
        ParameterDescriptor.Range rangeTLBypass = new ParameterDescriptor.Range(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass,IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass);

		// Soft IP: the underSOPCBuilder flow pins a locked AvalonMM. Otherwise AvalonST is
		// offered, together with Legacy except on one PHY string.
		if(((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("0")){
			if(((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder()){
				pcie_app_interface.setEnabled(false);
				ranges.add(rangeAvalonMM);
				pcie_app_interface.setLegalRanges(ranges);
				((PCIECompilerCoreParameters) parameters).setValue("p_pcie_app_signal_interface", EAppSignalInterfaceOptions.AvalonMM);
			}else{
    			// Outside the underSOPCBuilder flow the combo is editable. The out-of-range
    			// fallback follows the same PHY test as the Legacy entry: AvalonST where Legacy is
    			// missing, Legacy elsewhere.
    			pcie_app_interface.setEnabled(true);
    			ranges.add(rangeAvalonST);
    			//Cyclone IV GX doesn't support Legacy
    			if(!getParameters().getP_pcie_phy().equals("Cyclone IV GX"))
    				ranges.add(rangeLegacy);
    			//add the range and set legalRanges
    			pcie_app_interface.setLegalRanges(ranges);
    			//check whether current value is in the legalRanges
    			if (!isInRange(getParameters().getValue("p_pcie_app_signal_interface", EAppSignalInterfaceOptions.class).toString(), pcie_app_interface))
    				((PCIECompilerCoreParameters) parameters).setValue("p_pcie_app_signal_interface", getParameters().getP_pcie_phy().equals("Cyclone IV GX") ? EAppSignalInterfaceOptions.AvalonST : EAppSignalInterfaceOptions.Legacy);
			}
	        // ======  2. test_out width ======
	        IParameterDescriptorInstance pcie_test_out_width = getParameterDescriptor("p_pcie_test_out_width");
	        // test_out width for soft IP: x8 offers None, 9 or 128 bits; other widths offer None,
	        // 9 or 512 bits. Anything else resets to 9 bits.
	        List<IParameterDescriptor.Range> test_out_width_range = new Vector<IParameterDescriptor.Range>();
			ParameterDescriptor.Range rangeNone  = new ParameterDescriptor.Range("None","None");
			ParameterDescriptor.Range range9bits = new ParameterDescriptor.Range("9 bits","9 bits");
			ParameterDescriptor.Range range128bits  = new ParameterDescriptor.Range("128 bits","128 bits");
			ParameterDescriptor.Range range512bits  = new ParameterDescriptor.Range("512 bits","512 bits");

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
			// Hard IP: the underSOPCBuilder flow pins AvalonMM. Otherwise TLBypass is listed first
			// when its enable flag is "1", followed by choices that depend on rate and width.
			if(((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder()){
				pcie_app_interface.setEnabled(false);
				ranges.add(rangeAvalonMM);
				pcie_app_interface.setLegalRanges(ranges);
				((PCIECompilerCoreParameters) parameters).setValue("p_pcie_app_signal_interface", EAppSignalInterfaceOptions.AvalonMM);
			}else{
				//Add TL bypass since p_pcie_enable_tl_bypass_mode is enabled
				if(((PCIECompilerCoreParameters) parameters).getP_pcie_enable_tl_bypass_mode().equals("1"))
					ranges.add(rangeTLBypass);
				// Fetched here because some interface choices below also set the internal clock
				// list and value, overriding what updateInternalClk set earlier in validate.
				IParameterDescriptorInstance pcie_internal_clock_pd = getParameterDescriptor("p_pcie_internal_clock");
				// Gen1 x8 on two PHY strings gets only AvalonST128. Gen1 x8 elsewhere adds
				// AvalonST and ties the internal clock to the choice: 250 MHz for AvalonST, 125
				// MHz otherwise. Other widths get AvalonST.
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
							// The internal clock is locked and written without a range check, so
							// the interface choice alone decides it.
							pcie_internal_clock_pd.setEnabled(false);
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
					// Gen2: x1 gets AvalonST. x4 gets AvalonST and AvalonST128, except on one PHY
					// string, which gets only AvalonST128. Other widths depend on the PHY.
					if(getParameters().getValue("p_pcie_number_of_lanes",ELaneOptions.class).toString().equalsIgnoreCase(ELaneOptions.x1.toString())){//Lane x1
						ranges.add(rangeAvalonST);
						pcie_app_interface.setLegalRanges(ranges);
						if (!isInRange(getParameters().getValue("p_pcie_app_signal_interface", EAppSignalInterfaceOptions.class).toString(), pcie_app_interface))
							((PCIECompilerCoreParameters) parameters).setValue("p_pcie_app_signal_interface", EAppSignalInterfaceOptions.AvalonST);
					}else if(getParameters().getValue("p_pcie_number_of_lanes",ELaneOptions.class).toString().equalsIgnoreCase(ELaneOptions.x4.toString())){//Lane x4
						if(!getParameters().getP_pcie_phy().equals("Arria II GZ"))
							ranges.add(rangeAvalonST);
						
						ranges.add(rangeAvalonST128);
						pcie_app_interface.setLegalRanges(ranges);
						if (!isInRange(getParameters().getValue("p_pcie_app_signal_interface", EAppSignalInterfaceOptions.class).toString(), pcie_app_interface))
							((PCIECompilerCoreParameters) parameters).setValue("p_pcie_app_signal_interface",  !getParameters().getP_pcie_phy().equals("Arria II GZ")? EAppSignalInterfaceOptions.AvalonST : EAppSignalInterfaceOptions.AvalonST128);
						
					}else{
						//Stratix V
						if(getParameters().getP_pcie_phy().equals("Stratix V GX") || getParameters().getP_pcie_phy().equals("Stratix V GX CVP")){
							// Other widths on the two PHY strings tested get AvalonST256 or
							// AvalonST128, defaulting to 256. Choosing 256 sets a 125 MHz internal
							// clock list and value.
							ranges.add(rangeAvalonST256);
							ranges.add(rangeAvalonST128);
							pcie_app_interface.setLegalRanges(ranges);
							if (!isInRange(getParameters().getValue("p_pcie_app_signal_interface", EAppSignalInterfaceOptions.class).toString(), pcie_app_interface))
								((PCIECompilerCoreParameters) parameters).setValue("p_pcie_app_signal_interface",  EAppSignalInterfaceOptions.AvalonST256);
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
				// The combo is unlocked only when more than one choice remains, TLBypass included.
				// Example: Gen1 x4 without TL bypass has one entry and is locked.
				if(pcie_app_interface.getLegalRanges().size() > 1) pcie_app_interface.setEnabled(true);
				else pcie_app_interface.setEnabled(false);
			}
	        // ======  2. test_out width ======
	        IParameterDescriptorInstance pcie_test_out_width = getParameterDescriptor("p_pcie_test_out_width");
	        // Hard IP test_out width offers None, 9 or 64 bits at every width, resetting anything
	        // else to 9 bits.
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

    private boolean updateGeneralCapabilities() {
        IParameterDescriptorInstance pcie_tag_supported = getParameterDescriptor("p_pcie_tag_supported");
        IParameterDescriptorInstance pcie_enable_completion_timeout_disable = getParameterDescriptor("p_pcie_enable_completion_timeout_disable");
        IParameterDescriptorInstance pcie_completion_timeout = getParameterDescriptor("p_pcie_completion_timeout");
        IParameterDescriptorInstance pcie_dll_active_report_support = getParameterDescriptor("p_pcie_dll_active_report_support");
        IParameterDescriptorInstance pcie_surprise_down_error_support = getParameterDescriptor("p_pcie_surprise_down_error_support");
        IParameterDescriptorInstance pcie_use_crc_forwarding = getParameterDescriptor("p_pcie_use_crc_forwarding");
        IParameterDescriptorInstance pcie_enable_function_msix_support = getParameterDescriptor("p_pcie_enable_function_msix_support");
        IParameterDescriptorInstance pcie_enable_slot_capability = getParameterDescriptor("p_pcie_enable_slot_capability");
        // Port type flags. The combined Endpoint / Root Port mode is grouped with Root Port for
        // several capabilities below.
        boolean bNativeEndpointRootPort = getParameters().getP_pcie_port_type().equals("Endpoint / Root Port");
        boolean bLegacyEndpoint = getParameters().getP_pcie_port_type().equals("Legacy Endpoint");
        boolean bNativeEndpoint = getParameters().getP_pcie_port_type().equals("Native Endpoint");
        boolean bRootPort = getParameters().getP_pcie_port_type().equals("Root Port");

        // Soft IP clears and locks six capability flags and the completion timeout, then chooses
        // tag counts by lane width.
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
            // x8 offers 4 to 32 tags and resets any other value to 32; other widths offer 4 to 256
            // with no reset.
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

            // Resource string "0" means the ranges below are computed here. Any other value skips
            // them and only unlocks the DLL-active and surprise-down options, leaving their values
            // alone.
            if (MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("0")) {
                // Root Port and the combined mode may set DLL-active reporting and surprise-down
                // errors; endpoints have both cleared and locked.
                if (bRootPort || bNativeEndpointRootPort) {
                    pcie_dll_active_report_support.setEnabled(true);
                    pcie_surprise_down_error_support.setEnabled(true);
                } else {
                    ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_surprise_down_error_support", false);
                    pcie_surprise_down_error_support.setEnabled(false);
                    ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_dll_active_report_support", false);
                    pcie_dll_active_report_support.setEnabled(false);
                }
                // Hard IP tags are 32 or 64, with 32 as the fallback.
                pcie_tag_supported.setLegalRanges(getTagOptions(MVCConstants.HIP_TAG_OPTIONS));
                pcie_tag_supported.setEnabled(true);
                if (!isInRange(getParameters().getValue("p_pcie_tag_supported", Integer.class).toString(), pcie_tag_supported))
                    ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_tag_supported", 32);

                // Versions 2.0 and 2.1 get the eight completion timeout ranges. Endpoints have
                // timeout-disable written true and locked; other port types may change it.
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

                    if (bNativeEndpoint || bLegacyEndpoint) {
                        ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_enable_completion_timeout_disable", true);
                        pcie_enable_completion_timeout_disable.setEnabled(false);
                    } else pcie_enable_completion_timeout_disable.setEnabled(true);


                    if (!isInRange(getParameters().getValue("p_pcie_completion_timeout", String.class).toString(), pcie_completion_timeout))
                        ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_completion_timeout", "NONE");


                    // The underSOPCBuilder flow narrows the timeout to a locked NONE and forces
                    // timeout-disable to true.
                    if (((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder()) {
                        List<IParameterDescriptor.Range> rangesCpltTimeout = new Vector<IParameterDescriptor.Range>();
                        // "None" upper-cased gives "NONE", the same text as the first entry of the
                        // full list.
                        rangesCpltTimeout.add((new ParameterDescriptor.Range("None".toUpperCase(), "None".toUpperCase())));
                        pcie_completion_timeout.setLegalRanges(rangesCpltTimeout);

                        ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_completion_timeout", "None".toUpperCase());
                        pcie_completion_timeout.setEnabled(false);

                        ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_enable_completion_timeout_disable", true);
                        pcie_enable_completion_timeout_disable.setEnabled(false);

                    }
                } else {
                    // Earlier versions get only NONE, with timeout-disable written false and
                    // locked.
                    List<IParameterDescriptor.Range> rangesCompTimeout = new Vector<IParameterDescriptor.Range>();
                    rangesCompTimeout.add((new ParameterDescriptor.Range("None".toUpperCase(), "None".toUpperCase())));
                    pcie_completion_timeout.setLegalRanges(rangesCompTimeout);
                    //setting Completion Timeout Range value
                    ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_completion_timeout", "None".toUpperCase());
                    ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_enable_completion_timeout_disable", false);
                    pcie_enable_completion_timeout_disable.setEnabled(false);
                    pcie_completion_timeout.setEnabled(false);
                }

                // Sets the final lock state of the timeout combo: it is unlocked only while
                // timeout-disable is true outside the underSOPCBuilder flow. The first else pairs
                // with the inner flow test, the second with the outer flag test. Example: version
                // 1.1 wrote the flag false above, so the combo ends locked.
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

            // Root types lose MSI-X support, written false and locked, and may set the slot
            // capability. Endpoints may set MSI-X, while their slot capability is cleared and
            // locked.
            if (bRootPort || bNativeEndpointRootPort) {
                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_enable_function_msix_support", false);
                pcie_enable_function_msix_support.setEnabled(false);
                pcie_enable_slot_capability.setEnabled(true);
            } else {
                pcie_enable_function_msix_support.setEnabled(true);
                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_enable_slot_capability", false);
                pcie_enable_slot_capability.setEnabled(false);
            }

            // The BIR choices for the MSI-X table and PBA are built from BARs 0 to 5, using the
            // values left by updatePortTypeAndBARs earlier in validate.
            List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
            for (int i = 0; i <= 5; i++) {
                boolean isPCIBARUsed = isBarUsed(i, parameters);
                boolean is64bitsBAR = false;
                // An odd BAR takes the 64-bit test from the even BAR below it; an even BAR tests
                // itself.
                if ((i > 0) && ((i == 1) || (i == 3) || (i == 5)))
                    is64bitsBAR = isBAR64Bit(i - 1, parameters);
                else
                    is64bitsBAR = isBAR64Bit(i, parameters);
                // An odd BAR above a 64-bit BAR is skipped, and a used 64-bit even BAR is listed
                // as its pair. Example: BAR0 64-bit and used, BAR1 N/A, BAR2 32-bit and used gives
                // the choices "1:0" and "2".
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
            // A stored BIR outside the list takes the first entry's low value. With no used BARs
            // the loop body does not run, and null is written.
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

            // The PBA BIR uses the same list object and the same first-entry fallback.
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

            // In the underSOPCBuilder flow, CRC forwarding and MSI-X are cleared and locked,
            // overriding the port-type settings above.
            if (getParameters().isP_pcie_underSOPCBuilder()) {
                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_use_crc_forwarding", false);
                pcie_use_crc_forwarding.setEnabled(false);

                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_enable_function_msix_support", false);
                pcie_enable_function_msix_support.setEnabled(false);

            }
        }

        // p_pcie_link_common_clock
        IParameterDescriptorInstance pcie_link_common_clock = getParameterDescriptor("p_pcie_link_common_clock");
        // Link common clock is forced true and locked when the rate match FIFO is off on the two
        // PHY strings tested. Otherwise it stays editable and its value is kept.
        if (getParameters().getValue("p_pcie_rate_match_fifo", Boolean.class).booleanValue() == false &&
                (getParameters().getP_pcie_phy().equals("Stratix II GX") || getParameters().getP_pcie_phy().equals("Arria GX"))) {
            ((PCIECompilerCoreParameters) parameters).setP_pcie_link_common_clock(true);
            pcie_link_common_clock.setEnabled(false);
        } else
            pcie_link_common_clock.setEnabled(true);

        // Runs after the slot capability flag may have been cleared above, so the detail
        // descriptor follows the final flag.
        updateSlotCapability();

        //p_pcie_ecrc_check and p_pcie_ecrc_generation
        IParameterDescriptorInstance pcie_ecrc_check = getParameterDescriptor("p_pcie_ecrc_check");
        IParameterDescriptorInstance pcie_ecrc_generation = getParameterDescriptor("p_pcie_ecrc_generation");

        // Advanced error reporting on unlocks both ECRC options, and also CRC forwarding for hard
        // IP outside the underSOPCBuilder flow. Reporting off clears and locks both ECRC options,
        // and for hard IP also CRC forwarding.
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

        // The MSI-X detail fields follow the support flag as it stands after the port-type and
        // flow rules above.
        updateMSIxCapabilities();

        //p_pcie_msi_message_requested
        IParameterDescriptorInstance p_pcie_msi_message_requested = getParameterDescriptor("p_pcie_msi_message_requested");

        // The underSOPCBuilder flow overrides any tag list set earlier with a single locked 16;
        // the stored tag value itself is not reset.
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
        // The slot capabilities field only changes its lock state; its value is kept either way.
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
        // All five MSI-X fields follow the one support flag; their values are kept when they are
        // locked.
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
     * Indexes 0 to 5 map to the matching prefetchable getter; any other index returns false.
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
     * A type counts as 64-bit when its first two characters are "64", ignoring case. Example:
     * "64-bit Prefetchable Memory" gives true, while "N/A" gives "N/" and false. A type string
     * shorter than two characters would make substring throw.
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
     * Indexes 0 to 5 map to the matching used-flag getter; any other index returns false.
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

    private boolean validateReadOnlyRegisters() {
        IParameterDescriptorInstance pcie_vendor_id_pd = getParameterDescriptor("p_pcie_vendor_id");
        // Only the exact text 0xFFFF, in any letter case, is flagged. The descriptor is marked as
        // related to the error, and an Error message names the register through a resource string.
        String currentValue = getParameters().getValue("p_pcie_vendor_id", String.class);
        if (currentValue.equalsIgnoreCase("0xFFFF")) {
            pcie_vendor_id_pd.setRelatedToError(true);
            addErrorMessage("Value specified for " + MVCConstants.getResourceString("PCI_Read_Only_Register_4") + " is out of legal range 0x0000 to 0xFFFE.", EMessageID.ValidationRelated);
        }

        IParameterDescriptorInstance pcie_subsystem_vendor_pd = getParameterDescriptor("p_pcie_subsystem_vendor_id");
        currentValue = getParameters().getValue("p_pcie_subsystem_vendor_id", String.class);
        if (currentValue.equalsIgnoreCase("0xFFFF")) {
            pcie_subsystem_vendor_pd.setRelatedToError(true);
            addErrorMessage("Value specified for " + MVCConstants.getResourceString("PCI_Read_Only_Register_5") + " is out of legal range 0x0000 to 0xFFFE.", EMessageID.ValidationRelated);
        }

        // Root Port locks the subsystem IDs and unlocks both base/limit registers. Endpoints do
        // the reverse and have the registers written to their disable values.
        boolean bRootPort = getParameters().getP_pcie_port_type().equals("Root Port");
        boolean bNativeEndpointRootPort = getParameters().getP_pcie_port_type().equals("Endpoint / Root Port");


        IParameterDescriptorInstance pcie_subsystem_pd = getParameterDescriptor("p_pcie_subsystem_device_id");
        IParameterDescriptorInstance pcie_iobaseAndlimit_pd = getParameterDescriptor("p_pcie_io_base_and_limit_register");
        IParameterDescriptorInstance pcie_membaseAndlimit_pd = getParameterDescriptor("p_pcie_mem_base_and_limit_register");

        if (bRootPort) {
            pcie_subsystem_pd.setEnabled(false);
            pcie_subsystem_vendor_pd.setEnabled(false);
            pcie_iobaseAndlimit_pd.setEnabled(true);
            pcie_membaseAndlimit_pd.setEnabled(true);
        } else {
            // The combined Endpoint / Root Port mode leaves both base/limit registers untouched,
            // neither reset nor relocked.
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
	
	private boolean updateBufferSetupPage()
	{
				
		//Sets legal ranges for "Maximum Payload Size".
		IParameterDescriptorInstance p_pcie_max_payload_size = getParameterDescriptor("p_pcie_max_payload_size");
		// The payload combo is unlocked in every flow; only its list changes.
		p_pcie_max_payload_size.setEnabled(true);
		List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
		// Soft IP offers 128 or 256 bytes in the underSOPCBuilder flow and up to 2 KBytes
		// otherwise. Hard IP in that flow also offers 128 or 256. Outside it the list depends on
		// the PHY string, and a PHY matching none of the tests gets an empty list.
		if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("0")) //Non-Hip
		{
			if (getParameters().isP_pcie_underSOPCBuilder()) // non-hip flow for SOPC;
			{
				ranges.add(new ParameterDescriptor.Range("128 Bytes","128 Bytes"));
				ranges.add(new ParameterDescriptor.Range("256 Bytes","256 Bytes"));
			}
			else //Non-Hip Flow for IP Toolbench
			{
				ranges.add(new ParameterDescriptor.Range("128 Bytes","128 Bytes"));
				ranges.add(new ParameterDescriptor.Range("256 Bytes","256 Bytes"));
				ranges.add(new ParameterDescriptor.Range("512 Bytes","512 Bytes"));
				ranges.add(new ParameterDescriptor.Range("1 KByte","1 KByte"));
				ranges.add(new ParameterDescriptor.Range("2 KBytes","2 KBytes"));
			}
		}
		else //Hip
		{
			if (getParameters().isP_pcie_underSOPCBuilder()) //Hip Flow for SOPC
			{
				ranges.add(new ParameterDescriptor.Range("128 Bytes","128 Bytes"));
				ranges.add(new ParameterDescriptor.Range("256 Bytes","256 Bytes"));
			}
			else // Hip Flow for Toolbench
			{
				if(getParameters().getP_pcie_phy().equals("Arria II GX"))
				{
					ranges.add(new ParameterDescriptor.Range("128 Bytes","128 Bytes"));
					ranges.add(new ParameterDescriptor.Range("256 Bytes","256 Bytes"));
				}
				else if(getParameters().getP_pcie_phy().equals("Cyclone IV GX"))
				{
					ranges.add(new ParameterDescriptor.Range("128 Bytes","128 Bytes"));
					ranges.add(new ParameterDescriptor.Range("256 Bytes","256 Bytes"));
				}
				else if(getParameters().getP_pcie_phy().equals("Stratix IV GX") || getParameters().getP_pcie_phy().equals("Stratix IV GX ES") || 
						getParameters().getP_pcie_phy().equals("Arria II GZ") || 
                        getParameters().getP_pcie_phy().equals("Stratix V GX") || 
                        getParameters().getP_pcie_phy().equals("Stratix V GX CVP"))
				{
					ranges.add(new ParameterDescriptor.Range("128 Bytes","128 Bytes"));
					ranges.add(new ParameterDescriptor.Range("256 Bytes","256 Bytes"));
					ranges.add(new ParameterDescriptor.Range("512 Bytes","512 Bytes"));
					ranges.add(new ParameterDescriptor.Range("1 KByte","1 KByte"));
					ranges.add(new ParameterDescriptor.Range("2 KBytes","2 KBytes"));
				}
				else if(getParameters().getP_pcie_phy().equals("HardCopy IV GX"))
				{
					// On this PHY string, Gen2 with x8 lanes caps the payload at 1 KByte.
					if(getParameters().getP_pcie_rate().equals("Gen2 (5.0 Gbps)") && getParameters().getP_pcie_number_of_lanes().equals(com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters.ELaneOptions.x8))
					{
						ranges.add(new ParameterDescriptor.Range("128 Bytes","128 Bytes"));
						ranges.add(new ParameterDescriptor.Range("256 Bytes","256 Bytes"));
						ranges.add(new ParameterDescriptor.Range("512 Bytes","512 Bytes"));
						ranges.add(new ParameterDescriptor.Range("1 KByte","1 KByte"));
					}else{
						ranges.add(new ParameterDescriptor.Range("128 Bytes","128 Bytes"));
						ranges.add(new ParameterDescriptor.Range("256 Bytes","256 Bytes"));
						ranges.add(new ParameterDescriptor.Range("512 Bytes","512 Bytes"));
						ranges.add(new ParameterDescriptor.Range("1 KByte","1 KByte"));
						ranges.add(new ParameterDescriptor.Range("2 KBytes","2 KBytes"));
					}
				}
			}
		}
		p_pcie_max_payload_size.setLegalRanges(ranges);
		// The stored text is passed straight to isInRange. Any payload outside the list resets to
		// 128 Bytes, the first entry of every non-empty list.
		if(!isInRange(getParameters().getValue("p_pcie_max_payload_size",String.class),p_pcie_max_payload_size))
			((PCIECompilerCoreParameters)parameters).setValue("p_pcie_max_payload_size", "128 Bytes");

		/////////////Set Legal Ranges for Pcie "p_pcie_virutal_channels"///////////////////
		IParameterDescriptorInstance pcie_virutal_channels_pd = getParameterDescriptor("p_pcie_virutal_channels");
		// The underSOPCBuilder flow and two PHY strings get a single locked virtual channel,
		// written as 1.
		if(getParameters().isP_pcie_underSOPCBuilder() || getParameters().getP_pcie_phy().equals("Arria II GX") || getParameters().getP_pcie_phy().equals("Cyclone IV GX"))
		{
			List<IParameterDescriptor.Range> range = new Vector<IParameterDescriptor.Range>();			
			range.add(new ParameterDescriptor.Range(1,1));
			pcie_virutal_channels_pd.setLegalRanges(range);
			((PCIECompilerCoreParameters)parameters).setValue("p_pcie_virutal_channels", 1);
			pcie_virutal_channels_pd.setEnabled(false);
		}
		else if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("0")) // Non-Hip for Toolbench
		{
			pcie_virutal_channels_pd.setEnabled(true);
			// Soft IP outside that flow offers 1 or 2 channels; only the x8 case resets an
			// unlisted count to 1.
			if(getParameters().getP_pcie_number_of_lanes().equals(com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters.ELaneOptions.x8))
			{
				List<IParameterDescriptor.Range> range = new Vector<IParameterDescriptor.Range>();			
				range.add(new ParameterDescriptor.Range(1,1));
				range.add(new ParameterDescriptor.Range(2,2));
				pcie_virutal_channels_pd.setLegalRanges(range);
				if(!isInRange(getParameters().getValue("p_pcie_virutal_channels",Integer.class).toString(), pcie_virutal_channels_pd))
					((PCIECompilerCoreParameters)parameters).setValue("p_pcie_virutal_channels",1);
			}else{
				List<IParameterDescriptor.Range> range = new Vector<IParameterDescriptor.Range>();			
				range.add(new ParameterDescriptor.Range(1,1));
				range.add(new ParameterDescriptor.Range(2,2));
				pcie_virutal_channels_pd.setLegalRanges(range);
			}
		}
		else // Hip
		{
			// Ranges are only set here when the rule-based XML is not in use.
			boolean isXMLUpgraded = MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("0");
			// True when the resource string is "0", the same value that makes
			// updateGeneralCapabilities compute its ranges in code. Any other value leaves the
			// channel descriptor as it was.
			if(isXMLUpgraded)
			{
				List<IParameterDescriptor.Range> range = new Vector<IParameterDescriptor.Range>();
				// Three PHY strings lock a single channel; the others offer 1 or 2. Any unlisted
				// count resets to 1.
				if(getParameters().getP_pcie_phy().equals("Stratix V GX") || getParameters().getP_pcie_phy().equals("Stratix V GX CVP") ||	
                   getParameters().getP_pcie_phy().equals("Arria II GZ"))
				{
					range.add(new ParameterDescriptor.Range(1,1));
					pcie_virutal_channels_pd.setLegalRanges(range);
					pcie_virutal_channels_pd.setEnabled(false);					
				}
				else
				{
					range.add(new ParameterDescriptor.Range(1,1));
					range.add(new ParameterDescriptor.Range(2,2));
					pcie_virutal_channels_pd.setLegalRanges(range);
					pcie_virutal_channels_pd.setEnabled(true);
				}
				
				if(!isInRange(getParameters().getValue("p_pcie_virutal_channels",Integer.class).toString(), pcie_virutal_channels_pd))
					((PCIECompilerCoreParameters)parameters).setValue("p_pcie_virutal_channels",1);
			}
		}

		/////////Set values for the performance options (Target and Initiator)/////////////////
		
		IParameterDescriptorInstance pd = getParameterDescriptor("p_pcie_auto_configure_retry_buffer");
		IParameterDescriptorInstance pcie_target_performance_preset = getParameterDescriptor("p_pcie_target_performance_preset");
		IParameterDescriptorInstance pcie_initiator_performance_preset = getParameterDescriptor("p_pcie_initiator_performance_preset");
		IParameterDescriptorInstance pd_retry_buffer_size = getParameterDescriptor("p_pcie_retry_buffer_size");
		IParameterDescriptorInstance pd_retry_fifo_depth = getParameterDescriptor("p_pcie_retry_fifo_depth");
		IParameterDescriptorInstance pcie_low_priority_virtual_channels_pd = getParameterDescriptor("p_pcie_low_priority_virtual_channels");
		// The low priority choices follow the channel count: 1 gives {0}, 2 gives {0, 2}, 3 gives
		// {0, 2, 3}, and 4 gives {0, 2, 3, 4}, so value 1 is never offered. Any other count gives
		// an empty list, and a null count throws when the switch unboxes it.
		pcie_low_priority_virtual_channels_pd.setLegalRanges(get_LPVC_range(getParameters().getValue("p_pcie_virutal_channels", Integer.class)));
		// Editable only above one channel; a value outside the list resets to 0.
		if(getParameters().getValue("p_pcie_virutal_channels",Integer.class)>1)
			pcie_low_priority_virtual_channels_pd.setEnabled(true);
		else
			pcie_low_priority_virtual_channels_pd.setEnabled(false);
		
		if(!isInRange(getParameters().getValue("p_pcie_low_priority_virtual_channels",Integer.class).toString(), pcie_low_priority_virtual_channels_pd))
			((PCIECompilerCoreParameters)parameters).setValue("p_pcie_low_priority_virtual_channels",0);

		// The underSOPCBuilder flag picks the buffer logic. Outside that flow, soft and hard IP
		// take different paths; inside it, one path handles both.
		if(!((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder()) // logic that applies for only non-SOPC toolbench. 
		{
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("0")) // RX Buffer options for non-hip flow.
			{
				// Soft IP unlocks the retry buffer fields and sizes the retry buffer now; it is
				// sized again at the end of this method.
				pd.setEnabled(true);
				pd_retry_buffer_size.setEnabled(true);
				pd_retry_fifo_depth.setEnabled(true);
				autoSetRetryBufferSize();
				
				//Legal Ranges for Pcie "target_performance_preset" and "initiator_performance_preset"			
				//Set Legal Range of both Performance options
				pcie_target_performance_preset.setEnabled(true);
				// For soft IP outside the underSOPCBuilder flow, target and initiator both offer
				// all four presets.
				List<IParameterDescriptor.Range> myranges = new Vector<IParameterDescriptor.Range>();
				myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Maximum, ERxPerformanceOptions.Maximum ));
				myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.High, ERxPerformanceOptions.High ));
				myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Medium, ERxPerformanceOptions.Medium ));
				myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Low, ERxPerformanceOptions.Low ));
				pcie_target_performance_preset.setLegalRanges(myranges);
				pcie_initiator_performance_preset.setEnabled(true);
				pcie_initiator_performance_preset.setLegalRanges(myranges);
				if(((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder())// conditioning Range for Initiator if it is a target only
				{
					myranges = new Vector<IParameterDescriptor.Range>();
					if(((PCIECompilerCoreParameters)parameters).getUiPCIDeviceMode().equals(EPCIDeviceMode.targetOnly))
					{
						myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Low, ERxPerformanceOptions.Low ));
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_initiator_performance_preset", ERxPerformanceOptions.Low);
						pcie_initiator_performance_preset.setEnabled(false);
					}
					else
					{
						myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Maximum, ERxPerformanceOptions.Maximum ));
						myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.High, ERxPerformanceOptions.High ));
						myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Medium, ERxPerformanceOptions.Medium ));
						myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Low, ERxPerformanceOptions.Low ));
						pcie_initiator_performance_preset.setEnabled(true);
					}
					pcie_initiator_performance_preset.setLegalRanges(myranges);
				}
				else
				{				
					// The initiator keeps all four presets and stays editable.
					myranges = new Vector<IParameterDescriptor.Range>();
					myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Maximum, ERxPerformanceOptions.Maximum ));
					myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.High, ERxPerformanceOptions.High ));
					myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Medium, ERxPerformanceOptions.Medium ));
					myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Low, ERxPerformanceOptions.Low ));
					pcie_initiator_performance_preset.setLegalRanges(myranges);	
					pcie_initiator_performance_preset.setEnabled(true);		
					pcie_initiator_performance_preset.setLegalRanges(myranges);
				}
				// A failure while loading or reading the table is printed, and validation carries
				// on with whatever credits were written before the failure.
				try 
				{
					autoSetRxBufferOptions();
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			else
			{ //Code for setting the HIP buffer options for HIP flow
				((PCIECompilerCoreParameters)parameters).setValue("p_pcie_auto_configure_retry_buffer", true);
				// Hard IP locks auto retry sizing on, a 16 KByte retry buffer and a FIFO depth of
				// 64. autoSetRetryBufferSize at the end of this method can replace the size with 8
				// KBytes for some PHYs.
				pd.setEnabled(false);
				((PCIECompilerCoreParameters)parameters).setValue("p_pcie_retry_buffer_size", "16 KBytes");
				pd_retry_buffer_size.setEnabled(false);
				((PCIECompilerCoreParameters)parameters).setValue("p_pcie_retry_fifo_depth", 64);
				pd_retry_fifo_depth.setEnabled(false);
				// Payload size in bytes for the preset rules below; the map turns the display text
				// into a number string for parseInt.
				int nMaxPayloadSize = Integer.parseInt((String)MVCConstants.BUFFER_SIZE_STRING2BYTES.get(getParameters().getP_pcie_max_payload_size().toString().trim()));
			
				// Two PHY strings list only High for the target. A target outside that list is
				// written as Maximum, which the mapping below pairs with Low. Both combos end
				// locked.
				if (getParameters().getP_pcie_phy().equals("Arria II GX") || getParameters().getP_pcie_phy().equals("Cyclone IV GX"))
				{
					// For these devices the only RX buffer option is HIGH
					pcie_target_performance_preset.setEnabled(true);
					List<IParameterDescriptor.Range> myranges = new Vector<IParameterDescriptor.Range>();
					myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.High, ERxPerformanceOptions.High ));
					pcie_target_performance_preset.setLegalRanges(myranges);
					// set the value of the target performance preset to maximum if needed
					if(!isInRange(getParameters().getValue("p_pcie_target_performance_preset", ERxPerformanceOptions.class).toString(), pcie_target_performance_preset))
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_target_performance_preset", ERxPerformanceOptions.Maximum);

					// The initiator is derived from the target: Maximum gives Low, High gives
					// High, Medium gives Maximum, and Low leaves the initiator as it was.
					pcie_initiator_performance_preset.setEnabled(false);
					// set the initiator value accordingly;
					if(parameters.getP_pcie_target_performance_preset().toString().equals(ERxPerformanceOptions.Maximum.toString()))
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_initiator_performance_preset", ERxPerformanceOptions.Low);
					else if(parameters.getP_pcie_target_performance_preset().toString().equals(ERxPerformanceOptions.High.toString()))
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_initiator_performance_preset", ERxPerformanceOptions.High);
					else if(parameters.getP_pcie_target_performance_preset().toString().equals(ERxPerformanceOptions.Medium.toString()))
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_initiator_performance_preset", ERxPerformanceOptions.Maximum);
					pcie_target_performance_preset.setEnabled(false);
					pcie_initiator_performance_preset.setEnabled(false);
				}
				else if(getParameters().getP_pcie_phy().equals("Stratix IV GX") || getParameters().getP_pcie_phy().equals("Stratix IV GX ES") || 
						getParameters().getP_pcie_phy().equals("Arria II GZ") ||
						getParameters().getP_pcie_phy().equals("HardCopy IV GX") || getParameters().getP_pcie_phy().equals("Stratix V GX")
                        || getParameters().getP_pcie_phy().equals("Stratix V GX CVP"))
				{
					// Payloads of 128 or 256 bytes write Maximum to both presets and lock them.
					if(nMaxPayloadSize==128||nMaxPayloadSize==256)
					{
						//Maximum payload size is 128 or 256 bytes, then set Target and Initiator Control to "Maximum"
						//set the values to maximum now
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_target_performance_preset", ERxPerformanceOptions.Maximum);
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_initiator_performance_preset", ERxPerformanceOptions.Maximum);
						pcie_target_performance_preset.setEnabled(false);
						pcie_initiator_performance_preset.setEnabled(false);
					}
					else if(nMaxPayloadSize==512||nMaxPayloadSize==1024||nMaxPayloadSize==2048)
					{
						
						
						//If Maximum Payload Size Options is selected at 512, 1K, 2K, then TARGET control options of Maximum, High and Medium are applicable 
						// at 512 (except HardCopy IV GX), both controls are set to Maximum and disabled
						
						if(nMaxPayloadSize==512&&!getParameters().getP_pcie_phy().equals("HardCopy IV GX")){
							((PCIECompilerCoreParameters)parameters).setValue("p_pcie_target_performance_preset", ERxPerformanceOptions.Maximum);
							((PCIECompilerCoreParameters)parameters).setValue("p_pcie_initiator_performance_preset", ERxPerformanceOptions.Maximum);
							pcie_target_performance_preset.setEnabled(false);
							pcie_initiator_performance_preset.setEnabled(false);
						}
						else{
							// Payloads of 1 or 2 KBytes, and 512 on the one PHY string excluded
							// above, make the target editable among Maximum, High and Medium. The
							// initiator follows by the same mapping as above.
							pcie_target_performance_preset.setEnabled(true);
							List<IParameterDescriptor.Range> myranges = new Vector<IParameterDescriptor.Range>();
							myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Maximum, ERxPerformanceOptions.Maximum));
							myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.High, ERxPerformanceOptions.High));
							myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Medium, ERxPerformanceOptions.Medium ));
							pcie_target_performance_preset.setLegalRanges(myranges);
							// set the value of the target performance preset to maximum if needed
							if(!isInRange(getParameters().getValue("p_pcie_target_performance_preset", ERxPerformanceOptions.class).toString(), pcie_target_performance_preset))
								((PCIECompilerCoreParameters)parameters).setValue("p_pcie_target_performance_preset", ERxPerformanceOptions.Maximum);
							
							//the initiator control follows the target control
							pcie_initiator_performance_preset.setEnabled(false);
							// set the initiator value accordingly;
							if(parameters.getP_pcie_target_performance_preset().toString().equals(ERxPerformanceOptions.Maximum.toString()))
								((PCIECompilerCoreParameters)parameters).setValue("p_pcie_initiator_performance_preset", ERxPerformanceOptions.Low);
							else if(parameters.getP_pcie_target_performance_preset().toString().equals(ERxPerformanceOptions.High.toString()))
								((PCIECompilerCoreParameters)parameters).setValue("p_pcie_initiator_performance_preset", ERxPerformanceOptions.High);
							else if(parameters.getP_pcie_target_performance_preset().toString().equals(ERxPerformanceOptions.Medium.toString()))
								((PCIECompilerCoreParameters)parameters).setValue("p_pcie_initiator_performance_preset", ERxPerformanceOptions.Maximum);														
						}
					}
				}
				try 
				{
					// Hard IP credits come from the table file named by the HIP resource key, or
					// from a custom file.
					autoSetHIPRxBufferOptions();
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
		else // logic that applies for only SOPCBuilder. 
		{
			// The underSOPCBuilder flow keeps the target editable among four presets and writes a
			// locked High initiator before loading credits.
			pcie_target_performance_preset.setEnabled(true);
			List<IParameterDescriptor.Range> myranges = new Vector<IParameterDescriptor.Range>();
			myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Maximum, ERxPerformanceOptions.Maximum ));
			myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.High, ERxPerformanceOptions.High ));
			myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Medium, ERxPerformanceOptions.Medium ));
			myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Low, ERxPerformanceOptions.Low ));
			pcie_target_performance_preset.setLegalRanges(myranges);

			pcie_initiator_performance_preset.setEnabled(false);
			pcie_initiator_performance_preset.setLegalRanges(myranges);
			((PCIECompilerCoreParameters)parameters).setValue("p_pcie_initiator_performance_preset", ERxPerformanceOptions.High);				
			
			try 
			{
				autoSetRxBufferOptionsSOPC();
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		// Runs for every flow after the presets and credits, so its hard IP and PHY overrides are
		// applied last.
		autoSetRetryBufferSize();
		return true;
	}
    
     
    /** 
     * Automatically set the RxBuffer options based on the TargetPerformance, 
	 * InitiatorPerformance, MaxPayloadSize, PHYType and ECRCForward.   
     * @throws exception
     */
    private void autoSetHIPRxBufferOptions() throws Exception {
        
        String target_performance_preset = getParameters().getP_pcie_target_performance_preset().toString().trim();
        String initiator_performance_preset = getParameters().getP_pcie_initiator_performance_preset().toString().trim();
        // The payload becomes its byte count text so it can be compared with the max_payload_size
        // attributes.
        String max_payload_size = (String) MVCConstants.BUFFER_SIZE_STRING2BYTES.get(getParameters().getP_pcie_max_payload_size().toString().trim());
        // Spaces are removed so the PHY matches phy_type attributes written without spaces. The ES
        // variant is folded onto its base name through startsWith.
        String phy_type = getParameters().getP_pcie_phy().toString().replaceAll(" ", "");
        if(phy_type.startsWith("Stratix IV GX".replaceAll(" ", ""))) {
            phy_type = "Stratix IV GX".replaceAll(" ", "");
        }
        // At Gen2 with x8 lanes, the empty branch keeps the second tested PHY under its own name.
        // Otherwise that PHY is looked up under the first tested name's rows.
        if (getParameters().getP_pcie_rate().equals("Gen2 (5.0 Gbps)") && getParameters().getP_pcie_number_of_lanes().equals(IPCIECompilerCoreParameters.ELaneOptions.x8) == true) {
        }
        else if(phy_type.startsWith("HardCopy IV GX".replaceAll(" ", ""))) {
            phy_type = "Stratix IV GX".replaceAll(" ", "");
        }
        // ECRC forwarding as "1" or "0", matched against the ecrc_forward attribute and used to
        // pick the size formula below.
        String ecrc_forwarding = getParameters().isP_pcie_use_crc_forwarding()? "1" : "0";
        
        String TargetPerformance = "";
        String InitiatorPerformance = "";
        String PacketSize = "";
        String Phy = "";
        String ecrcForward = "";
        String DatasetId = "";
        
        //Data file load
        InputStream inStream = null;
        File customXMLFile;
        
        // A custom path of "0" or empty selects the resource inside the jar, parsed without
        // validation. Any other text is treated as a file path and parsed with validation on.
        if(getParameters().getP_pcie_custom_rx_buffer_xml().equals("0") || getParameters().getP_pcie_custom_rx_buffer_xml().equals(""))
        {
            // A null installation path, or one that is not a jar, makes the JarFile constructor
            // throw; the exception reaches the caller's catch.
            JarFile jarFile = new JarFile(getCoreInstallationPath());
            String szFilename = "altera/ipbu/pci_express/" + MVCConstants.getResourceString("PCIE_RxBuffer_HIP_Config_File"); 		    
    	       // A missing entry name makes getEntry return null, and getInputStream then throws.
    	       inStream = jarFile.getInputStream(jarFile.getEntry(szFilename));
    	       parseXmlFile(inStream,false);        
            jarFile.close();
        }
        else
        {
        customXMLFile = new File(getParameters().getP_pcie_custom_rx_buffer_xml().trim());
        inStream = new FileInputStream(customXMLFile);
        // With validation on, a schema error calls MyErrorHandler.error. That handler resets the
        // path to "0" and reruns the matching autoSet method inside this parse.
        parseXmlFile(inStream,true);
        inStream.close();
        }
        
        // Reads the table left by parseXmlFile; after a failed parse dom is null and this line
        // throws.
        Element docEle = dom.getDocumentElement();

        // Every pcie_config row is compared. When several match, the last one's dataset_id wins;
        // with no match, DatasetId stays empty.
        NodeList nl = docEle.getElementsByTagName("pcie_config");
        if (nl != null && nl.getLength() > 0) {
            for (int i = 0; i < nl.getLength(); i++) {
                Element el = (Element) nl.item(i);
                
                //Get parameter values from each XML node
                TargetPerformance = el.getAttribute("target_performance");
                InitiatorPerformance = el.getAttribute("initiator_performance");
                PacketSize = el.getAttribute("max_payload_size");
                Phy =el.getAttribute("phy_type");
                ecrcForward = el.getAttribute("ecrc_forward");
                //Compare current XML node with core settings.
                if(TargetPerformance.equalsIgnoreCase(target_performance_preset) &&
                   InitiatorPerformance.equalsIgnoreCase(initiator_performance_preset) &&
                   PacketSize.equalsIgnoreCase(max_payload_size) &&
                   Phy.equalsIgnoreCase(phy_type) &&
                   ecrcForward.equalsIgnoreCase(ecrc_forwarding))
                {
                    DatasetId = el.getAttribute("dataset_id");
                }
                    
            }
        }
        
        //Find RX buffer setting.
        nl = docEle.getElementsByTagName("rx_buffer_setting");
        // Each rx_buffer_setting row whose id equals DatasetId is applied in turn, so a later
        // duplicate overwrites an earlier one.
        if (nl != null && nl.getLength() > 0) {
            for (int i = 0; i < nl.getLength(); i++) {
                
                Element el = (Element) nl.item(i);                
                if(el.getAttribute("id").equalsIgnoreCase(DatasetId))
                {
                
               	 // A single pass with j = 0 writes only the vc0 names. Each used-space value is
               	 // the credit times 16, the total header credit is nph + ph + ch (e.g. 54 + 50 + 0
               	 // = 104), and the nonposted data credit is written as 0.
               	 for(int j=0;j < 1;j++)
                 {
  		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_posted_header_credit_vc"+j, Integer.parseInt(el.getAttribute("ph")));
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_posted_header_used_space_vc"+j, Integer.parseInt(el.getAttribute("ph")) * 16);
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_posted_data_credit_vc"+j, Integer.parseInt(el.getAttribute("pd")));
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_posted_data_used_space_vc"+j, Integer.parseInt(el.getAttribute("pd")) * 16);
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_nonposted_header_credit_vc"+j, Integer.parseInt(el.getAttribute("nph")));
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_nonposted_header_used_space_vc"+j, Integer.parseInt(el.getAttribute("nph")) * 16);
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_nonposted_data_credit_vc"+j, 0);
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_completion_header_credit_vc"+j, Integer.parseInt(el.getAttribute("ch")));
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_completion_header_used_space_vc"+j, Integer.parseInt(el.getAttribute("ch")) * 16);
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_completion_data_credit_vc"+j, Integer.parseInt(el.getAttribute("cd")));            
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_completion_data_used_space_vc"+j, Integer.parseInt(el.getAttribute("cd")) * 16);            
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_total_header_credit_vc"+j, Integer.parseInt(el.getAttribute("nph")) + Integer.parseInt(el.getAttribute("ph"))+ Integer.parseInt(el.getAttribute("ch"))); 
		               
		               String szRxBufferSize;
		               int rxBufferSize = 0;
		               // Without ECRC forwarding every credit weighs 16; with it, the two header
		               // credits ph and nph weigh 24. Example with ph 50, pd 360, nph 54, ch 0, cd
		               // 0: 464 × 16 = 7424 bytes without forwarding, or 1200 + 5760 + 1296 = 8256
		               // bytes with it.
		               if(ecrc_forwarding.equals("0"))
		               {
           				//Calculate VC size  
		                 rxBufferSize = 
		                	  Integer.parseInt(el.getAttribute("ph")) * 16 +
		                	  Integer.parseInt(el.getAttribute("pd")) * 16 +
		                	  Integer.parseInt(el.getAttribute("nph")) * 16 + 
		                	  Integer.parseInt(el.getAttribute("ch")) * 16 + 
		                	  Integer.parseInt(el.getAttribute("cd")) * 16;		                 
		                 // Looks up a display string for the exact byte count. When the map has
		                 // none, the text becomes the number plus " Bytes", e.g. "7424 Bytes".
		                 szRxBufferSize = (String) MVCConstants.BUFFER_SIZE_BYTES2STRING.get(""+rxBufferSize);
		                 if(szRxBufferSize == null) szRxBufferSize = ""+rxBufferSize+" Bytes";
		               }
		               else
		               {
		                 //Calculate VC size                          
		                 rxBufferSize = 
		                	  Integer.parseInt(el.getAttribute("ph")) * 24 +
		                	  Integer.parseInt(el.getAttribute("pd")) * 16 +
		                	  Integer.parseInt(el.getAttribute("nph")) * 24 + 
		                	  Integer.parseInt(el.getAttribute("ch")) * 16 + 
		                	  Integer.parseInt(el.getAttribute("cd")) * 16;
		                 
		                 szRxBufferSize = (String) MVCConstants.BUFFER_SIZE_BYTES2STRING.get(""+rxBufferSize);
		                 if(szRxBufferSize == null) szRxBufferSize = ""+rxBufferSize+" Bytes";
		                 
		               }
		               ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_rx_buffer_size_vc"+j, rxBufferSize);
		               ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_rx_buffer_size_string_vc"+j, szRxBufferSize);
                 }
                }
            }
        }
    }
    /**
     * Automatically set the Retry Buffer Size and the related descriptor states
     * based on the Max Payload Size and the core settings.
     */
    protected void autoSetRetryBufferSize()
    {
        // Both sizes are parsed before any change; the retry size read here is used only in the
        // manual branch.
        int nMaxPayloadSize = Integer.parseInt((String)MVCConstants.BUFFER_SIZE_STRING2BYTES.get(getParameters().getP_pcie_max_payload_size().toString().trim()));
        int nRetryBufferSize = Integer.parseInt((String)MVCConstants.BUFFER_SIZE_STRING2BYTES.get(getParameters().getP_pcie_retry_buffer_size().toString().trim()));
        IParameterDescriptorInstance pd = getParameterDescriptor("p_pcie_retry_buffer_size");

        // Auto sizing sets four times the payload, with a floor of 2048 bytes. Example: 256 bytes
        // gives 1024, raised to 2048; 1 KByte gives 4096.
        if (getParameters().isP_pcie_auto_configure_retry_buffer())
        {
            pd.setEnabled(false);
                
                String retryBytes = "" + (4 * nMaxPayloadSize);
                
                if (((4* nMaxPayloadSize < 2048))){
                    retryBytes = "2048";
                }
                
                String retryBufferSize = (String)MVCConstants.BUFFER_SIZE_BYTES2STRING.get(retryBytes);
                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_retry_buffer_size", retryBufferSize);
            }
            else
            {
               // Manual sizing stays editable. It adds an info message when the retry buffer is
               // smaller than the payload, and resets an unlisted size to twice the payload.
               pd.setEnabled(true);
               if (nRetryBufferSize < nMaxPayloadSize)
            {
                addInfoMessage(MVCConstants.getResourceString("PCIE_Max_Payload_And_Retry_Buffer.Message"), EMessageID.ValidationRelated);                }
            // The list doubles from twice the payload up to 16 KBytes. Example: a 512-byte payload
            // gives 1024 through 16384, five entries.
            List<IParameterDescriptor.Range> rangesRetryBuf = getRetryBufferSizeRange(getParameters().getP_pcie_max_payload_size().toString().trim());
                pd.setLegalRanges(rangesRetryBuf);
                
                if (!isInRange(getParameters().getP_pcie_retry_buffer_size().toString().trim(), pd))
                {
                    String sRetryBufferSize = "" + (2 * nMaxPayloadSize);
                String retryBufferSize = (String)MVCConstants.BUFFER_SIZE_BYTES2STRING.get(sRetryBufferSize);
                    ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_retry_buffer_size", retryBufferSize);                        
                }
            }

            // Hard IP outside the underSOPCBuilder flow overrides both branches above: auto sizing
            // on, 8 KBytes for two PHY strings and 16 KBytes otherwise, FIFO depth 64, all locked.
            if ((!((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder()))
            {
            if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("1"))
            {
                IParameterDescriptorInstance pd_retry_buffer_size = getParameterDescriptor("p_pcie_retry_buffer_size");
                IParameterDescriptorInstance pd_retry_fifo_depth = getParameterDescriptor("p_pcie_retry_fifo_depth");
                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_auto_configure_retry_buffer", true);
                pd.setEnabled(false);
                
                if (getParameters().getP_pcie_phy().equals("Stratix V GX") || getParameters().getP_pcie_phy().equals("Stratix V GX CVP"))
                {
                    ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_retry_buffer_size", "8 KBytes");
                }
                else
                {
                    ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_retry_buffer_size", "16 KBytes");
                }
                
                pd_retry_buffer_size.setEnabled(false);
                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_retry_fifo_depth", 64);
                pd_retry_fifo_depth.setEnabled(false);
            }
            }
            
            // Final override: this PHY string at Gen2 with x8 lanes forces auto sizing and 8
            // KBytes, both locked, in any flow.
            if (getParameters().getP_pcie_phy().equals("HardCopy IV GX") && getParameters().getP_pcie_rate().equals("Gen2 (5.0 Gbps)")
                    && getParameters().getP_pcie_number_of_lanes().equals(IPCIECompilerCoreParameters.ELaneOptions.x8))
            {
                IParameterDescriptorInstance pd_auto_retry_buffer_size = getParameterDescriptor("p_pcie_auto_configure_retry_buffer");
                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_auto_configure_retry_buffer", true);
                pd_auto_retry_buffer_size.setEnabled(false);
                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_retry_buffer_size", "8 KBytes");
                pd.setEnabled(false);
            }
            
    }
    /** 
     * Automatically set the RxBuffer options based on the TargetPerformance, 
     * InitiatorPerformance, MaxPayloadSize and NumLanes.
     * @throws exception
     */
    protected void autoSetRxBufferOptionsSOPC() throws Exception {
        
        String target_performance_preset = getParameters().getP_pcie_target_performance_preset().toString().trim();
        String initiator_performance_preset = getParameters().getP_pcie_initiator_performance_preset().toString().trim();
        String max_payload_size = (String) MVCConstants.BUFFER_SIZE_STRING2BYTES.get(getParameters().getP_pcie_max_payload_size().toString().trim());
        // Drops the first character of the lane option's text so the rest can be compared with the
        // lanes attribute.
        String num_lanes = getParameters().getP_pcie_number_of_lanes().toString().trim().substring(1);
        
        String TargetPerformance = "";
        String InitiatorPerformance = "";
        String PacketSize = "";
        String NumLane = "";
        String DatasetId = "";
        
        //Data file load
        InputStream inStream = null;
        File customXMLFile; 
        
        // Same source choice as the hard IP loader, but with the resource key for this flow.
        if(getParameters().getP_pcie_custom_rx_buffer_xml().equals("0") || getParameters().getP_pcie_custom_rx_buffer_xml().equals(""))
        {
            JarFile jarFile = new JarFile(getCoreInstallationPath());
            String szFilename = "altera/ipbu/pci_express/" + MVCConstants.getResourceString("PCIE_RxBuffer_SOPC_Config_File");            
            inStream = jarFile.getInputStream(jarFile.getEntry(szFilename));
            parseXmlFile(inStream,false);
            
            jarFile.close();
        }
        else
        {
            customXMLFile = new File(getParameters().getP_pcie_custom_rx_buffer_xml().trim());
            inStream = new FileInputStream(customXMLFile);
            parseXmlFile(inStream,true);
            inStream.close();
        }
        
        Element docEle = dom.getDocumentElement();

        // Rows match on target, initiator, payload and lanes; the last matching row's dataset_id
        // wins.
        NodeList nl = docEle.getElementsByTagName("pcie_config");
        if (nl != null && nl.getLength() > 0) {
            for (int i = 0; i < nl.getLength(); i++) {
                Element el = (Element) nl.item(i);
                
                //Get parameter values from each XML node
                TargetPerformance = el.getAttribute("target_performance");
                InitiatorPerformance = el.getAttribute("initiator_performance");
                PacketSize = el.getAttribute("max_payload_size");
                NumLane =el.getAttribute("lanes");
               //Compare current XML node with core settings.
                if(TargetPerformance.equalsIgnoreCase(target_performance_preset) &&
                   InitiatorPerformance.equalsIgnoreCase(initiator_performance_preset) &&
                   PacketSize.equalsIgnoreCase(max_payload_size) &&
                   NumLane.equalsIgnoreCase(num_lanes))
                {
                    DatasetId = el.getAttribute("dataset_id");
                }
                    
            }
        }
        
        //Find RX buffer setting.
        nl = docEle.getElementsByTagName("rx_buffer_setting");
        if (nl != null && nl.getLength() > 0) {
            for (int i = 0; i < nl.getLength(); i++) {
                
                Element el = (Element) nl.item(i);                
                if(el.getAttribute("id").equalsIgnoreCase(DatasetId))
                {
                
               	 // Writes the same vc0 credit names as the hard IP loader, with every credit
               	 // weighing 16 and no ECRC case.
               	 for(int j=0;j < 1;j++)
                 {
  		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_posted_header_credit_vc"+j, Integer.parseInt(el.getAttribute("ph")));
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_posted_header_used_space_vc"+j, Integer.parseInt(el.getAttribute("ph")) * 16);
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_posted_data_credit_vc"+j, Integer.parseInt(el.getAttribute("pd")));
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_posted_data_used_space_vc"+j, Integer.parseInt(el.getAttribute("pd")) * 16);
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_nonposted_header_credit_vc"+j, Integer.parseInt(el.getAttribute("nph")));
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_nonposted_header_used_space_vc"+j, Integer.parseInt(el.getAttribute("nph")) * 16);
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_nonposted_data_credit_vc"+j, 0);
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_completion_header_credit_vc"+j, Integer.parseInt(el.getAttribute("ch")));
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_completion_header_used_space_vc"+j, Integer.parseInt(el.getAttribute("ch")) * 16);
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_completion_data_credit_vc"+j, Integer.parseInt(el.getAttribute("cd")));            
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_completion_data_used_space_vc"+j, Integer.parseInt(el.getAttribute("cd")) * 16);            
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_total_header_credit_vc"+j, Integer.parseInt(el.getAttribute("nph")) + Integer.parseInt(el.getAttribute("ph"))+ Integer.parseInt(el.getAttribute("ch")));  		               
		                 //Calculate VC size
		                 int rxBufferSize = 
		                	  Integer.parseInt(el.getAttribute("ph")) * 16 +
		                	  Integer.parseInt(el.getAttribute("pd")) * 16 +
		                	  Integer.parseInt(el.getAttribute("nph")) * 16 + 
		                	  Integer.parseInt(el.getAttribute("ch")) * 16 + 
		                	  Integer.parseInt(el.getAttribute("cd")) * 16;
		                 String szRxBufferSize = (String) MVCConstants.BUFFER_SIZE_BYTES2STRING.get(""+rxBufferSize);
		                 if(szRxBufferSize == null) szRxBufferSize = ""+rxBufferSize+" Bytes";
		                 ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_rx_buffer_size_vc"+j, rxBufferSize);
		                 ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_rx_buffer_size_string_vc"+j, szRxBufferSize);
                 }
                }
            }
        }
    }
	
	protected void autoSetRxBufferOptions() throws Exception {
		
		// Get the current Target Performance Preset Setting
		String target_performance_preset = getParameters()
		.getP_pcie_target_performance_preset().toString().trim();
		
		// Get the current Initiator Performance Preset Setting
		String initiator_performance_preset = getParameters()
		.getP_pcie_initiator_performance_preset().toString().trim();
		
		//Get the current Max Payload Size Setting in Bytes
		String max_payload_size = (String) MVCConstants.BUFFER_SIZE_STRING2BYTES.get(
				getParameters()
				.getP_pcie_max_payload_size().toString().trim());
		
		// Lane option text minus its first character, compared with the lanes attribute.
		String num_lanes = getParameters().getP_pcie_number_of_lanes().toString().trim().substring(1);
		
		String TargetPerformance = "";
		String InitiatorPerformance = "";
		String PacketSize = "";
		String NumLane = "";
		String DatasetId = "";
		InputStream inStream = null;
		
		// if custom XML is provided use that  or else use default xml
		if(!getParameters().getP_pcie_custom_rx_buffer_xml().equals("0") && !getParameters().getP_pcie_custom_rx_buffer_xml().equals("")) {
			
			// The custom-file test is written the other way round from the other two loaders, but
			// it selects the same sources.
			File customXMLFile = new File(getParameters().getP_pcie_custom_rx_buffer_xml().trim());
			inStream = new FileInputStream(customXMLFile);
			parseXmlFile(inStream,true);
			inStream.close();
		} else {
			
			JarFile jarFile = new JarFile(getCoreInstallationPath());
			String szFilename = "altera/ipbu/pci_express/"+MVCConstants.getResourceString("PCIE_RxBuffer_Config_File");
			inStream = jarFile.getInputStream(jarFile.getEntry(szFilename));
			parseXmlFile(inStream,false);
			jarFile.close();
		}
		
		// Rows match on target, initiator, payload and lanes, as in the builder-flow loader; the
		// last match wins.
		Element docEle = dom.getDocumentElement();
		NodeList nl = docEle.getElementsByTagName("pcie_config");
		
		// Find the dataset id of the pcie_config matching the current settings
		if(nl != null && nl.getLength() > 0) {
			
			for(int i = 0 ; i < nl.getLength();i++) {
				
				Element el = (Element)nl.item(i);
				
				TargetPerformance = el.getAttribute("target_performance");
				InitiatorPerformance = el.getAttribute("initiator_performance");
				PacketSize = el.getAttribute("max_payload_size");
				NumLane = el.getAttribute("lanes");
				if(TargetPerformance.equalsIgnoreCase(target_performance_preset) && InitiatorPerformance.equalsIgnoreCase(initiator_performance_preset) &&
						PacketSize.equalsIgnoreCase(max_payload_size) && NumLane.equalsIgnoreCase(num_lanes)) {
					
					DatasetId = el.getAttribute("dataset_id");
						
					}	
			}	
		}
		
		nl = docEle.getElementsByTagName("rx_buffer_setting");
		
		// Apply the credit values of the rx_buffer_setting with that dataset id
		if(nl != null && nl.getLength() > 0) {
			
			for(int i = 0 ; i < nl.getLength(); i++) {
				
				Element el = (Element)nl.item(i);
					
				if(el.getAttribute("id").equalsIgnoreCase(DatasetId)) {
				
					// Single pass writing the vc0 names; every credit weighs 16 in the size sum.
					for(int j = 0; j < 1; j++) {
						
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_posted_header_credit_vc"+j, Integer.parseInt(el.getAttribute("ph")));
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_posted_header_used_space_vc"+j, Integer.parseInt(el.getAttribute("ph"))*16);
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_posted_data_credit_vc"+j, Integer.parseInt(el.getAttribute("pd")));
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_posted_data_used_space_vc"+j, Integer.parseInt(el.getAttribute("pd"))*16);
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_nonposted_header_credit_vc"+j, Integer.parseInt(el.getAttribute("nph")));
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_nonposted_header_used_space_vc"+j, Integer.parseInt(el.getAttribute("nph"))*16);
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_nonposted_data_credit_vc"+j, 0);
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_completion_header_credit_vc"+j, Integer.parseInt(el.getAttribute("ch")));
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_completion_header_used_space_vc"+j, Integer.parseInt(el.getAttribute("ch"))*16);
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_completion_data_credit_vc"+j, Integer.parseInt(el.getAttribute("cd")));
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_completion_data_used_space_vc"+j, Integer.parseInt(el.getAttribute("cd"))*16);
						
						//Total header credits are the sum of the header credit values
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_total_header_credit_vc"+j, Integer.parseInt(el.getAttribute("nph")) + 
												Integer.parseInt(el.getAttribute("ph")) + Integer.parseInt(el.getAttribute("ch")));
						
						//The buffer size is the sum total of all credit values * 16
						int rxBufferSize = Integer.parseInt(el.getAttribute("ph"))*16 + Integer.parseInt(el.getAttribute("pd"))*16 + 
								Integer.parseInt(el.getAttribute("nph"))*16 + Integer.parseInt(el.getAttribute("ch"))*16 + Integer.parseInt(el.getAttribute("cd"))*16 ;
						
						String szRxBufferSize = (String) MVCConstants.BUFFER_SIZE_BYTES2STRING.get(""+rxBufferSize);
						
						if(szRxBufferSize == null) 
							szRxBufferSize = ""+rxBufferSize + " Bytes";
						
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_rx_buffer_size_vc"+j, rxBufferSize);
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_rx_buffer_size_string_vc"+j, szRxBufferSize); 
						
					}
				} 
			}		
		}
	}

	/**
	 * Parses the stream into dom. A custom file is parsed with validation on; the default resource
	 * is parsed without it. On any parse failure the exception is printed and dom is left null.
	 * A custom file that fails validation leaves dom holding the default table loaded by the
	 * error handler.
	 */
	private void parseXmlFile(InputStream sInput,boolean bValidate) {
		
		dom = null;
		//get the factory
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		
		// do not resolve external general entities
		try {
			// Turns off resolution of external general entities through the standard SAX feature
			// name. A parser that rejects the feature throws ParserConfigurationException, and it
			// then keeps its defaults.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		}catch(ParserConfigurationException pce) {
			// the parser does not support this feature; keep its defaults
		}
		
		try {
			
			//Using factory get an instance of document builder
			// if bValidate is true then validate the XML file
			dbf.setValidating(bValidate);
			DocumentBuilder db = dbf.newDocumentBuilder();
			// A fresh handler is used for each parse. Its error() may reenter parseXmlFile through
			// an autoSet call that sets dom to the default table; the guard after parsing then
			// keeps that table instead of the rejected custom parse.
			db.setErrorHandler(new MyErrorHandler());

			//parse using builder to get DOM representation of the XML file
			Document parsed = db.parse(sInput);
			// a custom file reverted to "0" during parsing was replaced by the default table
			if (!bValidate || !getParameters().getP_pcie_custom_rx_buffer_xml().equals("0"))
				dom = parsed;
		

		}catch(ParserConfigurationException pce) {
			// Each failure type is printed. dom stays as it was after the reset at the top, or as
			// set by a nested fallback parse.
			pce.printStackTrace();
		}catch(SAXException se) {
			se.printStackTrace();
		}catch(IOException ioe) {
			ioe.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An inner class so error() can reach parameters and rerun the RX buffer setup of the current flow.
	 */
	class MyErrorHandler implements ErrorHandler{
	
		/**
		 * Runs inside db.parse. The modal dialog blocks until it is dismissed; then the path is
		 * reset and the RX buffer setup rerun before parsing continues.
		 */
		@Override
		public void error(SAXParseException e) {
			System.out.println("error  : "+e.toString());
			
			// The title still shows the custom path, because the path is reset to "0" only on the
			// next statement.
			JOptionPane.showMessageDialog(new WPanel(),
					e.toString() + StaticValues.NL +
					"Reverting back to default settings for "+MVCConstants.getResourceString("PCIE_Rx_Buffer_Space_Allocation.Title"),
					"Error while reading  "+getParameters().getP_pcie_custom_rx_buffer_xml().trim(),
				JOptionPane.ERROR_MESSAGE);
			
			((PCIECompilerCoreParameters)parameters).setP_pcie_custom_rx_buffer_xml("0");
			
			// Failures of the rerun are printed; the dialog tells the user about the fallback.
			try {				
				// Chooses the same loader that updateBufferSetupPage would: the builder-flow
				// table, the soft IP table or the hard IP table.
				if (((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder())
					autoSetRxBufferOptionsSOPC();
				else if (((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("0"))
					autoSetRxBufferOptions();
				else
					autoSetHIPRxBufferOptions();
			}
			catch(Exception exp) {
				exp.printStackTrace();
			}
			
		}

		/**
		 * Only prints; unlike error(), nothing is reset.
		 */
		@Override
		public void fatalError(SAXParseException e) {
			System.out.println("fatalError  : "+e.toString());
		}

		/**
		 * Only prints; warnings do not trigger the fallback.
		 */
		@Override
		public void warning(SAXParseException e) {
			System.out.println("warning  : "+e.toString());
		}
		
	}
	
	/**	Updates on L1 settings */
	private boolean updatePowerSetting() {
				
		// Descriptors for the L1, L0s and fast training sequence settings, locked or unlocked
		// below according to the PHY string.
		IParameterDescriptorInstance pcie_enable_L1_aspm_pd					= getParameterDescriptor("p_pcie_enable_L1_aspm");
		IParameterDescriptorInstance pcie_endpoint_L1_acceptable_latency_pd	= getParameterDescriptor("p_pcie_endpoint_L1_acceptable_latency");
		IParameterDescriptorInstance pcie_L1_exit_latency_common_clock_pd	= getParameterDescriptor("p_pcie_L1_exit_latency_common_clock");
		IParameterDescriptorInstance pcie_L1_exit_latency_separate_clock_pd	= getParameterDescriptor("p_pcie_L1_exit_latency_separate_clock");
		IParameterDescriptorInstance pcie_threshold_for_L0s_entry_pd		= getParameterDescriptor("p_pcie_threshold_for_L0s_entry");
		IParameterDescriptorInstance pcie_nfts_common_clock_pd				= getParameterDescriptor("p_pcie_nfts_common_clock");
		IParameterDescriptorInstance pcie_nfts_separate_clock_pd			= getParameterDescriptor("p_pcie_nfts_separate_clock");
		IParameterDescriptorInstance pcie_gen2_nfts_same_clock_pd			= getParameterDescriptor("p_pcie_gen2_nfts_same_clock");
		IParameterDescriptorInstance pcie_gen2_nfts_diff_clock_pd			= getParameterDescriptor("p_pcie_gen2_nfts_diff_clock");
		IParameterDescriptorInstance pcie_eie_b4_nfts_count_pd				= getParameterDescriptor("p_pcie_eie_b4_nfts_count");
								
		// Both branches lock the same three Gen2 NFTS descriptors, so they end locked whatever the
		// hard IP flag.
		if (((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("0")) {					
			pcie_gen2_nfts_same_clock_pd.setEnabled(false);
			pcie_gen2_nfts_diff_clock_pd.setEnabled(false);
			pcie_eie_b4_nfts_count_pd.setEnabled(false);
		}
		else {
			pcie_gen2_nfts_same_clock_pd.setEnabled(false);
			pcie_gen2_nfts_diff_clock_pd.setEnabled(false);
			pcie_eie_b4_nfts_count_pd.setEnabled(false);			
		}
		
		// Stratix GX, Stratix II GX and Arria GX do not support L1 power management			
		if (getParameters().getP_pcie_phy().equals("Stratix GX") ||
			getParameters().getP_pcie_phy().equals("Stratix II GX") ||
			getParameters().getP_pcie_phy().equals("Arria GX")){
	
			((PCIECompilerCoreParameters)parameters).setP_pcie_enable_L1_aspm(false);
			//disable the check box
			pcie_enable_L1_aspm_pd.setEnabled(false);
			
			//Acceptable L1 latencies				
			pcie_endpoint_L1_acceptable_latency_pd.setEnabled(true);			
			// For these PHYs the L1 exit latencies are locked and written as ">64 us".
			pcie_L1_exit_latency_common_clock_pd.setEnabled(false);
			pcie_L1_exit_latency_separate_clock_pd.setEnabled(false);
			((PCIECompilerCoreParameters)parameters).setP_pcie_L1_exit_latency_common_clock(">64 us");
			((PCIECompilerCoreParameters)parameters).setP_pcie_L1_exit_latency_separate_clock(">64 us");
								
			//L0s Settings and Number of Fast Training Sequences Required
			if (getParameters().isP_pcie_enable_fast_recovery() && !getParameters().getP_pcie_phy().equals("Stratix GX")) {
				// With fast recovery on, the two later strings of this group unlock the L0s
				// threshold and both NFTS counts. Otherwise the threshold takes the last entry of
				// THRESHOLD_FOR_L0S_OPTIONS and both counts become 255.
				pcie_threshold_for_L0s_entry_pd.setEnabled(true);
				pcie_nfts_common_clock_pd.setEnabled(true);
				pcie_nfts_separate_clock_pd.setEnabled(true);
			}
			else {
				pcie_threshold_for_L0s_entry_pd.setEnabled(false);
				((PCIECompilerCoreParameters)parameters).setP_pcie_threshold_for_L0s_entry(MVCConstants.THRESHOLD_FOR_L0S_OPTIONS[MVCConstants.THRESHOLD_FOR_L0S_OPTIONS.length-1]);
				
				pcie_nfts_common_clock_pd.setEnabled(false);
				pcie_nfts_separate_clock_pd.setEnabled(false);
				((PCIECompilerCoreParameters)parameters).setP_pcie_nfts_common_clock(255);
				((PCIECompilerCoreParameters)parameters).setP_pcie_nfts_separate_clock(255);
			}
			
			if (getParameters().getP_pcie_phy().equals("Stratix GX")) {
				addInfoMessage(MVCConstants.getResourceString("PCIE_Stratix_GX_And_PM.Message"),
						EMessageID.ValidationRelated);
			}
			
		}else if (getParameters().getP_pcie_phy().equals("Stratix IV GX") ||					
				getParameters().getP_pcie_phy().equals("Stratix IV GX ES") ||
				getParameters().getP_pcie_phy().equals("Arria II GZ")	|| 
				getParameters().getP_pcie_phy().equals("Arria II GX") ||
				getParameters().getP_pcie_phy().equals("Cyclone IV GX") ||
				getParameters().getP_pcie_phy().equals("HardCopy IV GX") ||
				getParameters().getP_pcie_phy().equals("Stratix V GX") ||
				getParameters().getP_pcie_phy().equals("Stratix V GX CVP") ) {
			
			// These device families do not support L1 power
			((PCIECompilerCoreParameters)parameters).setP_pcie_enable_L1_aspm(false);
			//disable the check box
			pcie_enable_L1_aspm_pd.setEnabled(false);
			
			//Acceptable L1 latencies				
			pcie_endpoint_L1_acceptable_latency_pd.setEnabled(true);			
			// The second PHY group locks L1 as the first group does, and always locks the L0s
			// threshold and NFTS counts at the last option and 255.
			pcie_L1_exit_latency_common_clock_pd.setEnabled(false);
			pcie_L1_exit_latency_separate_clock_pd.setEnabled(false);
			((PCIECompilerCoreParameters)parameters).setP_pcie_L1_exit_latency_common_clock(">64 us");
			((PCIECompilerCoreParameters)parameters).setP_pcie_L1_exit_latency_separate_clock(">64 us");
								
			//L0s Settings.
			pcie_threshold_for_L0s_entry_pd.setEnabled(false);
			((PCIECompilerCoreParameters)parameters).setP_pcie_threshold_for_L0s_entry(MVCConstants.THRESHOLD_FOR_L0S_OPTIONS[MVCConstants.THRESHOLD_FOR_L0S_OPTIONS.length-1]);
			
			// Number of Fast Training Sequences Required
			
			pcie_nfts_common_clock_pd.setEnabled(false);
			pcie_nfts_separate_clock_pd.setEnabled(false);
			((PCIECompilerCoreParameters)parameters).setP_pcie_nfts_common_clock(255);
			((PCIECompilerCoreParameters)parameters).setP_pcie_nfts_separate_clock(255);
			
		}
		else {							
			//IP is currently targeted to other Device Family
			// it supports power settings
			
			pcie_nfts_common_clock_pd.setEnabled(true);
			// Any other PHY string, such as the external options, unlocks NFTS, the L0s threshold
			// and L1 ASPM.
			pcie_nfts_separate_clock_pd.setEnabled(true);
			pcie_threshold_for_L0s_entry_pd.setEnabled(true);
			pcie_enable_L1_aspm_pd.setEnabled(true);
			
			if (getParameters().isP_pcie_enable_L1_aspm()) {
				
				pcie_endpoint_L1_acceptable_latency_pd.setEnabled(true);
				pcie_L1_exit_latency_common_clock_pd.setEnabled(true);
				pcie_L1_exit_latency_separate_clock_pd.setEnabled(true);
								
				// Compares positions in L1_EL_OPTIONS, not times: the message appears when the
				// separate-clock choice sits earlier in the list than the common-clock one. A
				// value not found gives -1 and so always counts as earlier.
				if (getWDSRIndex(MVCConstants.L1_EL_OPTIONS, getParameters().getP_pcie_L1_exit_latency_separate_clock()) < getWDSRIndex(MVCConstants.L1_EL_OPTIONS, getParameters().getP_pcie_L1_exit_latency_common_clock())) {
					addInfoMessage(MVCConstants.getResourceString("PCIE_L1_Exit_Latency_Common_And_Separate_Clock.Message"),
							EMessageID.ValidationRelated);						
				}
				
			}else {
				pcie_endpoint_L1_acceptable_latency_pd.setEnabled(false);
				pcie_L1_exit_latency_common_clock_pd.setEnabled(false);
				pcie_L1_exit_latency_separate_clock_pd.setEnabled(false);
			}
		}
		// Runs for every PHY, so counts just forced to 255 compare equal and add nothing. The Gen2
		// pair below reuses the same message key.
		if (getParameters().getP_pcie_nfts_separate_clock() < getParameters().getP_pcie_nfts_common_clock()) {
			addInfoMessage(MVCConstants.getResourceString("PCIE_NFTS_Common_And_Separate_Clock.Message"),
					EMessageID.ValidationRelated);			
		}
		
		if (getParameters().getP_pcie_gen2_nfts_diff_clock() < getParameters().getP_pcie_gen2_nfts_same_clock()) {
			addInfoMessage(MVCConstants.getResourceString("PCIE_NFTS_Common_And_Separate_Clock.Message"),
					EMessageID.ValidationRelated);			
		}
		

		//Disable L0s support for PCIe versions other than 2.1
		IParameterDescriptorInstance pcie_disable_L0s_pd = getParameterDescriptor("p_pcie_disable_L0s");
		
		// The L0s disable option exists only for version 2.1, which updateVersion settled earlier
		// in validate; other versions clear and lock it.
		if (getParameters().getP_pcie_version().toString().equalsIgnoreCase("2.1"))
			pcie_disable_L0s_pd.setEnabled(true);
		else{			
			((PCIECompilerCoreParameters)parameters).setP_pcie_disable_L0s(false);
			pcie_disable_L0s_pd.setEnabled(false);
		}
		
		return true;
	}
	
	
	/**
	 * Get the corresponding index for selected option 
	 * @param range : The list which contains options
	 * @param value : The value within the list to be search for
	 * @return the index of the value in the list, or -1 if it is not found
	 */	
	private int getWDSRIndex(String[] range, String value){
		
		int i = 0;
		for (String option : range){
			// Called on value, so a null value throws; a null entry in range simply fails to
			// match.
			if (value.equalsIgnoreCase(option))
				return i;
			i++;
		}
		return -1;
	}
	
	/**
	 * Get the LPVC range
	 */
	private List get_LPVC_range(Integer value){
		
		List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
	
		// The switch unboxes value. Cases 1 to 4 add cumulative entries, and anything else returns
		// the empty list.
		switch (value){
			case 1:
				ranges.add(new ParameterDescriptor.Range(0,0));
				break;
			case 2:
				ranges.add(new ParameterDescriptor.Range(0,0));
				ranges.add(new ParameterDescriptor.Range(2,2));
				break;
			case 3:
				ranges.add(new ParameterDescriptor.Range(0,0));
				ranges.add(new ParameterDescriptor.Range(2,2));
				ranges.add(new ParameterDescriptor.Range(3,3));
				break;
			case 4:
				ranges.add(new ParameterDescriptor.Range(0,0));
				ranges.add(new ParameterDescriptor.Range(2,2));
				ranges.add(new ParameterDescriptor.Range(3,3));
				ranges.add(new ParameterDescriptor.Range(4,4));
				break;
		}
				
		return ranges;
	}
    
	
	/**
	 * Get the tag option range
	 */
	private List getTagOptions(int[] constant){
		
		// Arrays inherit Object.equals, so only the exact MVCConstants array instances select a
		// list; an equal copy yields an empty one. The lists come from the literals below, not
		// from the array contents. The SOPC test stands alone, while the other three form an
		// if/else chain.
		List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();

		//SOPC
		if(constant.equals(MVCConstants.SOPC_TAG_OPTIONS)){
			ranges.add(new ParameterDescriptor.Range(16,16));
		}
		//Stratix II x8
		if(constant.equals(MVCConstants.STRATIX_II_x8_TAG_OPTIONS)){
			ranges.add(new ParameterDescriptor.Range(4,4));
			ranges.add(new ParameterDescriptor.Range(8,8));
			ranges.add(new ParameterDescriptor.Range(16,16));
			ranges.add(new ParameterDescriptor.Range(32,32));
		}else
		if(constant.equals(MVCConstants.TAG_OPTIONS)){
			ranges.add(new ParameterDescriptor.Range(4,4));
			ranges.add(new ParameterDescriptor.Range(8,8));
			ranges.add(new ParameterDescriptor.Range(16,16));
			ranges.add(new ParameterDescriptor.Range(32,32));
			ranges.add(new ParameterDescriptor.Range(64,64));
			ranges.add(new ParameterDescriptor.Range(128,128));
			ranges.add(new ParameterDescriptor.Range(256,256));	
		}else
		// Hard IP
		if(constant.equals(MVCConstants.HIP_TAG_OPTIONS)){
			ranges.add(new ParameterDescriptor.Range(32,32));
			ranges.add(new ParameterDescriptor.Range(64,64));			
		}
		
		return ranges;
	}

	/**
	 * Get the clock frequency list
	 */
	private List getClkFrequency(String[] constant){
		
		// Selected by array identity, as in getTagOptions: x4 gives 125 MHz, x1 gives 62.5 and 125
		// MHz, and x8 gives 250 MHz. Any other array gives an empty list.
		List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
		
		if(constant.equals(MVCConstants.INTERNAL_CLOCK_OPTIONS_x4)){
			ranges.add(new ParameterDescriptor.Range("125 MHz", "125 MHz"));
		}else
		
		if(constant.equals(MVCConstants.INTERNAL_CLOCK_OPTIONS_x1)){
			ranges.add(new ParameterDescriptor.Range("62.5 MHz", "62.5 MHz"));
			ranges.add(new ParameterDescriptor.Range("125 MHz", "125 MHz"));			
		}else
		if(constant.equals(MVCConstants.INTERNAL_CLOCK_OPTIONS_x8)){
			ranges.add(new ParameterDescriptor.Range("250 MHz", "250 MHz"));
		}

		return ranges;
	}
    

	/**
	 *  Get the Valid Range of retry Buffer
	 */	
	private List getRetryBufferSizeRange(String constant) {
	
		
		// The payload is read again from the current parameters, in bytes, to start the doubling
		// sequence.
		int nMaxPayloadSize = Integer.parseInt ((String) MVCConstants.BUFFER_SIZE_STRING2BYTES.get(
				getParameters()
				.getP_pcie_max_payload_size().toString().trim()));
		
		
		List<IParameterDescriptor.Range> rangesRetryBuf = new Vector<IParameterDescriptor.Range>();
		
		//Sizes double from twice the max payload size up to 16 KBytes
		for(int i = 2*nMaxPayloadSize ; i <= 16*1024 ; i *= 2) { 
			String retryBytes = ""+i;
			// Each byte count is converted back to display text through BUFFER_SIZE_BYTES2STRING
			// so the Range matches the stored retry size text.
			String retryBufferSize = (String) MVCConstants.BUFFER_SIZE_BYTES2STRING.get(retryBytes);
			rangesRetryBuf.add(new ParameterDescriptor.Range(retryBufferSize,retryBufferSize));
		}
			
		return rangesRetryBuf;
	}

   /**
    * Builds the list of selectable address-range sizes for a base address register,
    * chosen by the size table that the given constant names.
    */
   private List getBarSizeRange(String[] constant) {
      // Chosen by array identity; the underSOPCBuilder flow puts Auto first. Each entry pairs a
      // power-of-two size with its exponent, e.g. 4 KBytes = 4096 = 2^12, hence 12 bits.
      List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
      // The x8 64-bit table starts at 4 KBytes. It reaches 4 GBytes in the underSOPCBuilder flow
      // and 8 EBytes (63 bits) otherwise.
      if (constant.equals(MVCConstants.PCI_BAR_x8_64BIT_SIZES)) {
         if ((((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder())) {
            ranges.add(new Range("Auto", "Auto"));
            ranges.add(new Range("4 KBytes - 12 bits", "4 KBytes - 12 bits"));
            ranges.add(new Range("8 KBytes - 13 bits", "8 KBytes - 13 bits"));
            ranges.add(new Range("16 KBytes - 14 bits", "16 KBytes - 14 bits"));
            ranges.add(new Range("32 KBytes - 15 bits", "32 KBytes - 15 bits"));
            ranges.add(new Range("64 KBytes - 16 bits", "64 KBytes - 16 bits"));
            ranges.add(new Range("128 KBytes - 17 bits", "128 KBytes - 17 bits"));
            ranges.add(new Range("256 KBytes - 18 bits", "256 KBytes - 18 bits"));
            ranges.add(new Range("512 KBytes - 19 bits", "512 KBytes - 19 bits"));
            ranges.add(new Range("1 MByte - 20 bits", "1 MByte - 20 bits"));
            ranges.add(new Range("2 MBytes - 21 bits", "2 MBytes - 21 bits"));
            ranges.add(new Range("4 MBytes - 22 bits", "4 MBytes - 22 bits"));
            ranges.add(new Range("8 MBytes - 23 bits", "8 MBytes - 23 bits"));
            ranges.add(new Range("16 MBytes - 24 bits", "16 MBytes - 24 bits"));
            ranges.add(new Range("32 MBytes - 25 bits", "32 MBytes - 25 bits"));
            ranges.add(new Range("64 MBytes - 26 bits", "64 MBytes - 26 bits"));
            ranges.add(new Range("128 MBytes - 27 bits", "128 MBytes - 27 bits"));
            ranges.add(new Range("256 MBytes - 28 bits", "256 MBytes - 28 bits"));
            ranges.add(new Range("512 MBytes - 29 bits", "512 MBytes - 29 bits"));
            ranges.add(new Range("1 GByte - 30 bits", "1 GByte - 30 bits"));
            ranges.add(new Range("2 GBytes - 31 bits", "2 GBytes - 31 bits"));
            ranges.add(new Range("4 GBytes - 32 bits", "4 GBytes - 32 bits"));
         }
         else {
            ranges.add(new Range("4 KBytes - 12 bits", "4 KBytes - 12 bits"));
            ranges.add(new Range("8 KBytes - 13 bits", "8 KBytes - 13 bits"));
            ranges.add(new Range("16 KBytes - 14 bits", "16 KBytes - 14 bits"));
            ranges.add(new Range("32 KBytes - 15 bits", "32 KBytes - 15 bits"));
            ranges.add(new Range("64 KBytes - 16 bits", "64 KBytes - 16 bits"));
            ranges.add(new Range("128 KBytes - 17 bits", "128 KBytes - 17 bits"));
            ranges.add(new Range("256 KBytes - 18 bits", "256 KBytes - 18 bits"));
            ranges.add(new Range("512 KBytes - 19 bits", "512 KBytes - 19 bits"));
            ranges.add(new Range("1 MByte - 20 bits", "1 MByte - 20 bits"));
            ranges.add(new Range("2 MBytes - 21 bits", "2 MBytes - 21 bits"));
            ranges.add(new Range("4 MBytes - 22 bits", "4 MBytes - 22 bits"));
            ranges.add(new Range("8 MBytes - 23 bits", "8 MBytes - 23 bits"));
            ranges.add(new Range("16 MBytes - 24 bits", "16 MBytes - 24 bits"));
            ranges.add(new Range("32 MBytes - 25 bits", "32 MBytes - 25 bits"));
            ranges.add(new Range("64 MBytes - 26 bits", "64 MBytes - 26 bits"));
            ranges.add(new Range("128 MBytes - 27 bits", "128 MBytes - 27 bits"));
            ranges.add(new Range("256 MBytes - 28 bits", "256 MBytes - 28 bits"));
            ranges.add(new Range("512 MBytes - 29 bits", "512 MBytes - 29 bits"));
            ranges.add(new Range("1 GByte - 30 bits", "1 GByte - 30 bits"));
            ranges.add(new Range("2 GBytes - 31 bits", "2 GBytes - 31 bits"));
            ranges.add(new Range("4 GBytes - 32 bits", "4 GBytes - 32 bits"));
            ranges.add(new Range("8 GBytes - 33 bits", "8 GBytes - 33 bits"));
            ranges.add(new Range("16 GBytes - 34 bits", "16 GBytes - 34 bits"));
            ranges.add(new Range("32 GBytes - 35 bits", "32 GBytes - 35 bits"));
            ranges.add(new Range("64 GBytes - 36 bits", "64 GBytes - 36 bits"));
            ranges.add(new Range("128 GBytes - 37 bits", "128 GBytes - 37 bits"));
            ranges.add(new Range("256 GBytes - 38 bits", "256 GBytes - 38 bits"));
            ranges.add(new Range("512 GBytes - 39 bits", "512 GBytes - 39 bits"));
            ranges.add(new Range("1 TByte - 40 bits", "1 TByte - 40 bits"));
            ranges.add(new Range("2 TBytes - 41 bits", "2 TBytes - 41 bits"));
            ranges.add(new Range("4 TBytes - 42 bits", "4 TBytes - 42 bits"));
            ranges.add(new Range("8 TBytes - 43 bits", "8 TBytes - 43 bits"));
            ranges.add(new Range("16 TBytes - 44 bits", "16 TBytes - 44 bits"));
            ranges.add(new Range("32 TBytes - 45 bits", "32 TBytes - 45 bits"));
            ranges.add(new Range("64 TBytes - 46 bits", "64 TBytes - 46 bits"));
            ranges.add(new Range("128 TBytes - 47 bits", "128 TBytes - 47 bits"));
            ranges.add(new Range("256 TBytes - 48 bits", "256 TBytes - 48 bits"));
            ranges.add(new Range("512 TBytes - 49 bits", "512 TBytes - 49 bits"));
            ranges.add(new Range("1 PByte - 50 bits", "1 PByte - 50 bits"));
            ranges.add(new Range("2 PBytes - 51 bits", "2 PBytes - 51 bits"));
            ranges.add(new Range("4 PBytes - 52 bits", "4 PBytes - 52 bits"));
            ranges.add(new Range("8 PBytes - 53 bits", "8 PBytes - 53 bits"));
            ranges.add(new Range("16 PBytes - 54 bits", "16 PBytes - 54 bits"));
            ranges.add(new Range("32 PBytes - 55 bits", "32 PBytes - 55 bits"));
            ranges.add(new Range("64 PBytes - 56 bits", "64 PBytes - 56 bits"));
            ranges.add(new Range("128 PBytes - 57 bits", "128 PBytes - 57 bits"));
            ranges.add(new Range("256 PBytes - 58 bits", "256 PBytes - 58 bits"));
            ranges.add(new Range("512 PBytes - 59 bits", "512 PBytes - 59 bits"));
            ranges.add(new Range("1 EByte - 60 bits", "1 EByte - 60 bits"));
            ranges.add(new Range("2 EBytes - 61 bits", "2 EBytes - 61 bits"));
            ranges.add(new Range("4 EBytes - 62 bits", "4 EBytes - 62 bits"));
            ranges.add(new Range("8 EBytes - 63 bits", "8 EBytes - 63 bits"));
         }
      }
      else if (constant.equals(MVCConstants.PCI_BAR_64BIT_SIZES)) {
         // The general 64-bit table starts at 128 Bytes and has the same upper limits as the x8
         // table.
         if ((((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder())) {
            ranges.add(new Range("Auto", "Auto"));
            ranges.add(new Range("128 Bytes - 7 bits", "128 Bytes - 7 bits"));
            ranges.add(new Range("256 Bytes - 8 bits", "256 Bytes - 8 bits"));
            ranges.add(new Range("512 Bytes - 9 bits", "512 Bytes - 9 bits"));
            ranges.add(new Range("1 KByte - 10 bits", "1 KByte - 10 bits"));
            ranges.add(new Range("2 KBytes - 11 bits", "2 KBytes - 11 bits"));
            ranges.add(new Range("4 KBytes - 12 bits", "4 KBytes - 12 bits"));
            ranges.add(new Range("8 KBytes - 13 bits", "8 KBytes - 13 bits"));
            ranges.add(new Range("16 KBytes - 14 bits", "16 KBytes - 14 bits"));
            ranges.add(new Range("32 KBytes - 15 bits", "32 KBytes - 15 bits"));
            ranges.add(new Range("64 KBytes - 16 bits", "64 KBytes - 16 bits"));
            ranges.add(new Range("128 KBytes - 17 bits", "128 KBytes - 17 bits"));
            ranges.add(new Range("256 KBytes - 18 bits", "256 KBytes - 18 bits"));
            ranges.add(new Range("512 KBytes - 19 bits", "512 KBytes - 19 bits"));
            ranges.add(new Range("1 MByte - 20 bits", "1 MByte - 20 bits"));
            ranges.add(new Range("2 MBytes - 21 bits", "2 MBytes - 21 bits"));
            ranges.add(new Range("4 MBytes - 22 bits", "4 MBytes - 22 bits"));
            ranges.add(new Range("8 MBytes - 23 bits", "8 MBytes - 23 bits"));
            ranges.add(new Range("16 MBytes - 24 bits", "16 MBytes - 24 bits"));
            ranges.add(new Range("32 MBytes - 25 bits", "32 MBytes - 25 bits"));
            ranges.add(new Range("64 MBytes - 26 bits", "64 MBytes - 26 bits"));
            ranges.add(new Range("128 MBytes - 27 bits", "128 MBytes - 27 bits"));
            ranges.add(new Range("256 MBytes - 28 bits", "256 MBytes - 28 bits"));
            ranges.add(new Range("512 MBytes - 29 bits", "512 MBytes - 29 bits"));
            ranges.add(new Range("1 GByte - 30 bits", "1 GByte - 30 bits"));
            ranges.add(new Range("2 GBytes - 31 bits", "2 GBytes - 31 bits"));
            ranges.add(new Range("4 GBytes - 32 bits", "4 GBytes - 32 bits"));
         }
         else {
            ranges.add(new Range("128 Bytes - 7 bits", "128 Bytes - 7 bits"));
            ranges.add(new Range("256 Bytes - 8 bits", "256 Bytes - 8 bits"));
            ranges.add(new Range("512 Bytes - 9 bits", "512 Bytes - 9 bits"));
            ranges.add(new Range("1 KByte - 10 bits", "1 KByte - 10 bits"));
            ranges.add(new Range("2 KBytes - 11 bits", "2 KBytes - 11 bits"));
            ranges.add(new Range("4 KBytes - 12 bits", "4 KBytes - 12 bits"));
            ranges.add(new Range("8 KBytes - 13 bits", "8 KBytes - 13 bits"));
            ranges.add(new Range("16 KBytes - 14 bits", "16 KBytes - 14 bits"));
            ranges.add(new Range("32 KBytes - 15 bits", "32 KBytes - 15 bits"));
            ranges.add(new Range("64 KBytes - 16 bits", "64 KBytes - 16 bits"));
            ranges.add(new Range("128 KBytes - 17 bits", "128 KBytes - 17 bits"));
            ranges.add(new Range("256 KBytes - 18 bits", "256 KBytes - 18 bits"));
            ranges.add(new Range("512 KBytes - 19 bits", "512 KBytes - 19 bits"));
            ranges.add(new Range("1 MByte - 20 bits", "1 MByte - 20 bits"));
            ranges.add(new Range("2 MBytes - 21 bits", "2 MBytes - 21 bits"));
            ranges.add(new Range("4 MBytes - 22 bits", "4 MBytes - 22 bits"));
            ranges.add(new Range("8 MBytes - 23 bits", "8 MBytes - 23 bits"));
            ranges.add(new Range("16 MBytes - 24 bits", "16 MBytes - 24 bits"));
            ranges.add(new Range("32 MBytes - 25 bits", "32 MBytes - 25 bits"));
            ranges.add(new Range("64 MBytes - 26 bits", "64 MBytes - 26 bits"));
            ranges.add(new Range("128 MBytes - 27 bits", "128 MBytes - 27 bits"));
            ranges.add(new Range("256 MBytes - 28 bits", "256 MBytes - 28 bits"));
            ranges.add(new Range("512 MBytes - 29 bits", "512 MBytes - 29 bits"));
            ranges.add(new Range("1 GByte - 30 bits", "1 GByte - 30 bits"));
            ranges.add(new Range("2 GBytes - 31 bits", "2 GBytes - 31 bits"));
            ranges.add(new Range("4 GBytes - 32 bits", "4 GBytes - 32 bits"));
            ranges.add(new Range("8 GBytes - 33 bits", "8 GBytes - 33 bits"));
            ranges.add(new Range("16 GBytes - 34 bits", "16 GBytes - 34 bits"));
            ranges.add(new Range("32 GBytes - 35 bits", "32 GBytes - 35 bits"));
            ranges.add(new Range("64 GBytes - 36 bits", "64 GBytes - 36 bits"));
            ranges.add(new Range("128 GBytes - 37 bits", "128 GBytes - 37 bits"));
            ranges.add(new Range("256 GBytes - 38 bits", "256 GBytes - 38 bits"));
            ranges.add(new Range("512 GBytes - 39 bits", "512 GBytes - 39 bits"));
            ranges.add(new Range("1 TByte - 40 bits", "1 TByte - 40 bits"));
            ranges.add(new Range("2 TBytes - 41 bits", "2 TBytes - 41 bits"));
            ranges.add(new Range("4 TBytes - 42 bits", "4 TBytes - 42 bits"));
            ranges.add(new Range("8 TBytes - 43 bits", "8 TBytes - 43 bits"));
            ranges.add(new Range("16 TBytes - 44 bits", "16 TBytes - 44 bits"));
            ranges.add(new Range("32 TBytes - 45 bits", "32 TBytes - 45 bits"));
            ranges.add(new Range("64 TBytes - 46 bits", "64 TBytes - 46 bits"));
            ranges.add(new Range("128 TBytes - 47 bits", "128 TBytes - 47 bits"));
            ranges.add(new Range("256 TBytes - 48 bits", "256 TBytes - 48 bits"));
            ranges.add(new Range("512 TBytes - 49 bits", "512 TBytes - 49 bits"));
            ranges.add(new Range("1 PByte - 50 bits", "1 PByte - 50 bits"));
            ranges.add(new Range("2 PBytes - 51 bits", "2 PBytes - 51 bits"));
            ranges.add(new Range("4 PBytes - 52 bits", "4 PBytes - 52 bits"));
            ranges.add(new Range("8 PBytes - 53 bits", "8 PBytes - 53 bits"));
            ranges.add(new Range("16 PBytes - 54 bits", "16 PBytes - 54 bits"));
            ranges.add(new Range("32 PBytes - 55 bits", "32 PBytes - 55 bits"));
            ranges.add(new Range("64 PBytes - 56 bits", "64 PBytes - 56 bits"));
            ranges.add(new Range("128 PBytes - 57 bits", "128 PBytes - 57 bits"));
            ranges.add(new Range("256 PBytes - 58 bits", "256 PBytes - 58 bits"));
            ranges.add(new Range("512 PBytes - 59 bits", "512 PBytes - 59 bits"));
            ranges.add(new Range("1 EByte - 60 bits", "1 EByte - 60 bits"));
            ranges.add(new Range("2 EBytes - 61 bits", "2 EBytes - 61 bits"));
            ranges.add(new Range("4 EBytes - 62 bits", "4 EBytes - 62 bits"));
            ranges.add(new Range("8 EBytes - 63 bits", "8 EBytes - 63 bits"));
         }
      }
      else if (constant.equals(MVCConstants.PCI_BAR_x8_IO_SIZES)) {
         // x8 soft IP I/O BARs have a single 4 KByte size.
         ranges.add(new Range("4 KBytes - 12 bits", "4 KBytes - 12 bits"));
      }
      else if (constant.equals(MVCConstants.PCI_BAR_IO_SIZES)) {
         // I/O sizes run from 16 Bytes to 4 KBytes, nine entries.
         ranges.add(new Range("16 Bytes - 4 bits", "16 Bytes - 4 bits"));
         ranges.add(new Range("32 Bytes - 5 bits", "32 Bytes - 5 bits"));
         ranges.add(new Range("64 Bytes - 6 bits", "64 Bytes - 6 bits"));
         ranges.add(new Range("128 Bytes - 7 bits", "128 Bytes - 7 bits"));
         ranges.add(new Range("256 Bytes - 8 bits", "256 Bytes - 8 bits"));
         ranges.add(new Range("512 Bytes - 9 bits", "512 Bytes - 9 bits"));
         ranges.add(new Range("1 KByte - 10 bits", "1 KByte - 10 bits"));
         ranges.add(new Range("2 KBytes - 11 bits", "2 KBytes - 11 bits"));
         ranges.add(new Range("4 KBytes - 12 bits", "4 KBytes - 12 bits"));
      }
      else if (constant.equals(MVCConstants.PCI_BAR_x8_32BIT_SIZES)) {
         // 32-bit x8 sizes run from 4 KBytes to 2 GBytes, with Auto first in the underSOPCBuilder
         // flow.
         if ((((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder())) {
            ranges.add(new Range("Auto", "Auto"));
         }
         ranges.add(new Range("4 KBytes - 12 bits", "4 KBytes - 12 bits"));
         ranges.add(new Range("8 KBytes - 13 bits", "8 KBytes - 13 bits"));
         ranges.add(new Range("16 KBytes - 14 bits", "16 KBytes - 14 bits"));
         ranges.add(new Range("32 KBytes - 15 bits", "32 KBytes - 15 bits"));
         ranges.add(new Range("64 KBytes - 16 bits", "64 KBytes - 16 bits"));
         ranges.add(new Range("128 KBytes - 17 bits", "128 KBytes - 17 bits"));
         ranges.add(new Range("256 KBytes - 18 bits", "256 KBytes - 18 bits"));
         ranges.add(new Range("512 KBytes - 19 bits", "512 KBytes - 19 bits"));
         ranges.add(new Range("1 MByte - 20 bits", "1 MByte - 20 bits"));
         ranges.add(new Range("2 MBytes - 21 bits", "2 MBytes - 21 bits"));
         ranges.add(new Range("4 MBytes - 22 bits", "4 MBytes - 22 bits"));
         ranges.add(new Range("8 MBytes - 23 bits", "8 MBytes - 23 bits"));
         ranges.add(new Range("16 MBytes - 24 bits", "16 MBytes - 24 bits"));
         ranges.add(new Range("32 MBytes - 25 bits", "32 MBytes - 25 bits"));
         ranges.add(new Range("64 MBytes - 26 bits", "64 MBytes - 26 bits"));
         ranges.add(new Range("128 MBytes - 27 bits", "128 MBytes - 27 bits"));
         ranges.add(new Range("256 MBytes - 28 bits", "256 MBytes - 28 bits"));
         ranges.add(new Range("512 MBytes - 29 bits", "512 MBytes - 29 bits"));
         ranges.add(new Range("1 GByte - 30 bits", "1 GByte - 30 bits"));
         ranges.add(new Range("2 GBytes - 31 bits", "2 GBytes - 31 bits"));
      }
      else if (constant.equals(MVCConstants.PCI_BAR_32BIT_SIZES)) {
         // 32-bit sizes run from 128 Bytes to 2 GBytes, with Auto first in the underSOPCBuilder
         // flow.
         if ((((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder())) {
            ranges.add(new Range("Auto", "Auto"));
         }
         ranges.add(new Range("128 Bytes - 7 bits", "128 Bytes - 7 bits"));
         ranges.add(new Range("256 Bytes - 8 bits", "256 Bytes - 8 bits"));
         ranges.add(new Range("512 Bytes - 9 bits", "512 Bytes - 9 bits"));
         ranges.add(new Range("1 KByte - 10 bits", "1 KByte - 10 bits"));
         ranges.add(new Range("2 KBytes - 11 bits", "2 KBytes - 11 bits"));
         ranges.add(new Range("4 KBytes - 12 bits", "4 KBytes - 12 bits"));
         ranges.add(new Range("8 KBytes - 13 bits", "8 KBytes - 13 bits"));
         ranges.add(new Range("16 KBytes - 14 bits", "16 KBytes - 14 bits"));
         ranges.add(new Range("32 KBytes - 15 bits", "32 KBytes - 15 bits"));
         ranges.add(new Range("64 KBytes - 16 bits", "64 KBytes - 16 bits"));
         ranges.add(new Range("128 KBytes - 17 bits", "128 KBytes - 17 bits"));
         ranges.add(new Range("256 KBytes - 18 bits", "256 KBytes - 18 bits"));
         ranges.add(new Range("512 KBytes - 19 bits", "512 KBytes - 19 bits"));
         ranges.add(new Range("1 MByte - 20 bits", "1 MByte - 20 bits"));
         ranges.add(new Range("2 MBytes - 21 bits", "2 MBytes - 21 bits"));
         ranges.add(new Range("4 MBytes - 22 bits", "4 MBytes - 22 bits"));
         ranges.add(new Range("8 MBytes - 23 bits", "8 MBytes - 23 bits"));
         ranges.add(new Range("16 MBytes - 24 bits", "16 MBytes - 24 bits"));
         ranges.add(new Range("32 MBytes - 25 bits", "32 MBytes - 25 bits"));
         ranges.add(new Range("64 MBytes - 26 bits", "64 MBytes - 26 bits"));
         ranges.add(new Range("128 MBytes - 27 bits", "128 MBytes - 27 bits"));
         ranges.add(new Range("256 MBytes - 28 bits", "256 MBytes - 28 bits"));
         ranges.add(new Range("512 MBytes - 29 bits", "512 MBytes - 29 bits"));
         ranges.add(new Range("1 GByte - 30 bits", "1 GByte - 30 bits"));
         ranges.add(new Range("2 GBytes - 31 bits", "2 GBytes - 31 bits"));
      }
      else if (constant.equals(MVCConstants.PCI_EXP_ROM_BAR_SIZES)) {
         // Expansion ROM sizes run from 4 KBytes to 16 MBytes, 13 entries.
         ranges.add(new Range("4 KBytes - 12 bits", "4 KBytes - 12 bits"));
         ranges.add(new Range("8 KBytes - 13 bits", "8 KBytes - 13 bits"));
         ranges.add(new Range("16 KBytes - 14 bits", "16 KBytes - 14 bits"));
         ranges.add(new Range("32 KBytes - 15 bits", "32 KBytes - 15 bits"));
         ranges.add(new Range("64 KBytes - 16 bits", "64 KBytes - 16 bits"));
         ranges.add(new Range("128 KBytes - 17 bits", "128 KBytes - 17 bits"));
         ranges.add(new Range("256 KBytes - 18 bits", "256 KBytes - 18 bits"));
         ranges.add(new Range("512 KBytes - 19 bits", "512 KBytes - 19 bits"));
         ranges.add(new Range("1 MByte - 20 bits", "1 MByte - 20 bits"));
         ranges.add(new Range("2 MBytes - 21 bits", "2 MBytes - 21 bits"));
         ranges.add(new Range("4 MBytes - 22 bits", "4 MBytes - 22 bits"));
         ranges.add(new Range("8 MBytes - 23 bits", "8 MBytes - 23 bits"));
         ranges.add(new Range("16 MBytes - 24 bits", "16 MBytes - 24 bits"));
      }
      else if (constant.equals(MVCConstants.PCI_x8_SIP_EXP_ROM_BAR_SIZES)) {
         // The x8 soft IP expansion ROM has a single 4 KByte size.
         ranges.add(new Range("4 KBytes - 12 bits", "4 KBytes - 12 bits"));
      }
      // An array that matches no table returns an empty list.
      return ranges;
   }
      
	   
   // QSYS Messages to UI
	//
   private void addErrorMessage(String message, EMessageID messageID) {
	   Message m = null;
	   // Builds an Error-level message tied to the parameter object and the module core's name,
	   // then forwards it through addMessage.
	   m = Message.create(messageID);
       m.setLevel(EMessageLevel.Error);
       m.setObject(getParameters());
       m.setObjectName(parameters.getModuleCore().getName());

       //Add problem message
       m.setProblemDescription(message);
       
      addMessage(m);
   }
   
   private void addWarningMessage(String message, EMessageID messageID) {
	   Message m = null;
	   m = Message.create(messageID);
       // Same construction as addErrorMessage, at Warning level.
       m.setLevel(EMessageLevel.Warning);
       m.setObject(getParameters());
       m.setObjectName(parameters.getModuleCore().getName());
       
       //Add problem message
       m.setProblemDescription(message);
       
       addMessage(m);
	}
   
   private void addInfoMessage(String message, EMessageID messageID) {
	   Message m = null;  
	   m = Message.create(messageID);
       // Same construction, at Info level.
       m.setLevel(EMessageLevel.Info);
       m.setObject(getParameters());
       m.setObjectName(parameters.getModuleCore().getName());
       //Add problem message
       m.setProblemDescription(message);
       
       addMessage(m);
	}

   @Override
   public void setMessageLogger(IMessageLogger messageLogger) {
      // Stored for later calls; passing null turns message delivery off.
      logger = messageLogger;
   }
   
   private void addMessage(IMessage message) {
      // With no logger the message is dropped without notice, so messages from a validate call
      // made before setMessageLogger are lost.
      if (getMessageLogger() != null) {
         IMessageLogger messageLogger = this.getMessageLogger();
         messageLogger.receiveMessage(message);
      }
   }

   IMessageLogger getMessageLogger() {
      return logger;
   }
   
   private IParameterDescriptorInstance getParameterDescriptor(String name) {
		// Delegates to the retriever set by validate. Before the first accepted call the field is
		// null and this throws.
		return coreParameterDescriptor.getParameterDescriptor(name);
   }
   
   public IPCIECompilerCoreParameters getParameters() { 
	   // Returns the last parameters accepted by validate, or null before the first one.
	   return parameters; 
   }
   
   private boolean isInRange(String currentValue, IParameterDescriptor pd)
   {
	   // Expands the descriptor's legal ranges into items with MWParameterDescriptorHelper and
	   // compares each item's text with currentValue, ignoring case. An empty list gives false, so
	   // callers then write their default.
	   Vector rangeItems = MWParameterDescriptorHelper.enumuraterangetItems(pd);
	   for (Object item: rangeItems)
	   {
		   if (currentValue.equalsIgnoreCase(item.toString()) )
			   return true;
	   }
	   return false;
   }
   
      
   // File Handling
   //
   protected String getCoreInstallationPath()
   {
		String strMyLocation = null;
		
		// Try first to find where are we.
		try {
			// "+" is escaped to %2B first because URLDecoder turns "+" into a space. Example: a
			// folder named a+b decodes back to a+b rather than "a b". An unsupported encoding name
			// is printed and null is returned.
			strMyLocation = java.net.URLDecoder.decode (getClass().getProtectionDomain().getCodeSource().getLocation().getFile().toString().replace("+", "%2B"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		// Check if we are running from a souce or jar file
		strMyLocation = strMyLocation.replace("file:","");
		// A path containing ".jar" after its first character is treated as the jar and returned
		// only if it exists. Otherwise the MEGACORE_ROOT environment variable is returned, which
		// is null when unset.
		if (strMyLocation.indexOf(".jar")>0)
		{
			File myLocation = new File(strMyLocation);
			// Check that the file exists
			if (!myLocation.exists())
				return null;

			return myLocation.toString(); // Where are we installed 
		}
		else
		{ 
			// Check Megacore root
			return  System.getenv("MEGACORE_ROOT");
		}
   }
   

   private boolean AddHIPMessages()
   {
	   IParameterDescriptor pd;
	    // Fetches a HIP descriptor and expands its range items, then fetches a second one. No
	    // value or message is written, and the step returns true.
	    pd     = coreParameterDescriptor.getHIPParameterDescriptor("credit_buffer_allocation_aux");
	    MWParameterDescriptorHelper.enumuraterangetItems(pd);
	    coreParameterDescriptor.getHIPParameterDescriptor("low_priority_vc");
	   
	   return true;
   }
}
