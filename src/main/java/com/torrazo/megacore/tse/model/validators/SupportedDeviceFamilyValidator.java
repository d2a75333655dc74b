/*
 * Checks that the module's device family appears among the families listed in its core info, and
 * logs a validation message when it does not.
 */
package com.torrazo.megacore.tse.model.validators;

import com.torrazo.entityinterfaces.elementclassext.IElementClassCoreInfo;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megacore.tse.model.EthernetMessages;
import com.torrazo.megacore.tse.model.EthernetParameters;
import com.torrazo.sopcmodel.util.Message;

import java.util.Collection;

public class SupportedDeviceFamilyValidator {
    public static boolean validateSupportedFamily(EthernetParameters parameters,
            IMessageLogger logger) {
        IElementClassCoreInfo coreInfo = parameters.getModuleCore().getExtension(
                IElementClassCoreInfo.class);
        // With no core info there is nothing to check against, so the family is accepted.
        if (coreInfo == null) {
            return true;
        }

        Collection<IElementClassCoreInfo.DeviceSupportInfo> supportedDeviceFamily = coreInfo.getSupportedDeviceFamilies();
        if (supportedDeviceFamily != null) {
            for (IElementClassCoreInfo.DeviceSupportInfo deviceSupport : supportedDeviceFamily) {
                // The first listed family equal to the parameters' family returns true.
                if (((Object) deviceSupport.getDeviceFamily()).equals(parameters.getDeviceFamily())) {
                    return true;
                }
            }
        }

        // Reached when the list is null, empty or has no match; the logger must be non-null here,
        // or receiveMessage throws.
        Message msgUnsupported = Message.create(EMessageID.ValidationRelated);
        msgUnsupported.setObject(parameters.getModuleCore());
        msgUnsupported.setProblemDescription(EthernetMessages.UNSUPPORTED_DEVICE.toString());
        logger.receiveMessage(msgUnsupported);
        return false;
    }

}
