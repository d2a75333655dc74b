package com.torrazo.megawizard2.jmega.alttemp_sense;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.ip_migrate.JRMigratableHDLGenerator;
import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;
import com.torrazo.sopcmodel.util.Message;

/**
 * ModuleExtensions define and implement behavior that can be attached to the
 * module. A module extension can be used to validate and to retrieve data from
 * a module. It can also invoke additional services that work on a data model and
 * perform various data model changes out of the scope of the MegaWizard.
 *
 * <Generic> parameter, T, of the module extension is the type of a module, the
 * extension is attached to.
 *
 */
public class ALTTEMP_SENSE_ModuleExt<T extends ALTTEMP_SENSE_MegawizardModel>
		implements JRIProxyModuleExtension<T> {

	/**
	 * The only two values written to CLOCK_DIVIDER_ENABLE.
	 */
	private final String ON_STRING = "ON";
	private final String OFF_STRING = "OFF";

	@Override
	public boolean onModuleInitialized(T theDataModel) {
		// Seeding "1.0" lets the first validation parse the private frequency without falling
		// back.
		theDataModel.getClk().set(true);		
		theDataModel.setStringProperty(
				ALTTEMP_SENSE_Constants.INPUT_FREQUENCY_PRIVATE_ID, "1.0");
		theDataModel.getStringProperty(ALTTEMP_SENSE_Constants.INPUT_FREQUENCY_PRIVATE_ID).setSerializable(true);

		// Registered as the HDL generator for the module, so HDL generation goes through this
		// migratable generator. It is initialized with the model before registration.
		JRMigratableHDLGenerator hdlGenerator = new JRMigratableHDLGenerator(
				"altera_temp_sense", "ALTERA_TEMP_SENSE",
				"/altera/altera_temp_sense", "migration_map_tsd.csv",
				"Arria 10");

		hdlGenerator.init(theDataModel);
		theDataModel.addExtension(hdlGenerator, IModuleGenerateHDL.class);

		return true;
	}

	@Override
	public boolean onModuleShutdown(T theDataModel) {
		return true;
	}

	@Override
	public boolean onModuleDataRetrieved(T theDataModel) {
		return true;
	}

	@Override
	public boolean onModuleValidate(T theDataModel, IMessageLogger messageLlogger) {
		// Frequencies are in MHz, as the 1MHz limit below shows.
		float clock_frequency;
		float freqencyFloatValue;
		float freqDividerValue;
		String deviceFamilyString = "";
		JRIModuleContext moduleContext = 
				theDataModel.getExtension(JRIModuleContext.class);		
		
		// read input frequency, falling back to the clock frequency parameter
		String frequencyValueString = theDataModel.getStringProperty(
				ALTTEMP_SENSE_Constants.INPUT_FREQUENCY_PRIVATE_ID).get();
		// A null or unparsable private value falls back to CLK_FREQUENCY. If that value is also
		// not numeric, the exception escapes validation.
		try {
			freqencyFloatValue = Float.valueOf(frequencyValueString);
		} catch (Exception e) {
			freqencyFloatValue = Float
					.valueOf(theDataModel.getCLK_FREQUENCY().get());
		}

		//store the normalized input frequency
		theDataModel.setStringProperty(
				ALTTEMP_SENSE_Constants.INPUT_FREQUENCY_PRIVATE_ID, Float.toString(freqencyFloatValue));
		
		//set generated devicefamily		
		if (moduleContext != null) {
			// The family is refreshed only when a module context exists.
			IDeviceFamily curDeviceFamily = moduleContext.getCurDevicefamily();				
			deviceFamilyString = curDeviceFamily.getDisplayName();
			theDataModel.getINTENDED_DEVICE_FAMILY().set(deviceFamilyString);
		}
		
		//check if clock frequency / divider is more than 1MHz
		//no error if clock frequency is 1MHz or lower
		freqDividerValue = Float
				.valueOf(theDataModel.getCLOCK_DIVIDER_VALUE().get()
						.intValue());
		// No error at 1MHz or below, whatever the divider is. For example, 50 / 40 = 1.25 reports
		// an error, while 50 / 80 = 0.625 passes. Float division by a divider of 0 gives Infinity,
		// which reports an error.
		if (freqencyFloatValue > 1 && (freqencyFloatValue / freqDividerValue) > 1) {
			postErrorMessage(messageLlogger,
					"Clock frequency / clock divider value should be less than or equals to 1MHz");
		} else {
			((JRPropertyImpl) theDataModel.getCLK_FREQUENCY()).setRelatedToError(false);                                                                                       
			((JRPropertyImpl) theDataModel.getCLOCK_DIVIDER_VALUE()).setRelatedToError(false);
		}
		
		//Either user input clock frequency is 1MHz or lower, set clock divider 
		//to off. Otherwise, we set it to ON
		clock_frequency = Float.valueOf(
				theDataModel.getCLK_FREQUENCY().get());
		// This is decided by CLK_FREQUENCY, not the private frequency. "1.0" gives OFF and "1.5"
		// gives ON.
		if (clock_frequency <= 1)
			theDataModel.getCLOCK_DIVIDER_ENABLE().set(OFF_STRING);
		else
			theDataModel.getCLOCK_DIVIDER_ENABLE().set(ON_STRING);

		theDataModel.getEoc().set(false);
		theDataModel.getTempout().set(false);
		
	   // A new variation gets a blocking error. An existing one gets only an info message so that
	   // Finish can migrate it.
	   if(theDataModel.getINTENDED_DEVICE_FAMILY().toString().equalsIgnoreCase("Arria 10")) {
			if (moduleContext != null && moduleContext.isNewVariation())
				postErrorMessage(messageLlogger,
						"ALTTEMP_SENSE is not supported for Arria 10. Please use ALTERA_TEMP_SENSE");

			else
				postInfoMessage(messageLlogger, "ALTTEMP_SENSE is not supported for Arria 10. Click Finish to migrate over to the new version of the IP.");
		}
		// Always returns true. Problems are reported only through the logger.
		return true;
	}

	public void onModuleDataModelChange(T theDataModel) {
		// Do nothing
	}

	/**
	 * Both helpers post an EMessageID.Other message that differs only in level.
	 */
	void postErrorMessage(IMessageLogger messageLlogger, String messageString) {
		Message m = Message.create(EMessageID.Other);
		m.setLevel(EMessageLevel.Error);
		m.setProblemDescription(messageString);
		messageLlogger.receiveMessage(m);
	}
	void postInfoMessage(IMessageLogger messageLlogger, String messageString) {
		Message m = Message.create(EMessageID.Other);
		m.setLevel(EMessageLevel.Info);
		m.setProblemDescription(messageString);
		messageLlogger.receiveMessage(m);
	}
}
