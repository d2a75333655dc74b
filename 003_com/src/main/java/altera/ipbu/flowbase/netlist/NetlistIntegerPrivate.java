package altera.ipbu.flowbase.netlist;

/**
 * A private holding a whole number.
 */
public class NetlistIntegerPrivate extends NetlistPrivate {

    public NetlistIntegerPrivate(String name, int value) {
        this(name, value, (short) 0);
    }

    public NetlistIntegerPrivate(String name, int value, short type) {
        super(name, Integer.toString(value), null, type);
    }

    public int getIntegerValue() {
        return Integer.parseInt(m_value.trim());
    }
}
