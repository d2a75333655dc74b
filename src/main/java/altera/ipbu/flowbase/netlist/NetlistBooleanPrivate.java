package altera.ipbu.flowbase.netlist;

/**
 * A private holding "1" or "0", which reads as a whole number too.
 */
public class NetlistBooleanPrivate extends NetlistIntegerPrivate {

    public NetlistBooleanPrivate(String name, boolean value) {
        this(name, value, (short) 0);
    }

    public NetlistBooleanPrivate(String name, boolean value, short type) {
        super(name, value ? "1" : "0", null, type);
    }

    public boolean getBooleanValue() {
        return "1".equals(m_value) || "true".equalsIgnoreCase(m_value);
    }
}
