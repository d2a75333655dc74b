// Stand-in for the compiler engine's TTA machine model (not in the repo): a number in a field of bits, as unsigned or two's complement.
package com.torrazo.etc.tta.core;

import java.math.BigInteger;

public class LongLongBits extends DefaultBits
{
    public LongLongBits(int width, long value)
    {
        this(width, BigInteger.valueOf(value));
    }

    /** @throws Error when the value fits the width neither unsigned nor signed */
    public LongLongBits(int width, BigInteger value)
    {
        super("");
        BigInteger limit = BigInteger.ONE.shiftLeft(width);
        if (value.compareTo(limit) >= 0 || value.compareTo(BigInteger.ONE.shiftLeft(width).shiftRight(1).negate()) < 0)
            throw new Error("Value " + value + " does not fit in " + width + " bits");
        String s = value.mod(limit).toString(2);
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < width; i++)
            sb.append('0');
        setThreeValueString(width == 0 ? "" : sb.append(s).toString());
    }
}
