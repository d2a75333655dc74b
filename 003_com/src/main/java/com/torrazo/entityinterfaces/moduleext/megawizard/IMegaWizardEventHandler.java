package com.torrazo.entityinterfaces.moduleext.megawizard;

public interface IMegaWizardEventHandler
{
}
