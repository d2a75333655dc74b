/*
 * Keeps the controls of the BAR list consistent with the current BAR settings by changing the
 * legal ranges and the enabled and visible flags of parameter descriptors. validate stores the
 * descriptor retriever and runs four passes in order. The first copies each BAR's legal types from
 * its p_pcie_bar_type_bar_N descriptor and fixes the expansion ROM choices to Disable and Enable.
 * The second shows or hides each BAR's detail fields by its selected type. The third enables each
 * BAR's PCI address field only when that BAR is hardwired. The fourth enables or disables the
 * address fields by the bit width of the BAR size. Every pass returns true, so the result is false
 * only when the retriever is null. The two private enums map the display strings held by the type
 * parameters back to constants.
 */
package com.torrazo.megacore.pcie.model.validators;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megacore.pcie.model.ICoreParameterDescriptorRetriever;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.sopcmodel.util.Message;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.util.List;
import java.util.Vector;

/**
 * This class is responsible for ensuring the bar table on the
 * PCI Base Address Register (BAR) List Panel is legal.
 * 
 */
public class PCIEUIValidatorBarTable implements IValidator {
	private IMessageLogger logger;
	private ICoreParameterDescriptorRetriever coreParameterDescriptor = null;
	private final ParameterDescriptor.Range rangePrefetchable64 = new ParameterDescriptor.Range(
			"64-bit Prefetchable Memory",
			"64-bit Prefetchable Memory");
	private final ParameterDescriptor.Range rangePrefetchable32 = new ParameterDescriptor.Range(
			"32-bit Prefetchable Memory",
			"32-bit Prefetchable Memory");
	private final ParameterDescriptor.Range rangeNonPrefetchable32 = new ParameterDescriptor.Range(
			"32-bit Non-Prefetchable Memory",
			"32-bit Non-Prefetchable Memory");
	private final ParameterDescriptor.Range rangeDisable = new ParameterDescriptor.Range(
			"Disable this and all higher BARs",
			"Disable this and all higher BARs");
	/**
	 * Equal bounds make each range admit a single string; these two ranges form the whole legal
	 * list for uiExpROMType.
	 */
	private final ParameterDescriptor.Range rangeExpRomDisable = new ParameterDescriptor.Range(
			"Disable",
			"Disable");
	private final ParameterDescriptor.Range rangeExpRomEnable = new ParameterDescriptor.Range(
			"Enable",
			"Enable");
	public static final String MSG_64BITBAR_32BITBUS = "64Bit bar in a non-64Bit PCI Bus";

	@Override
	public boolean validate(IPCIECompilerCoreParameters parameters, ICoreParameterDescriptorRetriever coreParameterDescriptor) {
		if (coreParameterDescriptor == null)
			return false;
		// Must be stored before any pass runs, since every descriptor lookup goes through this
		// field.
		this.coreParameterDescriptor = coreParameterDescriptor;
		boolean result = true;
		// The non-short-circuit &= runs all four passes whatever the earlier ones return.
		result &= validateLegalBarType(parameters);

		result &= validateBarType(parameters);

		result &= validatePCIAddress(parameters);

		// Runs last, so the enabled flags it sets for the avalon address, hardwired and PCI
		// address fields replace those set by validateBarType. A disabled BAR stays hidden, but
		// those fields are enabled again if its size has a width of 1 or more.
		result &= validateAvalonAddress(parameters);

		return result;
	}


	private boolean validateLegalBarType(IPCIECompilerCoreParameters parameters) {
		for (int barNumber = 0; barNumber < IPCIECompilerCoreParameters.NUMBER_OF_BARS; barNumber++) {
			IParameterDescriptorInstance pd = getParameterDescriptor("uiPCIBar"
					+ barNumber + "Type");
			// Names pair up by BAR number, so BAR 2 copies the ranges of p_pcie_bar_type_bar_2
			// onto uiPCIBar2Type.
			IParameterDescriptorInstance p_pcie_bar_type_bar_num_pd = getParameterDescriptor("p_pcie_bar_type_bar_"
					+ barNumber);
			List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
			ranges = p_pcie_bar_type_bar_num_pd.getLegalRanges();
			
			// The UI descriptor receives exactly the list that getLegalRanges returned; the
			// freshly made Vector is discarded.
			pd.setLegalRanges(ranges);
		}

		IParameterDescriptorInstance pd = getParameterDescriptor("uiExpROMType");

		List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
		ranges.add(rangeExpRomDisable);

		ranges.add(rangeExpRomEnable);

		pd.setLegalRanges(ranges);

		return true;
	}

