// Stand-in for the compiler engine's TTA machine model (not in the repo): a field of bits, each 0, 1 or X (don't care).
package com.torrazo.etc.tta.model;

public interface IBits
{
    int getWidth();

    /** The bits as 0s and 1s, don't-care bits as 0, most significant first. */
    String getBinaryString();

    /** The bits as 0, 1 and X, most significant first. */
    String getThreeValueString();
}
