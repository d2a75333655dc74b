package com.torrazo.etc.tta;

/**
 * Conversions between bit strings, bytes and hex text for instruction words.
 */
public class HexUtils
{
    /**
     * Packs a string of 0s and 1s into bytes, right-aligned: the last character is bit 0 of the
     * last byte, and a partial top byte is padded with zeros.
     */
    public static byte[] binStringToByteArray(String bits)
    {
        int n = (bits.length() + 7) / 8;
        byte[] bytes = new byte[n];
        for (int i = 0; i < bits.length(); i++)
        {
            int bit = bits.length() - 1 - i;
            if (bits.charAt(i) == '1')
                bytes[n - 1 - bit / 8] |= (byte) (1 << (bit % 8));
        }
        return bytes;
    }

    /**
     * The prefix followed by two lower-case hex digits per byte.
     */
    public static String byteArrayToHexString(String prefix, byte[] bytes)
    {
        StringBuilder sb = new StringBuilder(prefix);
        for (byte b : bytes)
        {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
