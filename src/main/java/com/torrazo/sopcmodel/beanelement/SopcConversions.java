/*
 * Converts parameter values between their object types and string form. convert picks the path: a
 * String target goes to toString, a String value to fromString, and anything else to convertValue,
 * which hands strings and String targets back to those two. Arrays and lists are handled item by
 * item, recursively. One shared instance from getSopcConverter serves all callers, and the class
 * holds no state besides its constants.
 */
package com.torrazo.sopcmodel.beanelement;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;

import java.lang.reflect.Array;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts parameter values to and from their string form: numbers in decimal (a "0x" prefix is
 * read as hexadecimal), booleans as "true"/"false", enums by constant name, arrays and lists as
 * items joined by ",", connection points as "module.point".
 */
public class SopcConversions
{
    private static final SopcConversions CONVERTER = new SopcConversions();

    /**
     * The same separator is used for joining and splitting, so a joined value reads back into the
     * same number of items unless an item itself contains a comma.
     */
    private static final String ITEM_SEPARATOR = ",";

    protected SopcConversions()
    {
    }

    public static SopcConversions getSopcConverter()
    {
        return CONVERTER;
    }

    /** @return the wrapper class of a primitive type, or the type itself */
    public static Class<?> boxed(Class<?> type)
    {
        // Null and non-primitive types pass through unchanged, so callers only ever compare
        // against wrapper classes.
        if (type == null || !type.isPrimitive())
            return type;
        if (type == int.class)
            return Integer.class;
        if (type == long.class)
            return Long.class;
        if (type == boolean.class)
            return Boolean.class;
        if (type == double.class)
            return Double.class;
        if (type == float.class)
            return Float.class;
        if (type == short.class)
            return Short.class;
        if (type == byte.class)
            return Byte.class;
        if (type == char.class)
            return Character.class;
        return type;
    }

    /** Converts value (of type from) to type to. */
    public Object convert(Object value, Class<?> from, Class<?> to)
    {
        // A String target is tested first, so even a String value goes through toString, which
        // returns it unchanged.
        if (to == String.class)
            return toString(value);
        if (value instanceof String)
            return fromString((String) value, to);
        return convertValue(value, to);
    }

    /** @return the string form of the value ("" for null) */
    public String toString(Object value)
    {
        if (value == null)
            return "";
        // Tested before the IElement case, so a value that is both gets the qualified form: point
        // "s0" on module "cpu" gives "cpu.s0", and without a module only "s0".
        if (value instanceof IConnectionPoint)
        {
            IConnectionPoint cp = (IConnectionPoint) value;
            IModule module = cp.getModule();
            return (module != null ? module.getName() + "." : "") + cp.getName();
        }
        if (value instanceof IElement)
            return ((IElement) value).getName();
        if (value instanceof Enum)
            return ((Enum<?>) value).name();
        // Items are converted recursively and joined, so nested arrays flatten: {{1,2},{3}} gives
        // "1,2,3", and a null item gives an empty string.
        if (value.getClass().isArray())
        {
            StringBuilder sb = new StringBuilder();
            int n = Array.getLength(value);
            for (int i = 0; i < n; i++)
            {
                if (i > 0)
                    sb.append(ITEM_SEPARATOR);
                sb.append(toString(Array.get(value, i)));
            }
            return sb.toString();
        }
        if (value instanceof Iterable)
        {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (Object item : (Iterable<?>) value)
            {
                if (!first)
                    sb.append(ITEM_SEPARATOR);
                first = false;
                sb.append(toString(item));
            }
            return sb.toString();
        }
        return value.toString();
    }

