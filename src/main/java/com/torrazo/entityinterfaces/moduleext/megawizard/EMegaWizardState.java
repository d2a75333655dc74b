package com.torrazo.entityinterfaces.moduleext.megawizard;

/**
 * How a wizard session ended.
 */
public enum EMegaWizardState
{
    Finished,
    Canceled,
}
