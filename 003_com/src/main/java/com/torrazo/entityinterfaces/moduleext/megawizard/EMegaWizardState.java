package com.torrazo.entityinterfaces.moduleext.megawizard;

public enum EMegaWizardState
{
}
