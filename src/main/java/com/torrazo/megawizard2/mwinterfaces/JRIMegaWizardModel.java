package com.torrazo.megawizard2.mwinterfaces;

/**
 * The typed view of a module: each <MOD>_MegawizardModel extends this with a getter/setter per
 * parameter and port. The framework implements it over the module's properties.
 */
public interface JRIMegaWizardModel extends JRIModule {
}
