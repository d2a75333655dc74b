package com.torrazo.entityinterfaces.moduleext.megawizard;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;

import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

/**
 * The wizard (parameter editor) of a module.
 */
public interface IMegaWizard
{
    /** The tool the wizard runs in. */
    enum EToolContext
    {
        STANDALONE,
        SOPC_BUILDER,
    }

    /** @return the wizard's main panel; messages go to the logger, events to the handler */
    JComponent getMegaWizardRoot(IMessageLogger logger, IMegaWizardEventHandler handler);

    /** @return the wizard's pages */
    List<JComponent> getMegaWizardSubPanels(IMessageLogger logger, IMegaWizardEventHandler handler);

    void setToolContext(EToolContext context);

    void setDeviceFamily(IDeviceFamily deviceFamily);

    void setAllowedDeviceFamilies(Collection<IDeviceFamily> deviceFamilies);

    /** @param preferences the user's preferences in Map.toString form, e.g. "{symbol=1}" */
    void setPreferences(String preferences);
}
