package com.torrazo.megawizard2.utilities;

import com.torrazo.entityinterfaces.IParameterDescriptor;

import java.util.List;
import java.util.Vector;

/**
 * Reads the choices of a parameter from its descriptor.
 */
public class MWParameterDescriptorHelper {

    /** Largest number range listed value by value. */
    private static final long MAX_LISTED = 4096;

    /**
     * The legal values of the parameter, in order: the values of its legal ranges (a range from a
     * number to another lists each number between), else the constants of an enum, else true and
     * false for a boolean.
     */
    public static Vector<Object> enumuraterangetItems(IParameterDescriptor pd) {
        Vector<Object> items = new Vector<Object>();
        List<IParameterDescriptor.Range> ranges = pd.getLegalRanges();
        if (ranges != null && !ranges.isEmpty()) {
            for (IParameterDescriptor.Range range : ranges) {
                Object low = range.getLow();
                Object high = range.getHigh();
                if (low instanceof Number && high instanceof Number && !low.equals(high)
                        && (((Number) low).longValue() > ((Number) high).longValue()
                            || Long.compareUnsigned(((Number) high).longValue() - ((Number) low).longValue(), MAX_LISTED) < 0)) {
                    for (long v = ((Number) low).longValue(); v <= ((Number) high).longValue(); v++) {
                        items.add(low instanceof Long ? (Object) Long.valueOf(v) : (Object) Integer.valueOf((int) v));
                        if (v == ((Number) high).longValue()) {
                            break;
                        }
                    }
                } else {
                    if (low != null && !items.contains(low)) {
                        items.add(low);
                    }
                    if (high != null && !high.equals(low) && !items.contains(high)) {
                        items.add(high);
                    }
                }
            }
            return items;
        }
        Class<?> type = pd.getType();
        if (type != null && type.isEnum()) {
            for (Object constant : type.getEnumConstants()) {
                items.add(constant);
            }
        } else if (type == boolean.class || type == Boolean.class) {
            items.add(Boolean.TRUE);
            items.add(Boolean.FALSE);
        }
        return items;
    }

    /**
     * The value when it is one of the legal values (or the parameter lists none); a number (decimal
     * or "0x" hex) inside a numeric range as the range's type; any other value of a numeric range
     * unchanged, for the range check to report; else the first legal value.
     */
    public static Object validateValue(IParameterDescriptor pd, Object value) {
        Vector<Object> items = enumuraterangetItems(pd);
        if (items.isEmpty() || value == null) {
            return value != null ? value : pd.getDefaultValue();
        }
        for (Object item : items) {
            if (item.equals(value) || item.toString().equals(value.toString())) {
                return item;
            }
        }
        boolean numeric = false;
        List<IParameterDescriptor.Range> ranges = pd.getLegalRanges();
        for (IParameterDescriptor.Range range : ranges != null ? ranges : new Vector<IParameterDescriptor.Range>()) {
            Object low = range.getLow();
            Object high = range.getHigh();
            if (low instanceof Number && high instanceof Number) {
                numeric = true;
                Long number = toLong(value);
                if (number != null && ((Number) low).longValue() <= number && number <= ((Number) high).longValue()) {
                    return low instanceof Long ? (Object) number : (Object) Integer.valueOf(number.intValue());
                }
            }
        }
        return numeric ? value : items.get(0);
    }

    /** The number of a Number or of decimal or "0x" hex text, or null. */
    private static Long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String text = value.toString().trim();
        try {
            if (text.startsWith("0x") || text.startsWith("0X")) {
                return Long.valueOf(text.substring(2), 16);
            }
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