	private boolean validateBarType(IPCIECompilerCoreParameters parameters) {
		String barType;

		for (int barNumber = 0; barNumber < IPCIECompilerCoreParameters.NUMBER_OF_BARS; barNumber++) {
			barType = parameters.getValue("uiPCIBar" + barNumber + "Type", String.class);
			IParameterDescriptorInstance pd_bar_size = getParameterDescriptor("p_pcie_bar_size_bar_"
					+ barNumber);
			IParameterDescriptorInstance pd_avalon_address = getParameterDescriptor("p_pci_bar_"
					+ barNumber + "_avalon_address");
			IParameterDescriptorInstance pd_hardwired = getParameterDescriptor("p_pci_bar_"
					+ barNumber + "_hardwired");
			IParameterDescriptorInstance pd_pci_address = getParameterDescriptor("p_pci_bar_"
					+ barNumber + "_pci_address");
			IParameterDescriptorInstance pd_uiBar0PCIAddress = getParameterDescriptor("uiBar"
					+ barNumber + "PCIAddress");

			EPCIBarType ebarType = null;
			Enum[] enumValues = EPCIBarType.class.getEnumConstants();

			// Matching trims the constant's display text and ignores case, so "32-bit Prefetchable
			// Memory" matches Prefectable32, whose text is "32-Bit Prefetchable Memory". The loop
			// does not stop early, so the last match wins.
			for (Enum myenum : enumValues) {
				if ((myenum.toString().trim()).equalsIgnoreCase(barType))
					ebarType = Enum.valueOf(EPCIBarType.class, myenum.name());
			}

			// Disable and SelectType hide all five per-BAR fields. Every other type shows them but
			// enables only the size field, leaving the other enabled flags to the later passes.
			switch (ebarType) {
			case Disable:
			case SelectType: {

				pd_bar_size.setEnabled(false);
				pd_bar_size.setVisible(false);
				pd_avalon_address.setEnabled(false);
				pd_avalon_address.setVisible(false);
				pd_hardwired.setEnabled(false);
				pd_hardwired.setVisible(false);
				pd_pci_address.setEnabled(false);
				pd_pci_address.setVisible(false);
				pd_uiBar0PCIAddress.setVisible(false);
			}
				break;
			default: {
				pd_bar_size.setEnabled(true);
				pd_bar_size.setVisible(true);
				pd_avalon_address.setVisible(true);
				pd_hardwired.setVisible(true);
				pd_pci_address.setVisible(true);
				pd_uiBar0PCIAddress.setVisible(true);
				break;
			}

			}

		}

		barType = parameters.getValue("uiExpROMType", String.class);
		EExpROMBarType expROMbarType = null;
		Enum[] enumValues = EExpROMBarType.class.getEnumConstants();

		for (Enum myenum : enumValues) {
			if ((myenum.toString().trim()).equalsIgnoreCase(barType))
				expROMbarType = Enum.valueOf(EExpROMBarType.class, myenum.name());
		}

		IParameterDescriptorInstance pd = getParameterDescriptor("p_pcie_exp_rom_bar_size");
		// Matched in the same way as the BAR types; Enable and Enabled both fall to the default
		// and show the size field.
		switch (expROMbarType) {
		case Disable:
		case SelectType: {
			pd.setEnabled(false);
			pd.setVisible(false);
		}
			break;
		default: {
			pd.setEnabled(true);
			pd.setVisible(true);
			break;

		}

		}

		return true;
	}

	private boolean validatePCIAddress(IPCIECompilerCoreParameters parameters) {
		IParameterDescriptorInstance pd;

		for (int barNumber = 0; barNumber < IPCIECompilerCoreParameters.NUMBER_OF_BARS; barNumber++) {
			pd = getParameterDescriptor("uiBar" + barNumber
					+ "PCIAddress");
			boolean isHardwired = parameters.getValue("p_pci_bar_"
					+ barNumber + "_hardwired", boolean.class)
					.booleanValue();
			// The hardwired flag decides only whether uiBarNPCIAddress can be edited; whether it
			// is visible was already set by validateBarType.
			if (isHardwired) {
				pd.setEnabled(true);
			} else {
				pd.setEnabled(false);
			}
		}

		return true;
	}

	private boolean validateAvalonAddress(IPCIECompilerCoreParameters parameters) {
		int barSize;
		for (int barNumber = 0; barNumber < IPCIECompilerCoreParameters.NUMBER_OF_BARS; barNumber++) {
			barSize = getBitWidth(parameters.getValue("p_pcie_bar_size_bar_" + barNumber, String.class));
			// N/A and Auto give 0 and disable the three fields; any size with a width of 1 or more
			// enables them.
			if (barSize < 1) {
				getParameterDescriptor("p_pci_bar_"
						+ barNumber + "_avalon_address").setEnabled(false);
				getParameterDescriptor("p_pci_bar_"
						+ barNumber + "_hardwired").setEnabled(false);
				getParameterDescriptor("p_pci_bar_"
						+ barNumber + "_pci_address").setEnabled(false);
			} else {
				// The avalon address, hardwired and PCI address fields are enabled again.
				getParameterDescriptor("p_pci_bar_"
						+ barNumber + "_avalon_address").setEnabled(true);
				getParameterDescriptor("p_pci_bar_"
						+ barNumber + "_hardwired").setEnabled(true);
				getParameterDescriptor("p_pci_bar_"
						+ barNumber + "_pci_address").setEnabled(true);
			}
		}

		return true;
	}

