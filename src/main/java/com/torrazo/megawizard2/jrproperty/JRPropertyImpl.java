package com.torrazo.megawizard2.jrproperty;

import com.torrazo.entityinterfaces.IParameterDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A named value of a wizard module: a parameter of the megafunction, a port, or a private
 * (internal) property the wizard pages edit. It keeps its current value, its default, the list of
 * values the user may pick from (alt values), its usage state and the flags the pages show.
 */
public abstract class JRPropertyImpl<V> implements IParameterDescriptor {

    /** CONSTANT: a port tied to a constant value. */
    public enum UsageState { USED, UNUSED, CONSTANT }

    private final String m_name;
    private V m_value;
    private V m_defaultValue;
    private final List<V> m_altValues = new ArrayList<V>();
    private final List<IParameterDescriptor.Range> m_ranges = new ArrayList<IParameterDescriptor.Range>();
    private UsageState m_usageState = UsageState.USED;
    private boolean m_enabled = true;
    private boolean m_active = true;
    private boolean m_relatedToError = false;
    private boolean m_serializable = true;

    protected JRPropertyImpl(String name, V defaultValue) {
        m_name = name;
        m_defaultValue = defaultValue;
        m_value = defaultValue;
    }

    /** Turns the text form of a value into a value of this property's type. */
    protected abstract V parse(String text);

    public String getName() {
        return m_name;
    }

    public V get() {
        return m_value;
    }

    public void set(V value) {
        m_value = value;
    }

    public V getDefaultValue() {
        return m_defaultValue;
    }

    public void setDefaultValue(V value) {
        m_defaultValue = value;
    }

    public String getDisplayName() {
        return m_name;
    }

    public Class<?> getType() {
        return m_defaultValue == null ? Object.class : m_defaultValue.getClass();
    }

    public String getDefaultValueString() {
        return m_defaultValue == null ? "" : m_defaultValue.toString();
    }

    /** A wizard property is set by the user or the module, never derived by the host. */
    public boolean isDerived() {
        return false;
    }

    public boolean isVisible() {
        return m_active;
    }

    /** True when the property has no list of choices or holds one of them. */
    public boolean isCurrentlyValid() {
        return m_altValues.isEmpty() || m_altValues.contains(m_value);
    }

    public EUnits getUnits() {
        return EUnits.None;
    }

    public boolean hasExtension(Class<?> type) {
        return false;
    }

    public <T> T getExtension(Class<T> type) {
        return null;
    }

    public String getValueString() {
        return m_value == null ? "" : m_value.toString();
    }

    public void setValueString(String text) {
        set(parse(text));
    }

    /** Sets the value from an object of the property's type or from its text form. */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        if (value instanceof String) {
            setValueString((String) value);
        } else {
            set((V) value);
        }
    }

    public void setAltValue(V[] values) {
        m_altValues.clear();
        m_ranges.clear();
        if (values != null) {
            for (V v : values) {
                m_altValues.add(v);
                m_ranges.add(new JRRange(v, v));
            }
        }
    }

    /**
     * Sets the choices from their text forms separated by '|', e.g. "5|6|10|11"; an item "a..b" is
     * the range from a to b (an integer range gives each of its values as a choice).
     */
    @SuppressWarnings("unchecked")
    public void setAltValue(String values) {
        m_altValues.clear();
        m_ranges.clear();
        if (values == null || values.length() == 0) {
            return;
        }
        for (String item : values.split("\\|")) {
            int dots = item.indexOf("..");
            if (dots < 0) {
                V v = parse(item.trim());
                m_altValues.add(v);
                m_ranges.add(new JRRange(v, v));
                continue;
            }
            V low = parse(item.substring(0, dots).trim());
            V high = parse(item.substring(dots + 2).trim());
            m_ranges.add(new JRRange(low, high));
            if (low instanceof Integer) {
                for (int i = (Integer) low; i <= (Integer) high; i++) {
                    m_altValues.add((V) Integer.valueOf(i));
                }
            }
        }
    }

    public List<V> getAltValues() {
        return Collections.unmodifiableList(m_altValues);
    }

    /** The legal values as ranges (a choice is a range of one value). */
    public List<IParameterDescriptor.Range> getLegalRanges() {
        return Collections.unmodifiableList(m_ranges);
    }

    public UsageState getCurUsageState() {
        return m_usageState;
    }

    public void setCurUsageState(UsageState state) {
        m_usageState = state;
    }

    public boolean isUsed() {
        return m_usageState == UsageState.USED;
    }

    public boolean isEnabled() {
        return m_enabled;
    }

    public void setEnabled(boolean enabled) {
        m_enabled = enabled;
    }

    public boolean isActive() {
        return m_active;
    }

    public void setActive(boolean active) {
        m_active = active;
    }

    public boolean isRelatedToError() {
        return m_relatedToError;
    }

    public void setRelatedToError(boolean relatedToError) {
        m_relatedToError = relatedToError;
    }

    public boolean isSerializable() {
        return m_serializable;
    }

    public void setSerializable(boolean serializable) {
        m_serializable = serializable;
    }

    public String toString() {
        return getValueString();
    }

    /** One legal range of values, from low to high. */
    public static class JRRange implements IParameterDescriptor.Range {
        private final Object m_low;
        private final Object m_high;

        public JRRange(Object low, Object high) {
            m_low = low;
            m_high = high;
        }

        public Object getLow() {
            return m_low;
        }

        public Object getHigh() {
            return m_high;
        }
    }
}
