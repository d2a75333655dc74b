/*
 * Describes one named HDL parameter by a type code, its text value and, for a bit vector, an
 * HdlVector. The convenience constructors store ints, longs and booleans as INTEGER text and
 * strings as STRING. Equality and hashCode use only the name, so hashed collections treat
 * constants with the same name as one.
 */
package altera.ipbu.flowbase.netlist;

/**
 * A constant (HDL parameter/generic) of the generated netlist. Type 1 is text, 2 a number, 3 a
 * bit vector.
 */
public class NetlistConstant {

    public static final int STRING = 1;
    public static final int INTEGER = 2;
    public static final int VECTOR = 3;

    private final String m_name;
    private final int m_type;
    private final String m_value;
    private final HdlVector m_vector;

    public NetlistConstant(String name, int type, String value) {
        m_name = name;
        m_type = type;
        m_value = value;
        m_vector = null;
    }

    public NetlistConstant(String name, String value) {
        this(name, STRING, value);
    }

    public NetlistConstant(String name, int value) {
        this(name, INTEGER, Integer.toString(value));
    }

    public NetlistConstant(String name, long value) {
        this(name, INTEGER, Long.toString(value));
    }

    /**
     * A boolean becomes the INTEGER text "1" or "0", not a STRING.
     */
    public NetlistConstant(String name, boolean value) {
        this(name, INTEGER, value ? "1" : "0");
    }

    /**
     * The vector must be non-null. Its text is stored as the value, and the vector itself is kept
     * for printing.
     */
    public NetlistConstant(String name, HdlVector vector) {
        m_name = name;
        m_type = VECTOR;
        m_value = vector.getValue();
        m_vector = vector;
    }

    public String getName() {
        return m_name;
    }

    public int getType() {
        return m_type;
    }

    public String getValue() {
        return m_value;
    }

    public HdlVector getVector() {
        return m_vector;
    }

    /** A constant equals another constant of the same name, or the name itself. */
    public boolean equals(Object obj) {
        // A String matches by name only when the constant is the receiver, because String.equals
        // never matches a constant.
        if (obj instanceof String) {
            return m_name.equals(obj);
        }
        return obj instanceof NetlistConstant && m_name.equals(((NetlistConstant) obj).m_name);
    }

    public int hashCode() {
        return m_name.hashCode();
    }

    public String toString() {
        // For example, name W prints as W="abc" for STRING abc, as W=5 for INTEGER 5, and as
        // W=8'hFF for an 8-bit hex vector FF.
        return m_name + "=" + (m_vector != null ? m_vector.toString() : m_type == STRING ? "\"" + m_value + "\"" : m_value);
    }
}
