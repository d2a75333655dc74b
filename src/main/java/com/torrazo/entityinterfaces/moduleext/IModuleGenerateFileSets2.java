package com.torrazo.entityinterfaces.moduleext;

import com.torrazo.entityinterfaces.IModule;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * Extensions of file set generation for HDL configurations (VHDL configurations, Verilog
 * config blocks) and libraries.
 */
public interface IModuleGenerateFileSets2
{
    /** Attributes of a generated file. */
    enum EFileAttribute
    {
        CONTAINS_INLINE_CONFIGURATION,
        IS_CONFIGURATION_PACKAGE,
    }

    /** Attributes given with a new output file. */
    interface IFileAttributes
    {
        void setAttribute(EFileAttribute attribute, String value);

        /** @return the value, or null when unset */
        String getAttribute(EFileAttribute attribute);

        /** @return the attributes that are set to true */
        List<EFileAttribute> getBooleanAttributes();

        Map<EFileAttribute, String> getAllAttributes();

        String toReportString();
    }

    /** Generate callbacks that also take configuration files. */
    interface IGenerateConfigurationCallback extends IGenerateCallbacks
    {
        OutputStream getOutputStream(String leafName, EFileKind kind, IFileAttributes attributes);

        /** @return a stream for a file that belongs to the library of the module */
        OutputStream getOutputStream(String leafName, IModule module, EFileKind kind,
                IFileAttributes attributes);

        /** @return true when the children are to be bound by configurations */
        boolean isRequireConfigurations();

        /** @return true when generating for synthesis (false: simulation) */
        boolean isSynthesis();

        /** @return the library name all cores use, or null */
        String getFixedCoreLibraryName();

        void registerConfiguration(String configurationName);
    }

    /** How a child module was instantiated, with its HDL library. */
    interface IInstantiationInfo2 extends IGenerateCallbacks.IInstantiationInfo
    {
        String getName();

        /** @return true when the child takes its parameters as HDL generics */
        boolean getUseHdlParams();

        String getLibrary();
    }
}
