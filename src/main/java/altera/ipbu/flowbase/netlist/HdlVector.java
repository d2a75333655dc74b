/*
 * Holds a bit vector constant as its text together with a radix code and a width. The constructor
 * checks all three once: the radix must be 1 to 3, the text must parse in that radix, and the
 * value must fit the width. toString then prints it as a Verilog sized literal.
 */
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.exceptions.NetlistInvalidRadixException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidWidthException;

import java.math.BigInteger;

/**
 * A bit vector value written in a radix: 1 = decimal, 2 = hexadecimal, 3 = binary.
 */
public class HdlVector {

    public static final int DECIMAL = 1;
    public static final int HEX = 2;
    public static final int BINARY = 3;

    private final String m_value;
    private final int m_radix;
    private final int m_width;

    public HdlVector(String value, int radix, int width) throws NetlistInvalidRadixException, NetlistInvalidWidthException {
        if (radix < DECIMAL || radix > BINARY) {
            throw new NetlistInvalidRadixException("Invalid radix " + radix + " for " + value);
        }
        if (width < 1) {
            throw new NetlistInvalidWidthException("Invalid width " + width + " for " + value);
        }
        try {
            // bitLength counts bits without a sign bit. With width 8, hex "FF" passes (8 bits) and
            // "1FF" fails (9 bits); a negative value such as "-1" has bitLength 0 and passes any
            // width.
            if (toBigInteger(value, radix).bitLength() > width) {
                throw new NetlistInvalidWidthException(value + " does not fit in " + width + " bits");
            }
        } catch (NumberFormatException e) {
            throw new NetlistInvalidRadixException(value + " is not a number in radix " + radix);
        }
        m_value = value;
        m_radix = radix;
        m_width = width;
    }

    private static BigInteger toBigInteger(String value, int radix) {
        String v = value.trim();
        if (radix == HEX && (v.startsWith("0x") || v.startsWith("0X"))) {
            v = v.substring(2);
        }
        return new BigInteger(v, radix == HEX ? 16 : radix == BINARY ? 2 : 10);
    }

    public String getValue() {
        return m_value;
    }

    public int getRadix() {
        return m_radix;
    }

    public int getWidth() {
        return m_width;
    }

    /** The value as a Verilog literal, e.g. 8'b11110000. */
    public String toString() {
        char base = m_radix == HEX ? 'h' : m_radix == BINARY ? 'b' : 'd';
        String v = m_value.trim();
        // Strips a 0x prefix as toBigInteger did, so value "0xA5" with width 8 prints 8'hA5. The
        // text is otherwise printed as stored, not normalized.
        if (v.startsWith("0x") || v.startsWith("0X")) {
            v = v.substring(2);
        }
        return m_width + "'" + base + v;
    }
}
