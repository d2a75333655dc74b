package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.netlist.model.Range;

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

    /** For the model's privates, which the flow reads as whole numbers where it needs one. */
    protected NetlistIntegerPrivate(String name, String value, Range range, short type) {
        super(name, value, range, type);
    }

    public int getIntegerValue() {
        return Integer.parseInt(m_value.trim());
    }
}
