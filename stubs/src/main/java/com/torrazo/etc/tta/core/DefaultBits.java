// Stand-in for the compiler engine's TTA machine model (not in the repo): bits held as a string of 0, 1 and X.
package com.torrazo.etc.tta.core;

import com.torrazo.etc.tta.model.IBits;

public class DefaultBits implements IBits
{
    private String bits;

    /** @param threeValueBits 0, 1 and X characters, most significant first */
    public DefaultBits(String threeValueBits)
    {
        setThreeValueString(threeValueBits);
    }

    protected void setThreeValueString(String threeValueBits)
    {
        if (!threeValueBits.matches("[01X]*"))
            throw new IllegalArgumentException("Not a three-value bit string: " + threeValueBits);
        bits = threeValueBits;
    }

    public int getWidth()
    {
        return bits.length();
    }

    public String getBinaryString()
    {
        return bits.replace('X', '0');
    }

    public String getThreeValueString()
    {
        return bits;
    }

    @Override
    public String toString()
    {
        return bits;
    }
}
