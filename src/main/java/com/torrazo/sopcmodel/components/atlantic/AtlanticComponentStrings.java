package com.torrazo.sopcmodel.components.atlantic;

import com.torrazo.utilities.StringResource;

/**
 * Messages of the streaming components' generation. toString looks each constant up through
 * StringResource.
 */
public enum AtlanticComponentStrings {
    GENERATING_COMPONENT,
    GENERATING_FUNCTIONAL_SIMULATION_MODEL,
    GENERATION_FAILED,
    SIMULATION_GENERATION_FAILED;

    @Override
    public String toString() {
        return StringResource.getResourceString(this);
    }
}
