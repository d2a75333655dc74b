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

public class PCIEUIValidatorSystemSettings implements IValidator
{
	private IMessageLogger logger;
	private ICoreParameterDescriptorRetriever coreParameterDescriptor = null;
	private IPCIECompilerCoreParameters parameters = null;

	private Document dom = null;
	/**
	 * This is synchronized because each call stores its arguments in fields that the helper steps
	 * read.
	 */
	@Override
	public synchronized boolean validate(IPCIECompilerCoreParameters parameters, ICoreParameterDescriptorRetriever coreParameterDescriptor)
	{
		boolean result = true;
		// A null argument returns false before the fields are replaced, so the previous call's
		// parameters stay in place.
		if (null == coreParameterDescriptor) return false;
		if (null == parameters) return false;
		this.coreParameterDescriptor = coreParameterDescriptor;
		this.parameters = parameters;

		result &= AddSOPCBuilderMessages();
		result &= validateALTGX();
		result &= updateCoreType();
		result &= updateVersion();
		result &= updatePhyAndRleatedRanges();
		result &= updatePowerSetting();
		result &= updatePortTypeAndBARs();
		result &= updateInternalClk();
		result &= validateReadOnlyRegisters();
		result &= updateGeneralCapabilities();
		result &= updateBufferSetupPage();
		result &= updateApplicationInterface();
		// HIP messages are added only when this resource string is "1", compared ignoring case.
		if (MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1")) result &= AddHIPMessages();
		return result;
	}
	// update pcie version combo box based on all conditions
	private boolean updateVersion()
	{
		IParameterDescriptorInstance pcie_version_pd = getParameterDescriptor("p_pcie_version");
		// The soft IP check comes first, so with HIP off the PHY and rate never affect the version
		// choices.
		if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("0"))
		{
			List<IParameterDescriptor.Range> rangesVersion = new Vector<IParameterDescriptor.Range>();
			rangesVersion.add(new ParameterDescriptor.Range("1.0A", "1.0A"));
			rangesVersion.add(new ParameterDescriptor.Range("1.1", "1.1"));
			pcie_version_pd.setLegalRanges(rangesVersion);
			pcie_version_pd.setEnabled(true);
			// An out-of-range version is replaced, so with HIP off a stored "2.0" becomes "1.1".
			if (!isInRange(this.getParameters().getP_pcie_version().toString(), pcie_version_pd))
				((PCIECompilerCoreParameters) parameters).setP_pcie_version("1.1");
		}
		else if ((getParameters().getP_pcie_phy().equals("Stratix V GX")) || (getParameters().getP_pcie_phy().equals("Stratix V GX CVP")))
		{
			List<IParameterDescriptor.Range> rangesVersion = new Vector<IParameterDescriptor.Range>();
			rangesVersion.add(new ParameterDescriptor.Range("2.1", "2.1"));
			pcie_version_pd.setLegalRanges(rangesVersion);
			// Stratix V allows only 2.1, so the control is locked.
			pcie_version_pd.setEnabled(false);
			if (!isInRange(this.getParameters().getP_pcie_version().toString(), pcie_version_pd))
				((PCIECompilerCoreParameters) parameters).setP_pcie_version("2.1");
		}
		else if (getParameters().getP_pcie_rate().equals("Gen2 (5.0 Gbps)"))
		{
			List<IParameterDescriptor.Range> rangesVersion = new Vector<IParameterDescriptor.Range>();
			rangesVersion.add(new ParameterDescriptor.Range("2.0", "2.0"));
			pcie_version_pd.setLegalRanges(rangesVersion);
			pcie_version_pd.setEnabled(false);
			if (!isInRange(this.getParameters().getP_pcie_version().toString(), pcie_version_pd))
				((PCIECompilerCoreParameters) parameters).setP_pcie_version("2.0");
		}
		else
		{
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
	private boolean AddSOPCBuilderMessages()
	{
		if (((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder())
		{
			addInfoMessage(MVCConstants.getResourceString("PCIE_UNDER_SOPC.Message"), EMessageID.ValidationRelated);

			// Tell the user when the CRA slave port is not implemented
			if (getParameters().isP_pci_impl_cra_av_slave_port() == false)
			{
				addInfoMessage(MVCConstants.getResourceString("PCIE_CRA_PORT.Message"), EMessageID.ValidationRelated);
			}
		}
		// This always returns true; the soft IP Avalon-MM Lite error reaches the user only through
		// the logger.
		if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("0"))
		{
			if (((PCIECompilerCoreParameters) parameters).getUiPCIDeviceMode().equals(IPCIECompilerCoreParameters.EPCIDeviceMode.mmLite))
			{
				addErrorMessage("Avalon-MM Lite is only supported for Hard IP.", EMessageID.ValidationRelated);
			}
		}
		return true;
	}
	// true when the family is not among the allowed device families
	private boolean isHiddenDeviceFamily(IDeviceFamily.EDeviceFamily eDeviceFamily)
	{
		// A null allowed-family list leaves every family hidden.
		if (getParameters().getAllowedDeviceFamilies() != null)
		{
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
}
