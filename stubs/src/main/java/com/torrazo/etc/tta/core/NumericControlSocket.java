// Stand-in for the compiler engine's TTA machine model (not in the repo): a control socket whose field holds a number, two's complement.
package com.torrazo.etc.tta.core;

import com.torrazo.etc.tta.model.IBits;

import java.math.BigInteger;

public class NumericControlSocket extends DefaultSocketInstance
{
    public IBits getCodedFieldBits(String value)
    {
        return new LongLongBits(getWidth(), new BigInteger(value.trim()));
    }
}
