package com.torrazo.systemconsole.gui.desktop;

import com.torrazo.utilities.StringResource;

/**
 * Desktop Strings
 *
 */
@SuppressWarnings({"PackageVisibleField", "StandardVariableNames"})
public enum DesktopStrings {
    HELP,                      ///< Enum for the Help menu
    HELP_MNEMONIC,             ///< Enum for the mnemonic in "Help"
    HELP_SYSTEM_CONSOLE,       ///< Enum for "System Console Help"
    HELP_SYSTEM_CONSOLE_MNEMONIC,    ///< Enum for the mnemonic in "System Console Help"
    HELP_SYSTEM_CONSOLE_ACCELERATOR, ///< Enum for the accelerator
    ABOUT_BOX,                       ///< Enum for the About box
    ABOUT_BOX_MNEMONIC,              ///< Enum for the mnemonic of the About box
    ABOUT_TITLE,                     ///< Enum for the title of the about box
    ABOUT_NAME_AND_VERSION,          ///< Enum for the about string containing name, version string, and copyright
    ABOUT_PATENT_LIST,               ///< Enum for listing the patents
    ABOUT_COPYRIGHT_AND_PATENT_NOTICES, ///< Enum for the copyright and patent notices descriptor
    ABOUT_PATENT_INTRO,                 ///< Enum for the intro to the patent list
    OK;                              ///< Enum for "OK"

    // The text comes from StringResource for this constant rather than from name(), so printing or
    // concatenating a constant yields the resource string and not the identifier.
    @Override
    public String toString(){
            return StringResource.getResourceString(this);
    }
}
