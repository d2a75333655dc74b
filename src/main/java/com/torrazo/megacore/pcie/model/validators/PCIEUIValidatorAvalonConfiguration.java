/*
 * Adjusts the Avalon address-translation controls and the hardwired PCI address parameters to fit
 * the current core settings. validate keeps the parameters and descriptor retriever in fields and
 * then runs four steps in order. The first step enables or disables the translation panel fields
 * and forces the CRA slave port and single-clock values. The second toggles the translation table.
 * The third limits each hardwired pane's address type to the types that suit the bus width. The
 * fourth rewrites each pane's PCI address so that its low pane-size bits are zero. The private
 * helpers read those fields, so they work only after validate has set them. The static helpers
 * parse hex digits, format digits and pad with zeros for the address rewrite.
 */
package com.torrazo.megacore.pcie.model.validators;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megacore.pcie.model.ICoreParameterDescriptorRetriever;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.megacore.pcie.model.PCIECompilerCoreParameters;
import com.torrazo.sopcmodel.util.Message;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.util.List;
import java.util.Vector;

/**
 * This validator is responsible for ensuring that the avalon panel is in a valid state
 */
public class PCIEUIValidatorAvalonConfiguration implements IValidator {
	private ICoreParameterDescriptorRetriever coreParameterDescriptor = null;
	private IPCIECompilerCoreParameters parameters = null;
	/**
	 * Static, so the same lists are shared by every instance and are built once by the static
	 * initializer.
	 */
	private static List<IParameterDescriptor.Range> ranges32Bit = new Vector<IParameterDescriptor.Range>();
	private static List<IParameterDescriptor.Range> ranges64Bit = new Vector<IParameterDescriptor.Range>();
	private IMessageLogger logger;

	static {
		// Each range has equal bounds, so it admits exactly one address type. The 64-bit list
		// accepts both the 64-bit and 32-bit memory types; the 32-bit list accepts only the 32-bit
		// type.
		ranges32Bit.add(new ParameterDescriptor.Range(IPCIECompilerCoreParameters.EAvalonAddressType.Memory32Bit, IPCIECompilerCoreParameters.EAvalonAddressType.Memory32Bit));
		ranges64Bit.add(new ParameterDescriptor.Range(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit, IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit));
		ranges64Bit.add(new ParameterDescriptor.Range(IPCIECompilerCoreParameters.EAvalonAddressType.Memory32Bit, IPCIECompilerCoreParameters.EAvalonAddressType.Memory32Bit));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.torrazo.megacore.pcie.model.validators.IValidator#validate(com.torrazo
	 * .megacore.pcie.model.IPCIECompilerCoreParameters,
	 * com.torrazo.megacore.pcie.model
	 * .ICoreParameterDescriptorRetriever)
	 */
	@Override
	public boolean validate(IPCIECompilerCoreParameters parameters, ICoreParameterDescriptorRetriever coreParameterDescriptor) {
		// Both inputs are checked before either is stored, so a rejected call leaves the fields
		// from the previous call in place.
		if (coreParameterDescriptor == null)
			return false;
		if (parameters == null)
			return false;
		this.coreParameterDescriptor = coreParameterDescriptor;
		this.parameters = parameters;
		boolean result = true;
		
		// Every step returns true as written, so the result is true whenever both inputs are
		// non-null; the steps run for their effects on descriptors and stored values.
		result &= updateAvalonTranslationMainPanel();
		result &= updateAvalonTranslationTable();
		result &= validatePCIAddressType(this.getParameters());
		result &= validatePCIeBaseAddress(this.getParameters());
		
		
		return result;
	}

	private boolean updateAvalonTranslationMainPanel() {
		// if is not a PCI master, disable the fields on the avalon translation
		// table panel
		if (!this.getParameters().isP_pci_master()) {

			getParameterDescriptor("uiFixedTable").setEnabled(false);;
			getParameterDescriptor("uiPaneCount").setEnabled(false);;
			getParameterDescriptor("uiPaneSize").setEnabled(false);;
			getParameterDescriptor("translationTableSizeInfo").setEnabled(false);;
		} else {
			getParameterDescriptor("uiFixedTable").setEnabled(true);;
			getParameterDescriptor("uiPaneCount").setEnabled(true);;
			getParameterDescriptor("uiPaneSize").setEnabled(true);;
			getParameterDescriptor("translationTableSizeInfo").setEnabled(true);;

		}
		//force the CRA slave port on unless the address map is hardwired or the device is target-only; host bridges always get it
		if (!(this.getParameters().isP_avalon_hardwired_address_map() || this.getParameters().getUiPCIDeviceMode().equals(IPCIECompilerCoreParameters.EPCIDeviceMode.targetOnly)) || this.getParameters().isP_pci_host_bridge()) {
			// The value is set on the module core as well as locking the descriptor, so the forced
			// setting reaches the model and not only the panel.
			getParameterDescriptor("p_pci_impl_cra_av_slave_port").setEnabled(false);;
			getParameters().getModuleCore().setValue("p_pci_impl_cra_av_slave_port", Boolean.TRUE);
		}
		else if(this.getParameters().getUiPCIDeviceMode().equals(IPCIECompilerCoreParameters.EPCIDeviceMode.mmLite)){
			// This branch is reached only when the map is hardwired or the mode is targetOnly, and
			// the core is not a host bridge. Because mmLite is not targetOnly, it therefore
			// applies to a hardwired map in mmLite mode, which locks the port off.
			getParameterDescriptor("p_pci_impl_cra_av_slave_port").setEnabled(false);;
			getParameters().getModuleCore().setValue("p_pci_impl_cra_av_slave_port", Boolean.FALSE);
		}
		else
			getParameterDescriptor("p_pci_impl_cra_av_slave_port").setEnabled(true);

		//mmLite device mode forces single clock
		if (this.getParameters().getUiPCIDeviceMode().equals(IPCIECompilerCoreParameters.EPCIDeviceMode.mmLite)) {
			// Same pattern as the CRA port: lock the descriptor and write the value, so mmLite
			// always ends with single clock set to true.
			getParameterDescriptor("p_pci_single_clock").setEnabled(false);;
			this.getParameters().getModuleCore().setValue("p_pci_single_clock", Boolean.TRUE);
		}
		else
			getParameterDescriptor("p_pci_single_clock").setEnabled(true);	
			
		
		
		return true;
	}

