package com.torrazo.flashDevice;

/**
 * Helpers for unsigned values held in Java's signed types, and for the upper-case hex text of
 * data records: hex fields are taken from the front (chomp) or the back (clip) of a buffer.
 */
public class Unsigned
{
    private Unsigned() {}

    /** The byte as 0..255. */
    public static int toInt(byte b)
    {
        return b & 0xFF;
    }

    /** The short as 0..65535. */
    public static int toInt(short s)
    {
        return s & 0xFFFF;
    }

    /** The int as 0..0xFFFFFFFF. */
    public static long toLong(int i)
    {
        return i & 0xFFFFFFFFL;
    }

    /** The byte with its bit order reversed: 0x01 gives 0x80, 0x0F gives 0xF0. */
    public static byte reverseByte(byte b)
    {
        return (byte) (Integer.reverse(b & 0xFF) >>> 24);
    }

    /** Two hex digits. */
    public static String toHexString(byte b)
    {
        return toHexString(b & 0xFF, 1);
    }

    /** Four hex digits. */
    public static String toHexString(short s)
    {
        return toHexString(s & 0xFFFF, 2);
    }

    /**
     * The low numBytes bytes of the value as 2 * numBytes upper-case hex digits.
     */
    public static String toHexString(long value, int numBytes)
    {
        StringBuilder sb = new StringBuilder(2 * numBytes);
        for (int i = numBytes - 1; i >= 0; i--)
        {
            int b = (int) (value >>> (8 * i)) & 0xFF;
            sb.append(Character.toUpperCase(Character.forDigit(b >> 4, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
        }
        return sb.toString();
    }

    /**
     * Takes the first numBytes bytes (2 * numBytes hex digits) off the front of the buffer.
     * @return their value, most significant first
     */
    public static int chompInt(StringBuffer buf, int numBytes)
    {
        int digits = 2 * numBytes;
        int value = (int) Long.parseLong(buf.substring(0, digits), 16);
        buf.delete(0, digits);
        return value;
    }

    /** Takes the first byte (two hex digits) off the front of the buffer. */
    public static byte chompByte(StringBuffer buf)
    {
        return (byte) chompInt(buf, 1);
    }

    /** Takes the last byte (two hex digits) off the end of the buffer. */
    public static byte clipByte(StringBuffer buf)
    {
        int end = buf.length();
        byte value = (byte) Integer.parseInt(buf.substring(end - 2, end), 16);
        buf.delete(end - 2, end);
        return value;
    }
}