    /**
     * @return the value of the given type read from the string
     * @throws IllegalArgumentException when the string is not a value of the type
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Object fromString(String text, Class<?> type)
    {
        Class<?> t = boxed(type);
        // Text comes back untrimmed for String and Object targets and for a null type; only other
        // targets see the trimmed copy.
        if (t == null || t == String.class || t == Object.class)
            return text;
        if (text == null)
            return null;
        String s = text.trim();
        if (t.isArray())
        {
            Class<?> itemType = t.getComponentType();
            // Limit -1 keeps empty items, so "1,,2" gives three items. String items are kept as
            // split (" b" stays " b"), while other item types are trimmed by the recursive call.
            String[] items = (s.length() == 0) ? new String[0] : s.split(ITEM_SEPARATOR, -1);
            Object array = Array.newInstance(itemType, items.length);
            for (int i = 0; i < items.length; i++)
            {
                Object item = (itemType == String.class) ? items[i] : fromString(items[i], itemType);
                Array.set(array, i, item);
            }
            return array;
        }
        // Any List target gets an ArrayList of the raw item strings, neither converted nor
        // trimmed.
        if (List.class.isAssignableFrom(t))
        {
            List<String> list = new ArrayList<String>();
            if (s.length() > 0)
                for (String item : s.split(ITEM_SEPARATOR, -1))
                    list.add(item);
            return list;
        }
        try
        {
            // Integers go through parseBig, so "0x1F" gives 31. intValue keeps the low 32 bits, so
            // "0x100000001" gives 1. Empty text gives null for Integer, Long and BigInteger.
            if (t == Integer.class)
                return (s.length() == 0) ? null : Integer.valueOf(parseBig(s).intValue());
            if (t == Long.class)
                return (s.length() == 0) ? null : Long.valueOf(parseBig(s).longValue());
            // Short and Byte have no empty-text case: parseBig of "" throws, which ends up as the
            // IllegalArgumentException below.
            if (t == Short.class)
                return Short.valueOf(parseBig(s).shortValue());
            if (t == Byte.class)
                return Byte.valueOf(parseBig(s).byteValue());
            if (t == BigInteger.class)
                return (s.length() == 0) ? null : parseBig(s);
            // Floating values are parsed by Double.valueOf and Float.valueOf rather than parseBig,
            // so empty text throws.
            if (t == Double.class)
                return Double.valueOf(s);
            if (t == Float.class)
                return Float.valueOf(s);
        }
        catch (NumberFormatException e)
        {
            throw new IllegalArgumentException("\"" + text + "\" is not a " + t.getSimpleName(), e);
        }
        if (t == Boolean.class)
        {
            // "true" in any case or "1" gives true. "false", "0" or empty text gives false.
            // Anything else throws.
            if (s.equalsIgnoreCase("true") || s.equals("1"))
                return Boolean.TRUE;
            if (s.equalsIgnoreCase("false") || s.equals("0") || s.length() == 0)
                return Boolean.FALSE;
            throw new IllegalArgumentException("\"" + text + "\" is not a boolean");
        }
        if (t == Character.class)
            return (s.length() == 0) ? null : Character.valueOf(s.charAt(0));
        if (t.isEnum())
        {
            if (s.length() == 0)
                return null;
            // Constants are tried in declaration order, matching the name ignoring case or
            // toString exactly, and the first match wins.
            for (Object constant : t.getEnumConstants())
            {
                if (((Enum) constant).name().equalsIgnoreCase(s) || constant.toString().equals(s))
                    return constant;
            }
            throw new IllegalArgumentException("\"" + text + "\" is not a " + t.getSimpleName());
        }
        throw new IllegalArgumentException("no conversion from a string to " + t.getName());
    }

    /**
     * Converts between number types and from strings; other values are returned when they are
     * already of the type.
     *
     * @throws IllegalArgumentException when the value cannot be had as the type
     */
    public Object convertValue(Object value, Class<?> type)
    {
        Class<?> t = boxed(type);
        // Null values, a null type and values already of the boxed type come back unchanged, so an
        // Integer asked for as int is not rebuilt.
        if (value == null || t == null || t.isInstance(value))
            return value;
        if (value instanceof String)
            return fromString((String) value, t);
        if (t == String.class)
            return toString(value);
        // Numbers narrow the Java way: 3.9 as Integer gives 3, 300 as Byte gives 44, and
        // BigInteger goes through longValue, which drops fractions. A number becomes true when its
        // long value is nonzero, so 0.5 gives false.
        if (value instanceof Number)
        {
            Number n = (Number) value;
            if (t == Integer.class)
                return Integer.valueOf(n.intValue());
            if (t == Long.class)
                return Long.valueOf(n.longValue());
            if (t == BigInteger.class)
                return BigInteger.valueOf(n.longValue());
            if (t == Double.class)
                return Double.valueOf(n.doubleValue());
            if (t == Float.class)
                return Float.valueOf(n.floatValue());
            if (t == Short.class)
                return Short.valueOf(n.shortValue());
            if (t == Byte.class)
                return Byte.valueOf(n.byteValue());
            if (t == Boolean.class)
                return Boolean.valueOf(n.longValue() != 0);
        }
        // Booleans become 1 or 0 first, then take the number path above.
        if (value instanceof Boolean && Number.class.isAssignableFrom(t))
            return convertValue(((Boolean) value) ? 1 : 0, t);
        // Arrays are rebuilt item by item with the target component type, e.g. an Integer[] into a
        // long[].
        if (t.isArray() && value.getClass().isArray())
        {
            int n = Array.getLength(value);
            Object array = Array.newInstance(t.getComponentType(), n);
            for (int i = 0; i < n; i++)
                Array.set(array, i, convertValue(Array.get(value, i), t.getComponentType()));
            return array;
        }
        // Reached by every other pair, e.g. a Boolean asked for as Character.
        throw new IllegalArgumentException("a " + value.getClass().getSimpleName()
                + " is not a " + t.getSimpleName());
    }

    /**
     * The minus sign is removed before the prefix test, so "-0x10" reads as hexadecimal 10 and
     * gives -16. Text without "0x" or "0X" is read as decimal.
     */
    private static BigInteger parseBig(String s)
    {
        boolean negative = s.startsWith("-");
        String digits = negative ? s.substring(1) : s;
        BigInteger v;
        if (digits.startsWith("0x") || digits.startsWith("0X"))
            v = new BigInteger(digits.substring(2), 16);
        else
            v = new BigInteger(digits);
        return negative ? v.negate() : v;
    }
}
