/*
 * Renders table cells by reformatting numeric values before handing them to the default renderer.
 * format reads 0x-prefixed hexadecimal or decimal text, returns anything else trimmed but
 * unchanged, and writes the number back in the configured radix.
 */
package com.torrazo.toolkit.hssiconfig.gui.widgets;

import java.awt.Component;
import java.math.BigInteger;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a number in the radix (16: "0x" and as many digits as the bit width needs); other values
 * as they are.
 */
public class NumericTableCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    private final int bitWidth;
    private final int radix;

    public NumericTableCellRenderer(int bitWidth, int radix) {
        this.bitWidth = bitWidth;
        this.radix = radix;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return super.getTableCellRendererComponent(table, format(value), isSelected, hasFocus, row, column);
    }

    String format(Object value) {
        if (value == null) {
            return "";
        }
        String s = value.toString().trim();
        BigInteger n;
        try {
            n = s.startsWith("0x") || s.startsWith("0X") ? new BigInteger(s.substring(2), 16) : new BigInteger(s);
        } catch (NumberFormatException e) {
            return s;
        }
        // Other radixes get neither prefix nor padding: 5 in radix 2 is 101.
        if (radix != 16) {
            return n.toString(radix);
        }
        // Hex digits the bit width needs, rounded up and at least one: width 10 gives 3 digits, so
        // 5 shows as 0x005. Longer values are not cut, so 255 at width 4 shows as 0xff.
        int digits = Math.max(1, (bitWidth + 3) / 4);
        StringBuilder hex = new StringBuilder(n.toString(16));
        while (hex.length() < digits) {
            hex.insert(0, '0');
        }
        return "0x" + hex;
    }
}