	/**
	 * Reads the two-digit bit width from a bar size string; "N/A" and "Auto"
	 * give 0.
	 */
	private int getBitWidth(String value) {
		if (value.equalsIgnoreCase("N/A") || value.equalsIgnoreCase("Auto")) {
			return 0;
		}

		int width;

		// Reads the two characters that end five characters before the end of the string and turns
		// spaces into zeros, so " 8" becomes "08" and gives 8. A string shorter than seven
		// characters, or one with non-digits in those places, throws.
		width = Integer.parseInt((value.substring(value.length() - 7, value
				.length() - 5)).replaceAll(" ", "0"));
		return width;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.torrazo.megacore.pcie.model.validators.IValidator#setMessageLogger(
	 * com.torrazo.entityinterfaces.message.IMessageLogger)
	 */
	@Override
	public void setMessageLogger(IMessageLogger messageLogger) {
		this.logger = messageLogger;
	}

	/**
	 * Logs an error message for the given parameters.
	 */
	private void addErrorMessage(String message, EMessageID cause, IPCIECompilerCoreParameters parameters) {
		Message m = Message.create(cause);
		m.setLevel(EMessageLevel.Error);
		m.setObject(parameters);
		m.setObjectName(parameters.getModuleCore().getName());
		m.setProblemDescription(message);
		addMessage(m);
	}

	private void addMessage(IMessage message) {
		if (getMessageLogger() != null) {
			IMessageLogger messageLogger = getMessageLogger();
			messageLogger.receiveMessage(message);
		}
	}

	IMessageLogger getMessageLogger() {
		return this.logger;
	}

	private IParameterDescriptorInstance getParameterDescriptor(String name) {
		return coreParameterDescriptor.getParameterDescriptor(name);
	}

	/**
	 * Enum for Exp ROM Bar Type String.<BR>
	 */
	private enum EExpROMBarType {
		/**
		 * Enable
		 */
		Enable("Enable"),
		/**
		 * Enabled
		 */
		Enabled("Enabled"),
		/**
		 * Disable
		 */
		Disable("Disable"),
		/**
		 * Select to Enable
		 */
		SelectType("Select to Enable");

		private String displayString;

		/**
		 * Associate display text with the enumeration.
		 * 
		 * @param name
		 *            the text associated with the enumerated value
		 */
		private EExpROMBarType(String name) {
			this.displayString = name;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			// validateBarType compares stored parameter values with this text, so changing a
			// display string changes which stored values are recognised.
			return this.displayString;
		}

		/**
		 * This method will show disable string as empty string. Otherwise, it
		 * will be same as toString() method.
		 * 
		 * @return display name of PCI Exp ROM Bar Type
		 */
		public String toStaticDisplayString() {
			switch (this) {
			case Disable:
				return "";
			default:
				return toString();
			}
		}
	}

	/**
	 * Enum for PCI Bar Type String (Prefetchable, NonPrefetchable, 32-bit,
	 * 64-bit, Disable, etc).<BR>
	 */
	private enum EPCIBarType {
		/**
		 * 32-Bit Prefetchable Memory
		 */
		Prefectable32("32-Bit Prefetchable Memory"),
		/**
		 * 32-Bit Non-Prefetchable Memory
		 */
		NonPrefectable32("32-Bit Non-Prefetchable Memory"),
		/**
		 * 64-Bit Prefetchable Memory
		 */
		Prefectable64("64-Bit Prefetchable Memory"),

		/**
		 * I/O Address Space
		 */
		IO("I/O Address Space"),
		/**
		 * Disable this and all higher BARs
		 */
		Disable("Disable this and all higher BARs"),

		/**
		 * N/A
		 */
		NA("N/A"),
		/**
		 * Select Type to Enable
		 */
		SelectType("Select Type to Enable");

		private String displayString;

		/**
		 * Associate display text with the enumeration.
		 * 
		 * @param name
		 *            the text associated with the enumerated value
		 */
		private EPCIBarType(String name) {
			this.displayString = name;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			// This text is what validateBarType matches stored BAR type values against, so each
			// constant's string must stay equal, ignoring case, to the value the parameter holds.
			return this.displayString;
		}

		/**
		 * This method will show disable string as empty string. Otherwise, it
		 * will be same as toString() method.
		 * 
		 * @return display name of PCI Bar Type
		 */
		public String toStaticDisplayString() {
			switch (this) {
			case Disable:
				return "";
			default:
				return toString();
			}
		}
	}

}
