package com.torrazo.megawizard2.mwinterfaces;

/** Told when a property of the module's data model changes. */
public interface JRModuleDataModelChangeListener<T extends JRIModule> {

    void onModuleDataModelChange(T module);
}
