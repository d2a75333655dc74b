package com.torrazo.megawizard2.mwmodule;

import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;

import java.util.Collection;
import java.util.Collections;

/**
 * A device family known only by its display name (e.g. "MAX V"), for the families the family table
 * (sopcmodel.ensemble.DeviceFamily) does not list: no features, family constant UNKNOWN.
 */
public class JRDeviceFamily implements IDeviceFamily {

    private final String m_displayName;

    public JRDeviceFamily(String displayName) {
        m_displayName = displayName;
    }

    public EDeviceFamily getDeviceFamily() {
        return EDeviceFamily.UNKNOWN;
    }

    public String getName() {
        return m_displayName;
    }

    public String getDisplayName() {
        return m_displayName;
    }

    public Collection<EDeviceFeature> getFeatures() {
        return Collections.emptySet();
    }

    public boolean supportsFeature(EDeviceFeature feature) {
        return false;
    }

    public Collection<ESpeedGrade> getSpeedGrades() {
        return Collections.emptySet();
    }
}
