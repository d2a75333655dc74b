// Stand-in for the compiler engine's TTA overlay (not in the repo): a named list of basic blocks.
package com.torrazo.etc.cusp.synth.output.movs;

import java.util.ArrayList;
import java.util.List;

/**
 * A part of a thread's program: its basic blocks in order.
 */
public class TtaOverlay
{
    private final String name;
    private List<TtaBasicBlock> basicBlocks = new ArrayList<TtaBasicBlock>();

    public TtaOverlay(String name)
    {
        this.name = name;
    }

    public void setBasicBlocks(List<TtaBasicBlock> basicBlocks)
    {
        this.basicBlocks = basicBlocks;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
