package com.torrazo.sopcmodel.util;

import com.torrazo.librarianinterfaces.IVersion;

import java.util.List;

/**
 * A named set of parameter values for an element class, saved in a preset file.
 */
public interface IElementPreset
{
    /** One parameter value of a preset, in string form. */
    interface IParameterSetting
    {
        String getParameterName();

        String getParameterValueString();
    }

    String getDisplayName();

    String getDescription();

    /** @return the version of the element class the preset is for ("0": any version) */
    IVersion getVersion();

    /** @return the path of the file the preset is saved in */
    String getPath();

    List<IParameterSetting> getSettings();
}
