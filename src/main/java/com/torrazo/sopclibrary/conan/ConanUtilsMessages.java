/*
 * Lists a factory rejection and the reasons a directory joins the component search path, one
 * constant per reason, so callers print a constant and get its resource text.
 */
package com.torrazo.sopclibrary.conan;

import com.torrazo.utilities.StringResource;

/**
 * Messages and search-path reasons of the standard librarians. toString looks each constant up through StringResource.
 */
public enum ConanUtilsMessages {
    FACTORY_REJECTED,
    REASON_CLASSIC_PROJECT_PLUGINS,
    REASON_COMMAND_LINE_SWITCH,
    REASON_DEPRECATED_PREFIX,
    REASON_MEGACORE_ROOT_INDEX,
    REASON_MEGACORE_ROOT_RECURSIVE,
    REASON_MULTI_PROJECT_PLUGINS,
    REASON_QUARTUS2_INI_USER_IP_SEARCH_PATH,
    REASON_QUARTUS_FACTORIES,
    REASON_SINGLE_PROJECT_PLUGINS,
    REASON_SOPC_BUILDER_BUILTINS,
    REASON_SOPC_BUILDER_PATH,
    REASON_SOPC_KIT_NIOS2,
    REASON_UPGRADED_CLASSIC_PROJECT_HW_PLUGINS,
    REASON_UPGRADED_CLASSIC_PROJECT_SW_PLUGINS;

    /**
     * With toString overridden, string concatenation and String.valueOf give the looked-up text
     * rather than the constant's name.
     */
    @Override
    public String toString() {
        return StringResource.getResourceString(this);
    }
}
