package com.torrazo.megawizard2.mwmodule;

import com.torrazo.megawizard2.mwinterfaces.JRICnxXmlExtension;
import com.torrazo.megawizard2.mwinterfaces.JRIElementClass;

/** The class of the modules of one megafunction; it knows the megafunction the wizard was started for. */
public class JRElementClass implements JRIElementClass, JRICnxXmlExtension {

    private final String m_moduleInterfaceClassName;

    public JRElementClass(String moduleInterfaceClassName) {
        m_moduleInterfaceClassName = moduleInterfaceClassName;
    }

    public String getModuleInterfaceClassName() {
        return m_moduleInterfaceClassName;
    }

    public <E> E getExtension(Class<E> type) {
        return type.isInstance(this) ? type.cast(this) : null;
    }
}
