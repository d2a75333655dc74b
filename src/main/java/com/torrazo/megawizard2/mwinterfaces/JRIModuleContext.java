package com.torrazo.megawizard2.mwinterfaces;

import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;

/** What the host tells a module about the variation it edits. */
public interface JRIModuleContext {

    IDeviceFamily getCurDevicefamily();

    /** True for a variation being created, false for one read from a file. */
    boolean isNewVariation();

    boolean isInSilentMode();

    String getVariationFilePath();

    String getVariationFileName();

    /** The choice the wizard was started with, e.g. "RAM: 1-PORT", or "". */
    String getWizardOption();
}
