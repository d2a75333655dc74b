package com.torrazo.megawizard2.mwmodule;

import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;

import java.util.Locale;

/** A device family by its display name, e.g. "Stratix IV". */
public class JRDeviceFamily implements IDeviceFamily {

    private final String m_displayName;

    public JRDeviceFamily(String displayName) {
        m_displayName = displayName;
    }

    public String getDisplayName() {
        return m_displayName;
    }

    /** The family constant whose name is the display name without spaces or dashes. */
    public EDeviceFamily getDeviceFamily() {
        String key = m_displayName.toUpperCase(Locale.ROOT).replaceAll("[\\s_-]", "");
        for (EDeviceFamily f : EDeviceFamily.values()) {
            if (f.name().equals(key)) {
                return f;
            }
        }
        return null;
    }
}
