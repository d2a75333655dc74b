package com.torrazo.megawizard2.mwinterfaces;

/** The module description the element class was made from. */
public interface JRICnxXmlExtension {

    /** The megafunction the wizard was started for, e.g. "dcfifo" for the scfifo wizard. */
    String getModuleInterfaceClassName();
}
