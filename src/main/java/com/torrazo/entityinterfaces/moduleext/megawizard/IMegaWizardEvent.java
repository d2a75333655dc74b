package com.torrazo.entityinterfaces.moduleext.megawizard;

/**
 * An event sent by a wizard to its host.
 */
public interface IMegaWizardEvent
{
    EMegaWizardState getState();
}
