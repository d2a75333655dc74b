/*
 * Holds the device family, variation file and flags the host opened a module with, fixed at
 * construction; only the wizard option can change later, through setWizardOption.
 */
package com.torrazo.megawizard2.mwmodule;

import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;

import java.io.File;

/** The variation a module edits, as the host opened it. */
public class JRModuleContext implements JRIModuleContext {

    private final IDeviceFamily m_deviceFamily;
    private final File m_variationFile;
    private final boolean m_newVariation;
    private final boolean m_silent;
    /**
     * Starts as "", so getWizardOption gives null only if null is set explicitly.
     */
    private String m_wizardOption = "";

    public JRModuleContext(IDeviceFamily deviceFamily, File variationFile, boolean newVariation, boolean silent) {
        m_deviceFamily = deviceFamily;
        m_variationFile = variationFile;
        m_newVariation = newVariation;
        m_silent = silent;
    }

    public IDeviceFamily getCurDevicefamily() {
        return m_deviceFamily;
    }

    public boolean isNewVariation() {
        return m_newVariation;
    }

    public boolean isInSilentMode() {
        return m_silent;
    }

    public String getWizardOption() {
        return m_wizardOption;
    }

    public void setWizardOption(String wizardOption) {
        m_wizardOption = wizardOption;
    }

    public String getVariationFilePath() {
        // The absolute form gives even a bare file name a parent, the working directory; the
        // result is "" only when there is none, as for a root path.
        File dir = m_variationFile.getAbsoluteFile().getParentFile();
        return dir == null ? "" : dir.getPath();
    }

    public String getVariationFileName() {
        return m_variationFile.getName();
    }
}
