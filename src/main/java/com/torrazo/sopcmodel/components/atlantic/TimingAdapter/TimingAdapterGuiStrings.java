package com.torrazo.sopcmodel.components.atlantic.TimingAdapter;

import com.torrazo.utilities.StringResource;

/**
 * Display text of the timing adapter. toString looks each constant up through StringResource.
 */
public enum TimingAdapterGuiStrings {
    DEFAULT_INSTANCE_NAME;

    @Override
    public String toString() {
        return StringResource.getResourceString(this);
    }
}
