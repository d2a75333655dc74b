// Stand-in for the compiler engine's TTA machine model (not in the repo): packs instruction words by finding stuck and related bits; the packing is the engine's.
package com.torrazo.etc.tta.core;

import com.torrazo.etc.tta.model.IBits;

public class DefaultInstructionPacker
{
    private static UnsupportedOperationException engine()
    {
        return new UnsupportedOperationException("compiler engine stand-in: instruction packing");
    }

    public void startInstructionPacker(int length) { throw engine(); }
    public void analyseInstruction(IBits instruction) { throw engine(); }
    public boolean[] getStuckAtZero() { throw engine(); }
    public boolean[] getStuckAtOne() { throw engine(); }
    public boolean[][] getSameAs() { throw engine(); }
    public boolean[][] getOppositeOf() { throw engine(); }
    public void buildDecoderIOMap(boolean[] stuckAtZero, boolean[] stuckAtOne, boolean[][] sameAs, boolean[][] oppositeOf) { throw engine(); }
    public int[] getDecoderIOMap() { throw engine(); }
    public int getInstLength() { throw engine(); }
    public IBits compressInstruction(int[] ioMap, IBits instruction, int packedLength) { throw engine(); }
}