	private boolean updateAvalonTranslationTable() {

		// The table is editable only when the address map is hardwired and the core is a PCI
		// master; any other combination disables it.
		if (this.getParameters().isP_avalon_hardwired_address_map() && this.getParameters().isP_pci_master())
			getParameterDescriptor("uiAvalonTranslationTable").setEnabled(true);
		else
			getParameterDescriptor("uiAvalonTranslationTable").setEnabled(false);

		return true;
	}

	private boolean validatePCIAddressType(IPCIECompilerCoreParameters parameters) {
		IParameterDescriptorInstance pd = null;
		// Without a hardwired map the loop is skipped, and the legal ranges set by an earlier run
		// stay as they were.
		if (parameters.isP_avalon_hardwired_address_map())
			for (int row = 0; row < parameters.getP_avalon_pane_count(); row++) {
				// Row numbers are written with two digits, so row 3 reads
				// p_avalon_hw_pci_address_03_type and row 12 reads
				// p_avalon_hw_pci_address_12_type.
				if (row < 10)
					pd = getParameterDescriptor("p_avalon_hw_pci_address_0" + row + "_type");
				else
					pd = getParameterDescriptor("p_avalon_hw_pci_address_" + row + "_type");
				// The ranges are replaced on every run for panes 0 up to the pane count minus 1,
				// so changing the bus width takes effect at the next validation.
				if (parameters.isP_pci_64bit_bus()) {
					pd.setLegalRanges(ranges64Bit);
				} else
					pd.setLegalRanges(ranges32Bit);
			}

		return true;
	}

	private boolean validatePCIeBaseAddress(IPCIECompilerCoreParameters parameters) {
		String paramName;
		if (parameters.isP_avalon_hardwired_address_map())
			for (int row = 0; row < parameters.getP_avalon_pane_count(); row++) {
				if (row < 10)
					paramName = "p_avalon_hw_pci_address_0" + row;
				else
					paramName = "p_avalon_hw_pci_address_" + row;
				String value;
				try {
					// The value is read through the stored parameters but written back through a
					// cast to PCIECompilerCoreParameters, so the object passed to validate must be
					// of that class.
					value = validateValue(this.getParameters().getValue(paramName, String.class));
					((PCIECompilerCoreParameters)parameters).setValue(paramName, value);

				}
				catch(OutOfRangeException e) {
					// An out-of-range value leaves that pane's address unchanged, and the loop
					// moves on to the next row.
					continue;
				}
			}
		
		return true;
	}

