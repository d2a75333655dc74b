// Stand-in for the compiler engine's TTA machine model (not in the repo): a field of don't-care bits.
package com.torrazo.etc.tta.core;

public class DontCareBits extends DefaultBits
{
    public DontCareBits(int width)
    {
        super(new String(new char[width]).replace('\0', 'X'));
    }
}
