/*
 * Translates between the wizard's stored parameters and a set of internal editor properties kept
 * on the same module. onModuleInitialized registers the internal properties with their defaults.
 * onModuleDataRetrieved copies loaded parameter values into them. onModuleValidate works the other
 * way: it recomputes the exported parameters and the A0 to A2 and Osc port states from the
 * internal properties, and reports bad entries through the logger. The module is the only shared
 * state, and the other hooks read properties that onModuleInitialized creates. Small helpers pad
 * addresses to fixed widths and decide which address ports are used.
 */
package com.torrazo.megawizard2.jmega.altufm_i2c;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megawizard2.jrproperty.JRGenericProperty;
import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;
import com.torrazo.sopcmodel.util.Message;

public class ALTUFM_I2C_ModuleExt<T extends ALTUFM_I2C_MegawizardModel> implements
		JRIProxyModuleExtension<T> {
	

	/**
	 * Model changes need no action here; recomputation happens in onModuleValidate.
	 */
	public void onModuleDataModelChange(T module) {
	}

	/**
	 * Restores the internal properties from loaded parameters. Always returns true.
	 */
	public boolean onModuleDataRetrieved(T module) {

		String fixedDeviceAddString = module.getFIXED_DEVICE_ADD()
				.get();
		String accessModeString = module.getACCESS_MODE().get();
		String lpmFileString = module.getLPM_FILE().get();
		int oscFrequencyInt = module.getOSC_FREQUENCY().get()
				.intValue();
		boolean readWriteMode;
		// The match ignores case. Any other value, including READ_ONLY or an unexpected string,
		// selects read-only.
		if (accessModeString.equalsIgnoreCase(ALTUFM_I2C_Constants.READ_WRITE_STRING))
			readWriteMode = true;
		else
			readWriteMode = false;
		String eraseMethodString = module.getERASE_METHOD().get();
		String memAddErase0String = module.getMEM_ADD_ERASE0().get();
		String memAddErase1String = module.getMEM_ADD_ERASE1().get();
		String osc_port =  module.getStringProperty(ALTUFM_I2C_Constants.OSC_PORT).get();
		
		// Only "ON", in any case, turns OSC_INTERNAL on. "OFF" or any other text turns it off.
		module.getBooleanProperty(ALTUFM_I2C_Constants.OSC_INTERNAL).set(osc_port.equalsIgnoreCase("ON"));

		module.getBooleanProperty(ALTUFM_I2C_Constants.READ_WRITE_INTERNAL)
				.set(readWriteMode);
		module.getBooleanProperty(ALTUFM_I2C_Constants.READ_ONLY_INTERNAL)
		.set(!readWriteMode);

		// When the value is empty or UNUSED, the internal property keeps its earlier value, for
		// example the initial "1010".
		if (!fixedDeviceAddString.isEmpty() &&
			!fixedDeviceAddString.equalsIgnoreCase(ALTUFM_I2C_Constants.UNUSED_STRING))
		{
			module.getStringProperty(ALTUFM_I2C_Constants.FIXED_DEVICE_ADD_INTERNAL).set(
					fixedDeviceAddString);
		}

		// UNUSED or an unknown method falls through to NO_ERASE. Each branch except DEV_ADD_111
		// clears DEV_ADD_111_INTERNAL, but no branch clears the MEM_ADD, A2_ERASE or NO_ERASE
		// flags, so those keep their earlier values.
		if (eraseMethodString
				.equalsIgnoreCase(ALTUFM_I2C_Constants.DEV_ADD_111_STRING)) {
			module.getBooleanProperty(ALTUFM_I2C_Constants.DEV_ADD_111_INTERNAL)
					.set(true);
		} else if (eraseMethodString
				.equalsIgnoreCase(ALTUFM_I2C_Constants.MEM_ADD_STRING)) {
			module.getBooleanProperty(ALTUFM_I2C_Constants.MEM_ADD_INTERNAL).set(
					true);
			module.getBooleanProperty(ALTUFM_I2C_Constants.DEV_ADD_111_INTERNAL)
					.set(false);
		} else if (eraseMethodString
				.equalsIgnoreCase(ALTUFM_I2C_Constants.A2_ERASE_STRING)) {
			module.getBooleanProperty(ALTUFM_I2C_Constants.A2_ERASE_INTERNAL).set(
					true);
			module.getBooleanProperty(ALTUFM_I2C_Constants.DEV_ADD_111_INTERNAL)
					.set(false);
		} else {
			module.getBooleanProperty(ALTUFM_I2C_Constants.NO_ERASE_INTERNAL)
					.set(true);
			module.getBooleanProperty(ALTUFM_I2C_Constants.DEV_ADD_111_INTERNAL)
					.set(false);
		}

		// An empty or UNUSED address falls back to the seven-digit default before being stored.
		if (memAddErase0String.isEmpty()|| 
				memAddErase0String.equalsIgnoreCase(ALTUFM_I2C_Constants.UNUSED_STRING)) {
			memAddErase0String = ALTUFM_I2C_Constants.MEM_ADD_ERASE0_DEFAULT;
		}
		module.getStringProperty(ALTUFM_I2C_Constants.MEM_ADD_ERASE0_INTERNAL).set(
				memAddErase0String);
		if (memAddErase1String.isEmpty()
				|| memAddErase1String
						.equalsIgnoreCase(ALTUFM_I2C_Constants.UNUSED_STRING)) {
			memAddErase1String = ALTUFM_I2C_Constants.MEM_ADD_ERASE1_DEFAULT;
		}
		module.getStringProperty(ALTUFM_I2C_Constants.MEM_ADD_ERASE1_INTERNAL).set(
				memAddErase1String);

		
		// Without a usable file name, the blank and initialize flags are left as they were.
		if (!lpmFileString.isEmpty() && !lpmFileString.equalsIgnoreCase(ALTUFM_I2C_Constants.UNUSED_STRING))
		{
			module.getBooleanProperty(ALTUFM_I2C_Constants.BLANK_MEMORY_INTERNAL)
					.set(false);
			module.getBooleanProperty(ALTUFM_I2C_Constants.INIT_MEMORY_INTERNAL)
					.set(true);

			module.getStringProperty(ALTUFM_I2C_Constants.INIT_FILE_INTERNAL)
					.set(lpmFileString);
		}


		// Only an exact 180000 selects "5.56". Every other integer, 300000 included, selects
		// "3.33".
		if (oscFrequencyInt == ALTUFM_I2C_Constants.OSC_FREQ_FIVE_FIVE_SIX_NS) {
			module.getStringProperty(ALTUFM_I2C_Constants.OSC_FREQUENCY_INTERNAL)
					.set(ALTUFM_I2C_Constants.FIVE_FIVE_SIX_MHZ);
		} else {
			module.getStringProperty(ALTUFM_I2C_Constants.OSC_FREQUENCY_INTERNAL)
					.set(ALTUFM_I2C_Constants.THREE_THREE_THREE_MHZ);
		}

		// Integer division truncates. For example, 1500 becomes 1, which validation later writes
		// back as 1000.
		module.getIntProperty(ALTUFM_I2C_Constants.ERASE_TIME_INTERNAL)
				.set(module.getERASE_TIME().get().intValue() / 1000);
		module.getIntProperty(ALTUFM_I2C_Constants.PROGRAM_TIME_INTERNAL)
				.set(module.getPROGRAM_TIME().get().intValue() / 1000);
		
		
		
		return true;
	}

	/**
	 * Creates every internal property the other hooks read. Defaults are a fixed address of
	 * "1010", single-byte writes, DEV_ADD_111 erase, read-write access and blank memory.
	 */
	public boolean onModuleInitialized(T module) {
		
		
		// Parameter editor
		module.setBoolProperty(ALTUFM_I2C_Constants.OSC_INTERNAL);
		module.setStringProperty(ALTUFM_I2C_Constants.FIXED_DEVICE_ADD_INTERNAL, "1010");
		module.setBoolProperty(ALTUFM_I2C_Constants.SINGLE_BYTE_INTERNAL, true);
		module.setBoolProperty(ALTUFM_I2C_Constants.PAGE_WRITE_INTERNAL);
		module.setBoolProperty(ALTUFM_I2C_Constants.DEV_ADD_111_INTERNAL, true);
		module.setBoolProperty(ALTUFM_I2C_Constants.MEM_ADD_INTERNAL);
		module.setBoolProperty(ALTUFM_I2C_Constants.A2_ERASE_INTERNAL);
		module.setBoolProperty(ALTUFM_I2C_Constants.NO_ERASE_INTERNAL);
		module.setStringProperty(ALTUFM_I2C_Constants.MEM_ADD_ERASE0_INTERNAL,
				ALTUFM_I2C_Constants.MEM_ADD_ERASE0_DEFAULT);
		module.setStringProperty(ALTUFM_I2C_Constants.MEM_ADD_ERASE1_INTERNAL,
				ALTUFM_I2C_Constants.MEM_ADD_ERASE1_DEFAULT);
		module.setBoolProperty(ALTUFM_I2C_Constants.READ_WRITE_INTERNAL, true);
		module.setBoolProperty(ALTUFM_I2C_Constants.READ_ONLY_INTERNAL);
		module.setBoolProperty(ALTUFM_I2C_Constants.BLANK_MEMORY_INTERNAL, true);
		module.setBoolProperty(ALTUFM_I2C_Constants.INIT_MEMORY_INTERNAL);
		module.setStringProperty(ALTUFM_I2C_Constants.INIT_FILE_INTERNAL);
		module.setStringProperty(ALTUFM_I2C_Constants.OSC_FREQUENCY_INTERNAL);
		module.getStringProperty(ALTUFM_I2C_Constants.OSC_FREQUENCY_INTERNAL)
				.setAltValue(ALTUFM_I2C_Constants.OSC_FREQUENCY_ALT_VALUES);
		module.setIntProperty(ALTUFM_I2C_Constants.ERASE_TIME_INTERNAL);
		module.setIntProperty(ALTUFM_I2C_Constants.PROGRAM_TIME_INTERNAL);
		
		// OSC_PORT starts as "ON" and is marked serializable. Retrieval reads it back to restore
		// OSC_INTERNAL.
		module.setStringProperty(ALTUFM_I2C_Constants.OSC_PORT, "ON");
		((JRGenericProperty)module.getStringProperty(ALTUFM_I2C_Constants.OSC_PORT)).setSerializable(true);
		return true;
	}

	/**
	 * Nothing is held between calls, so shutdown only reports success.
	 */
	public boolean onModuleShutdown(T module) {
		return true;
	}

	/**
	 * Returns exactly length characters. A longer input keeps its rightmost characters, so
	 * "110101" with length 4 gives "0101". A shorter input is left-padded with zeros, so "10" with
	 * length 4 gives "0010". Input of the right length is returned unchanged.
	 */
	public String paddPruneString(String inputStr,int length) {
		
		String retStr = inputStr;
		int strLength = retStr.length();

		if (strLength > length) {
			retStr = retStr.substring(strLength - length);
		} else if (strLength < length) {
			// Prepends one "0" for each missing character.
			for (int loop = length - strLength; loop > 0; loop--) {
				retStr = "0" + retStr;
			}
		}

		return retStr;
	}

	
	/**
	 * A0 is used unless the memory size is 8K or 4K, ignoring case.
	 */
	public boolean useA0Port(T module) {
		String memSize = module.getMEMORY_SIZE().get();
		return (!memSize.equalsIgnoreCase(ALTUFM_I2C_Constants.MEM_SIZE_8K_STRING))
				&& (!memSize.equalsIgnoreCase(ALTUFM_I2C_Constants.MEM_SIZE_4K_STRING));
	}

	/**
	 * A1 is used unless the memory size is 8K, ignoring case.
	 */
	public boolean useA1Port(T module) {
		String memSize = module.getMEMORY_SIZE().get();
		return !memSize.equalsIgnoreCase(ALTUFM_I2C_Constants.MEM_SIZE_8K_STRING);
	}

	/**
	 * This reduces to: read-only mode, or an erase method other than A2_ERASE in any case. Only
	 * read-write mode with A2_ERASE frees A2.
	 */
	public boolean useA2Port(T module) {
		boolean readOnlyMode = module.getBooleanProperty(ALTUFM_I2C_Constants.READ_ONLY_INTERNAL)
				.get().booleanValue();
		String a2Erase = module.getERASE_METHOD().get();
		return (readOnlyMode)
				|| ((!readOnlyMode) && (!a2Erase
						.equalsIgnoreCase(ALTUFM_I2C_Constants.A2_ERASE_STRING)));
	}

	/**
	 * Maps 8K to 9, 4K to 8 and 2K to 7. 1K and any other value give 6. Unlike the port helpers,
	 * the match is case-sensitive.
	 */
	public int getEraseAddrWidth(T module) {
		String memSize = module.getMEMORY_SIZE().get();
		int returnVal = 6;
		if (memSize.equals(ALTUFM_I2C_Constants.MEM_SIZE_8K_STRING))
			returnVal = 9;
		else if (memSize.equals(ALTUFM_I2C_Constants.MEM_SIZE_4K_STRING))
			returnVal = 8;
		else if (memSize.equals(ALTUFM_I2C_Constants.MEM_SIZE_2K_STRING))
			returnVal = 7;
		else
			returnVal = 6;
		return returnVal;
	}

	/**
	 * Always returns true; problems are reported only as logger messages. The internal values are
	 * read first, and the exported parameters are rewritten from them below.
	 */
	public boolean onModuleValidate(T module, IMessageLogger logger) {
		JRIModuleContext moduleContext = module
				.getExtension(JRIModuleContext.class);
		// curDeviceFamily is null when no context exists. The only use, a few lines below, is
		// guarded by the same check.
		IDeviceFamily curDeviceFamily = (moduleContext != null) ? moduleContext.getCurDevicefamily() : null;

		String oscFreq = module.getStringProperty(ALTUFM_I2C_Constants.OSC_FREQUENCY_INTERNAL)
				.get();
		String fixedDeviceAddString = module.getStringProperty(ALTUFM_I2C_Constants.FIXED_DEVICE_ADD_INTERNAL)
				.get();
		boolean readWriteMode = module.getBooleanProperty(ALTUFM_I2C_Constants.READ_WRITE_INTERNAL)
				.get().booleanValue();
		boolean singleByteMode = module.getBooleanProperty(
				ALTUFM_I2C_Constants.SINGLE_BYTE_INTERNAL).get().booleanValue();

		//INTENDED_DEVICE_FAMILY
		if (moduleContext != null) {
			module.getINTENDED_DEVICE_FAMILY().set(
					curDeviceFamily.getDisplayName());
		}

		//Validations
		//Feature not supported in read_only mode
		if (readWriteMode == false) {
			postInfoMessage(
					logger,
					"Write and erase options can only be used with read and write mode");
		}

		//fixedDeviceAddString
		try {
			// The parsed value is discarded. The call only checks the string, and an empty string
			// or any digit other than 0 or 1 throws and becomes an error message.
			Integer.parseInt(fixedDeviceAddString, 2);
		} catch (NumberFormatException nfe) {
			postErrorMessage(logger, "Device address MSB contains invalid characters");
		}
		
		//check ADDR_ERASE0 and ADDR_ERASE1
		if(module.getBooleanProperty(ALTUFM_I2C_Constants.MEM_ADD_INTERNAL).get())
		{
			try {
				Integer.parseInt(module.getStringProperty(ALTUFM_I2C_Constants.MEM_ADD_ERASE0_INTERNAL)
						.get(), 2);
			} catch (NumberFormatException nfe) {
				postErrorMessage(logger, "Sector 0 erase contains invalid characters");
			}
			try {
				Integer.parseInt(module.getStringProperty(ALTUFM_I2C_Constants.MEM_ADD_ERASE1_INTERNAL)
						.get(), 2);
			} catch (NumberFormatException nfe) {
				postErrorMessage(logger,
						"Sector 1 erase MSB contains invalid characters");
			}
		}

		//Byte address triggered sector erase cannot be used with page write configuration
		if (module.getWRITE_MODE().get().equalsIgnoreCase(ALTUFM_I2C_Constants.PAGE_WRITE_STRING) && module.getBooleanProperty(ALTUFM_I2C_Constants.MEM_ADD_INTERNAL)
		.get())
		{
			postErrorMessage(logger,"Byte address triggered sector erase cannot be used with single byte write configuration");
			((JRPropertyImpl)module.getWRITE_MODE()).setRelatedToError(true);
			((JRPropertyImpl)module.getBooleanProperty(ALTUFM_I2C_Constants.MEM_ADD_INTERNAL)).setRelatedToError(true);
			((JRPropertyImpl)module.getBooleanProperty(ALTUFM_I2C_Constants.DEV_ADD_111_INTERNAL)).setRelatedToError(true);
			((JRPropertyImpl)module.getBooleanProperty(ALTUFM_I2C_Constants.A2_ERASE_INTERNAL)).setRelatedToError(true);
			((JRPropertyImpl)module.getBooleanProperty(ALTUFM_I2C_Constants.NO_ERASE_INTERNAL)).setRelatedToError(true);
		}
		else
		{
			((JRPropertyImpl)module.getWRITE_MODE()).setRelatedToError(false);
			((JRPropertyImpl)module.getBooleanProperty(ALTUFM_I2C_Constants.MEM_ADD_INTERNAL)).setRelatedToError(false);
			((JRPropertyImpl)module.getBooleanProperty(ALTUFM_I2C_Constants.DEV_ADD_111_INTERNAL)).setRelatedToError(false);
			((JRPropertyImpl)module.getBooleanProperty(ALTUFM_I2C_Constants.A2_ERASE_INTERNAL)).setRelatedToError(false);
			((JRPropertyImpl)module.getBooleanProperty(ALTUFM_I2C_Constants.NO_ERASE_INTERNAL)).setRelatedToError(false);
		}
		
		//OSC_PORT
		module.getOsc().set(module.getBooleanProperty(ALTUFM_I2C_Constants.OSC_INTERNAL).get());
		if(module.getBooleanProperty(ALTUFM_I2C_Constants.OSC_INTERNAL).get())
		{
			module.getStringProperty(ALTUFM_I2C_Constants.OSC_PORT).set("ON");
		}
		else
		{
			module.getStringProperty(ALTUFM_I2C_Constants.OSC_PORT).set("OFF");
		}
		
		//PORT_GLOBAL_RESET
		if (module.getGlobal_reset().get() == true)
		{
			module.getPORT_GLOBAL_RESET().set(ALTUFM_I2C_Constants.USED_STRING);
		}
		else
		{
			module.getPORT_GLOBAL_RESET().set(ALTUFM_I2C_Constants.UNUSED_STRING);
		}

		// useA2Port reads ERASE_METHOD before that parameter is rewritten further down. It
		// therefore sees the method stored by retrieval or by the previous validation.
		module.getA2().set(useA2Port(module));
		module.getA1().set(useA1Port(module));
		module.getA0().set(useA0Port(module));

		if (readWriteMode) {
			module.getACCESS_MODE().set(ALTUFM_I2C_Constants.READ_WRITE_STRING);
		} else {
			module.getACCESS_MODE().set(ALTUFM_I2C_Constants.READ_ONLY_STRING);
		}

		//padd fixed device adrress
		module.getFIXED_DEVICE_ADD().set(
				paddPruneString(module.getStringProperty(ALTUFM_I2C_Constants.FIXED_DEVICE_ADD_INTERNAL)
						.get(), 4));

		// When several erase flags are true, priority is DEV_ADD_111, then MEM_ADD, then A2_ERASE.
		// NO_ERASE is used only if none of those is set. Read-only mode exports UNUSED.
		if (readWriteMode) {
			if (module.getBooleanProperty(ALTUFM_I2C_Constants.DEV_ADD_111_INTERNAL)
					.get().booleanValue()) {
				module.getERASE_METHOD().set(ALTUFM_I2C_Constants.DEV_ADD_111_STRING);
			} else if (module.getBooleanProperty(
					ALTUFM_I2C_Constants.MEM_ADD_INTERNAL).get().booleanValue()) {
				module.getERASE_METHOD().set(ALTUFM_I2C_Constants.MEM_ADD_STRING);
			} else if (module.getBooleanProperty(
					ALTUFM_I2C_Constants.A2_ERASE_INTERNAL).get().booleanValue()) {
				module.getERASE_METHOD().set(ALTUFM_I2C_Constants.A2_ERASE_STRING);
			} else {
				module.getERASE_METHOD().set(ALTUFM_I2C_Constants.NO_ERASE_STRING);
			}
		} else {
			module.getERASE_METHOD().set(ALTUFM_I2C_Constants.UNUSED_STRING);
		}

		// Erase addresses are exported only in read-write, single-byte, MEM_ADD mode, at the
		// memory-size width. For example, 2K keeps "1000000" at 7 digits, while 1K prunes it to
		// "000000".
		if (readWriteMode && singleByteMode
				&& module.getBooleanProperty(ALTUFM_I2C_Constants.MEM_ADD_INTERNAL)
						.get().booleanValue()) {
			module.getMEM_ADD_ERASE0().set(
					paddPruneString(module.getStringProperty(ALTUFM_I2C_Constants.MEM_ADD_ERASE0_INTERNAL)
							.get(), getEraseAddrWidth(module)));
			module.getMEM_ADD_ERASE1().set(
					paddPruneString(module.getStringProperty(ALTUFM_I2C_Constants.MEM_ADD_ERASE1_INTERNAL)
							.get(), getEraseAddrWidth(module)));
		} else {
			module.getMEM_ADD_ERASE0().set(ALTUFM_I2C_Constants.UNUSED_STRING);
			module.getMEM_ADD_ERASE1().set(ALTUFM_I2C_Constants.UNUSED_STRING);
		}

		// LPM_FILE gets the file name only when memory initialization is on; otherwise it gets
		// UNUSED.
		if (module.getBooleanProperty(ALTUFM_I2C_Constants.INIT_MEMORY_INTERNAL)
				.get().booleanValue())
		{
			module.getLPM_FILE().set(
					module.getStringProperty(ALTUFM_I2C_Constants.INIT_FILE_INTERNAL).get());
		}
		else
		{
			module.getLPM_FILE().set(ALTUFM_I2C_Constants.UNUSED_STRING);
		}

		// Only an exact "5.56" maps to 180000. Any other string, including an empty one, maps to
		// 300000.
		if (oscFreq.equals(ALTUFM_I2C_Constants.FIVE_FIVE_SIX_MHZ)) {
			module.getOSC_FREQUENCY().set(
					Integer.valueOf(ALTUFM_I2C_Constants.OSC_FREQ_FIVE_FIVE_SIX_NS));
		} else {
			module.getOSC_FREQUENCY().set(
					Integer.valueOf(ALTUFM_I2C_Constants.OSC_FREQ_THREE_THREE_THREE_NS));
		}

		//erase time
		module.getERASE_TIME().set(
				Integer.valueOf(module.getIntProperty(
						ALTUFM_I2C_Constants.ERASE_TIME_INTERNAL).get()
						.intValue() * 1000));

		//program time
		module.getPROGRAM_TIME().set(
				Integer.valueOf(module.getIntProperty(
						ALTUFM_I2C_Constants.PROGRAM_TIME_INTERNAL).get()
						.intValue() * 1000));

		return true;
	}

	/**
	 * Wraps the text in a Message with ID Other and level Error and hands it to the logger.
	 */
	void postErrorMessage(IMessageLogger logger, String messageString) {
		Message m = Message.create(EMessageID.Other);
		m.setLevel(EMessageLevel.Error);
		m.setProblemDescription(messageString);
		logger.receiveMessage(m);
	}

	/**
	 * The same as postErrorMessage, but at Info level.
	 */
	void postInfoMessage(IMessageLogger logger, String messageString) {
		Message m = Message.create(EMessageID.Other);
		m.setLevel(EMessageLevel.Info);
		m.setProblemDescription(messageString);
		logger.receiveMessage(m);
	}

}