	/**
	 * Clears the low pane-size bits of the address part of the value,
	 * keeping the leading prefix.
	 */
	private String validateValue(Object value) throws OutOfRangeException { 	
		String sValue = value.toString();
		StringBuffer binStartingPCIAddress = new StringBuffer(40);
		binStartingPCIAddress.setLength(0);
		long lStartingPCIAddress = 0;
		String sStartingPCIAddress = "";
		long lValidStartingAddress = 0;
		String szeroPattern = "";
		String snewStartingPCIAddress = "";
		long lnewStartingPCIAddress = 0;
		int i = 0;
		
		// Splits the value into a prefix kept as is and an 8-character address: an 18-character
		// value keeps its first 10 characters and a 10-character value its first 2. Any other
		// length leaves the address empty, so the result is the whole value followed by 00000000.
		if(value.toString().length() == 18) {
		
			sStartingPCIAddress = value.toString().substring(10, value.toString().length());
			sValue = value.toString().substring(0, 10);
		}
		else if (value.toString().length() == 10){
			sStartingPCIAddress = value.toString().substring(2, value.toString().length());
			sValue = value.toString().substring(0, 2);
		}
			
			
		
		// Characters that are not hex digits are skipped rather than rejected, so they do not
		// shift the digits that follow.
		for (i = 0; i < sStartingPCIAddress.length(); i++) {
			int digit = hexValue(sStartingPCIAddress.charAt(i));
			if (digit != -1)
				lStartingPCIAddress = 16*lStartingPCIAddress+digit;
		}
		// Builds the binary digits with no leading zeros; an address of 0 leaves the buffer empty.
		while (lStartingPCIAddress > 0) {
			long remainder = lStartingPCIAddress%2;
			lStartingPCIAddress = lStartingPCIAddress/2;
			binStartingPCIAddress.insert(0, int2String((int) remainder));
		}		                      
		for(i=0; i < this.getParameters().getP_avalon_pane_size() ; i++)
			szeroPattern = szeroPattern + "0"; 
		// Clears the low pane-size bits. For example, 0x12345678 is 29 bits long; with a pane size
		// of 20 the top 9 bits 100100011 stay and 20 zeros follow, giving 0x12300000. A value
		// shorter than the pane size, or zero, becomes a single 0.
		if(!binStartingPCIAddress.toString().trim().equals("") && binStartingPCIAddress.length() >= this.getParameters().getP_avalon_pane_size()) 
			binStartingPCIAddress.replace(binStartingPCIAddress.length() - this.getParameters().getP_avalon_pane_size(), binStartingPCIAddress.length(), szeroPattern);		
		else {
			binStartingPCIAddress.setLength(0);
			binStartingPCIAddress.append("0");
		}
			
		// hexValue maps '0' and '1' to themselves, so it can read the bits back in base 2 as well.
		for(i = 0; i < binStartingPCIAddress.length(); i++) {
			int digit = hexValue(binStartingPCIAddress.charAt(i));
			if (digit != -1)
				lnewStartingPCIAddress = 2*lnewStartingPCIAddress+digit;
		}
		// Produces uppercase hex with no leading zeros; a zero result gives an empty string.
		while (lnewStartingPCIAddress > 0) {
			long remainder = lnewStartingPCIAddress%16;
			lnewStartingPCIAddress = lnewStartingPCIAddress/16;
			snewStartingPCIAddress = int2String((int) remainder) + snewStartingPCIAddress;
		}

		// Left-pads to eight digits, because a negative length pads on the left, so 12300000 is
		// unchanged and an empty string becomes 00000000; the prefix is then put back in front.
		snewStartingPCIAddress = sValue + pad(snewStartingPCIAddress, -8, "0");

		return snewStartingPCIAddress; 
			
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

	/**
	 * Looks the name up in the retriever stored by validate, so it must not be called before
	 * validate has succeeded.
	 */
	private IParameterDescriptorInstance getParameterDescriptor(String name) {
		return coreParameterDescriptor.getParameterDescriptor(name);
	}

	/**
	 * @return the parameters
	 */
	private IPCIECompilerCoreParameters getParameters() {
		return parameters;
	}
	
	/**
	 * Pads with copies of pad up to the absolute value of padlen, on the left when padlen is
	 * negative and on the right otherwise; a string that is already that long comes back
	 * unchanged. Example: pad("123", -8, "0") gives "00000123".
	 */
	protected static String pad(Object str, int padlen, String pad) {
		  String padding = new String();
		  int len = (Math.abs(padlen) - str.toString().length());
		  if (len < 1) return str.toString();
		  for (int i=0;i<len;i++) {padding+=pad;}
		  return (padlen<0) ? (padding+str) : (str+padding);
		}
	
	/**
	 * Accepts digits and either letter case and returns -1 for anything else; callers use -1 to
	 * skip the character.
	 */
	protected static int hexValue(char ch) {
		switch(ch) {
		case '0': return 0;
		case '1': return 1;		
		case '2': return 2;			
		case '3': return 3;		
		case '4': return 4;			
		case '5': return 5;			
		case '6': return 6;			
		case '7': return 7;			
		case '8': return 8;		
		case '9': return 9;		
		case 'a': 
		case 'A': return 10;		
		case 'B': 
		case 'b': return 11;		
		case 'C': 
		case 'c': return 12;			
		case 'D': 
		case 'd': return 13;			
		case 'E':
		case 'e': return 14;			
		case 'F':
		case 'f': return 15;		
		default: return -1;
		}
	}  
	
	/**
	 * Inverse of hexValue for 0 to 15, giving uppercase letters for 10 to 15; any other number
	 * gives an empty string.
	 */
	protected static String int2String(int n) {
		String s = "";
	
		switch(n) {
			case 0 : s = "0"; break;
			case 1 : s = "1"; break;
			case 2 : s = "2"; break;
			case 3 : s = "3"; break;
			case 4 : s = "4"; break;
			case 5 : s = "5"; break;
			case 6 : s = "6"; break;
			case 7 : s = "7"; break;
			case 8 : s = "8"; break;
			case 9 : s = "9"; break;
			case 10 : s = "A"; break;
			case 11 : s = "B"; break;
			case 12 : s = "C"; break;
			case 13 : s = "D"; break;
			case 14 : s = "E"; break;
			case 15 : s = "F"; break;
			default: break;
		}	
		return s;
		}
	}
