package com.torrazo.entityinterfaces.moduleext.megawizard;

public interface IMegaWizard
{

    enum EToolContext
    {
    }
}
