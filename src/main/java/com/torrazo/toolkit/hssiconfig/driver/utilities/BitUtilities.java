/*
 * Static helpers that convert between ints, hex strings, bit sets and bit masks. Hex strings are
 * parsed digit by digit into a BitSet with bit 0 least significant. Values are rendered as
 * lowercase hex, zero-padded to the number of digits their bit width needs. hexStrtoInt,
 * bitSetToHexStr and bitSubString are built by chaining these conversions.
 */
package com.torrazo.toolkit.hssiconfig.driver.utilities;

import com.torrazo.toolkit.hssiconfig.driver.exceptions.IllegalNumericDataFormatException;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

public class BitUtilities {
    public BitUtilities() {
    }

    /**
     * Sets the low width bits, so width 5 gives 0x1F; the offset overload shifts that up, so width
     * 3 with offset 4 gives 0x70.
     */
    public static int getBitMask(int width) {
        return (1 << width) - 1;
    }

    public static int getBitMask(int width, int offset) {
        return getBitMask(width) << offset;
    }

    /**
     * Ceiling division giving how many bitWidth-bit digits cover width bits; for example, 10 bits
     * need 3 hex digits.
     */
    public static int getNumericStrSize(int width, int bitWidth) {
        int size = width / bitWidth;
        if (width % bitWidth > 0) {
            ++size;
        }

        return size;
    }

    public static BitSet hexStrToBitSet(int width, String value) {
        BitSet values = new BitSet();
        int hexSize = getNumericStrSize(width, 4);
        List<String> digitList = new ArrayList<>();
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and cannot
        // take the leading-zero inserts below.
        digitList.addAll(splitStringToDigits(value));
        if (digitList.size() < hexSize) {
            int fillerSize = hexSize - digitList.size();

            // Pad with leading zeros up to the required number of hex digits
            for (int i = 0; i < fillerSize; ++i) {
                digitList.add(0, "0");
            }
        }

        int msb = digitList.size() - 1;
        int bitIndex = 0;

        // Walk the digits from least to most significant, four bits per digit
        for (int i = 0; bitIndex < width; ++i) {
            int intValue = Integer.parseInt(digitList.get(msb - i), 16);
            int mask = 1;

            for (int j = 0; j < 4; ++j) {
                // The mask stays 1 while intValue shifts right, so this tests the current low bit.
                if ((intValue & mask) == 1) {
                    values.set(bitIndex);
                }

                intValue >>= 1;
                ++bitIndex;
            }
        }

        return values;
    }

    public static BitSet intToBitSet(Integer value) {
        BitSet values = new BitSet();

        // The unsigned shift ends negative inputs after 32 steps. The test is != 0 because value %
        // 2 is -1 for odd negatives. For 6, bits 1 and 2 are set.
        for (int i = 0; value != 0; value = value >>> 1) {
            if (value % 2 != 0) {
                values.set(i);
            }

            ++i;
        }

        return values;
    }

    public static boolean bitIsSet(int value, int pos) {
        // Shift binds tighter than &, so this is (value >> pos) & 1.
        int bit = value >> pos & 1;
        return bit == 1;
    }

    public static String getHexStr(int num, int bitWidth) {
        int hexLength = bitWidth / 4;
        if (bitWidth % 4 > 0) {
            ++hexLength;
        }

        String hexStr = Integer.toHexString(num);
        StringBuffer buf = new StringBuffer(hexStr);
        int fillerSize = 0;
        // A bitWidth of 0 means no padding, and strings longer than hexLength are returned whole
        // rather than cut; num 0x1F with bitWidth 10 gives "01f".
        if (hexLength > 0) {
            fillerSize = hexLength - hexStr.length();
        }

        for (int i = 0; i < fillerSize; ++i) {
            buf.insert(0, "0");
        }

        return buf.toString();
    }

    public static List<String> splitStringToDigits(String str) {
        // The lookahead splits at every position except the start, giving one string per
        // character, so "a3f" becomes a, 3 and f.
        return Arrays.asList(str.split("(?!^)"));
    }

    public static BigInteger toBigInt(String str, int radix) throws IllegalNumericDataFormatException {
        switch (radix) {
            case 2:
            case 8:
            case 10:
            case 16:
                // The BigInteger constructor throws NumberFormatException if str holds digits
                // outside the radix.
                return new BigInteger(str, radix);
            default:
                throw new IllegalNumericDataFormatException("Radix '" + radix + "' is not within the legal range {2, 8, 10, 16}.");
        }
    }

    public static String getNumericString(int width, int radix) {
        // All-ones value of width bits, 2^width - 1, in the given radix; width 8 with radix 16
        // gives "ff".
        BigInteger bigInt = new BigInteger("2", 10);
        bigInt = bigInt.pow(width).subtract(new BigInteger("1", 10));
        return bigInt.toString(radix);
    }

    public static int hexStrtoInt(String text) {
        int ret = 0;
        int mask = 1;
        // Going through the bit set lets eight-digit values with the top bit set, such as
        // "ffffffff", become a negative int (-1); only the lowest eight digits count.
        BitSet bits = hexStrToBitSet(32, text);

        for (int i = 0; i < 32; ++i) {
            if (bits.get(i)) {
                ret |= mask;
            }

            mask <<= 1;
        }

        return ret;
    }

    public static String bitSetToHexStr(BitSet bitData, int width) {
        Integer temp = 0;

        for (int i = 0; i < width; ++i) {
            if (bitData.get(i)) {
                temp = temp | 1 << i;
            }
        }

        return getHexStr(temp, width);
    }

    public static String bitSubString(int start, int width, Integer value) {
        BitSet bitData = new BitSet(width);

        // Copies bits start to start+width-1 of value down to 0 to width-1; start 4, width 4 and
        // value 0xAB give "a".
        for (int i = 0; i < width; ++i) {
            if (bitIsSet(value, start + i)) {
                bitData.set(i);
            }
        }

        return bitSetToHexStr(bitData, width);
    }
}
