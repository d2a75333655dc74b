package com.torrazo.megawizard2.mwinterfaces;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;

import java.util.List;

/**
 * A wizard module instance: its parameters, ports and private properties by name (names are
 * case-sensitive), and the extensions the host and the module attach to it by type.
 */
public interface JRIModule {

    /** The name of the megafunction, e.g. "altfp_mult". */
    String getName();

    JRIElementClass getElementClass();

    boolean hasProperty(String name);

    JRPropertyImpl<?> getProperty(String name);

    JRPropertyImpl<String> getStringProperty(String name);

    JRPropertyImpl<Boolean> getBooleanProperty(String name);

    JRPropertyImpl<Integer> getIntProperty(String name);

    /** Creates a private string property (initially ""), unless one of that name exists. */
    void setStringProperty(String name);

    void setStringProperty(String name, String defaultValue);

    /** Creates a private boolean property (initially false), unless one of that name exists. */
    void setBoolProperty(String name);

    void setBoolProperty(String name, boolean defaultValue);

    /** Creates a private integer property (initially 0), unless one of that name exists. */
    void setIntProperty(String name);

    void setIntProperty(String name, int defaultValue);

    /**
     * Registers one of the megafunctions this module can stand for (e.g. scfifo and dcfifo) under
     * an index; the first one installed is current until switchToModuleDataModel picks another.
     */
    void installModuleDataModel(int index, String megafunction, String variant);

    void switchToModuleDataModel(int index);

    /** The megafunction the module currently stands for. */
    String getModuleDataModelName();

    /** True when every property holds a legal value. */
    boolean validateModuleState(IMessageLogger logger, boolean report);

    /** All the module's properties: parameters, ports and private properties, in order. */
    List<JRPropertyImpl<?>> getParameterDescriptors();

    <E> E getExtension(Class<E> type);

    <E> void addExtension(Object extension, Class<E> type);
}
