/*
 * Supplies module extensions on request. When the requested type is IMegaWizard or a supertype of
 * it, a new PCIEMegaWizardGUI is built, initialised with the given module and given its tool
 * context before it is returned. Every other request yields null.
 */
package com.torrazo.megacore.pcie;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.helper.IModuleExtensionHelper;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.megacore.pcie.ui.PCIEMegaWizardGUI;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;

public class PcieSopcExtensionHelper implements IModuleExtensionHelper
{
    public <T> T getModuleExtension(IModule p_regOffsetModule, Class<T> p_extensionClazz)
    {
        if (p_extensionClazz.isAssignableFrom(IMegaWizard.class))
        {
            PCIEMegaWizardGUI ui = new PCIEMegaWizardGUI();
            ui.init(p_regOffsetModule);
            ui.setToolContext(IMegaWizard.EToolContext.SOPC_BUILDER);
            return p_extensionClazz.cast(ui);
        }
       
        return null;
    }

    private IDeviceFamily getIDeviceFamily(String thisDeviceFamily)
    {
        // Returns the first family, in list order, whose display name matches the given name
        // ignoring case, or null when none matches.
        for (IDeviceFamily devFamily : DeviceFamily.getDeviceFamilies())
        {
            if( thisDeviceFamily.equalsIgnoreCase( devFamily.getDisplayName() ) )
            {
                return devFamily;
            }
        }
        return null;
    }
}
