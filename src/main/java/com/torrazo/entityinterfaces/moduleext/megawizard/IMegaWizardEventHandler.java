package com.torrazo.entityinterfaces.moduleext.megawizard;

/**
 * The host of a wizard, told of its events.
 */
public interface IMegaWizardEventHandler
{
    void processEvent(IMegaWizardEvent event);
}
