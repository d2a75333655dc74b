/*
 * Checks that the device family in the PCIe parameters is in the core class's supported-family
 * list. When it is not, a validation message is logged and false is returned.
 */
package com.torrazo.megacore.pcie.model.validators;

import com.torrazo.entityinterfaces.elementclassext.IElementClassCoreInfo;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.megacore.pcie.model.PCIEMessages;
import com.torrazo.sopcmodel.util.Message;

import java.util.Collection;
import java.util.Iterator;

public class SupportedDeviceFamilyValidator {

	static public boolean validateSupportedFamily(IPCIECompilerCoreParameters parameters, 
			IMessageLogger logger) {
		IElementClassCoreInfo coreInfo = parameters.getModuleCore().getElementClass().
		getExtension(IElementClassCoreInfo.class); 

		boolean foundSupportedFamily = false;
		// Without core info there is no list to check, so any family is accepted.
		if(coreInfo != null) {
			// check supported device families
			Collection<IElementClassCoreInfo.DeviceSupportInfo> supportedDeviceFamily = coreInfo.getSupportedDeviceFamilies();

			// A null list leaves the flag false, so the family is reported as unsupported.
			if(supportedDeviceFamily !=null) {
				foundSupportedFamily = false;
				for (Iterator<IElementClassCoreInfo.DeviceSupportInfo> iterator = supportedDeviceFamily.iterator(); iterator.hasNext();) {
					IElementClassCoreInfo.DeviceSupportInfo deviceSupport = iterator.next();
					// Families match by name only, and the first match ends the search.
					if(deviceSupport.getDeviceFamily().getName().equals(parameters.getDeviceFamily().getName())) {

						foundSupportedFamily = true;
						break;
					}
				}

			}

		}else {
			foundSupportedFamily = true;
		}

		if (!foundSupportedFamily) {
			Message msgUnsupported = Message
					.create(EMessageID.ValidationRelated);
			msgUnsupported.setObject(parameters.getModuleCore());
			msgUnsupported.setProblemDescription(
					PCIEMessages.UNSUPPORTED_DEVICE.toString());
			logger.receiveMessage(msgUnsupported);
		}

		
		// This is the same flag that decided whether the message was logged.
		return foundSupportedFamily;
	}
}
