/*
 * Holds a named setting as text, with an optional Range, a short type code and an enabled flag
 * that starts true. Subclasses read the protected fields directly to parse the text as a number or
 * a boolean.
 */
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.netlist.model.Range;

/**
 * A named value of a netlist, kept as text, with an optional range of legal values.
 */
public class NetlistPrivate {

    protected String m_name;

    protected String m_value;

    /**
     * Null means no range; hasRange tests exactly this.
     */
    protected Range m_range;

    protected short m_type;

    protected boolean m_enabled = true;

    /**
     * The shorter constructors default the name and value to empty strings, so subclasses can call
     * trim on the value without meeting null.
     */
    public NetlistPrivate() {
        this("", "");
    }

    public NetlistPrivate(String name) {
        this(name, "");
    }

    public NetlistPrivate(String name, String value) {
        this(name, value, null, (short) 0);
    }

    public NetlistPrivate(String name, String value, Range range, short type) {
        m_name = name;
        m_value = value;
        m_range = range;
        m_type = type;
    }

    public String getName() {
        return m_name;
    }

    public String getValue() {
        return m_value;
    }

    public short getType() {
        return m_type;
    }

    public boolean hasRange() {
        return m_range != null;
    }

    public Range getRange() {
        return m_range;
    }

    public boolean isEnabled() {
        return m_enabled;
    }

    public void setEnabled(boolean enabled) {
        m_enabled = enabled;
    }

    public String toString() {
        return m_name + "=" + m_value;
    }
}
