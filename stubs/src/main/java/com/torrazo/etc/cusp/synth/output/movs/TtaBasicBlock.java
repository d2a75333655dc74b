// Stand-in for the compiler engine's TTA basic block (not in the repo): a label and its operations.
package com.torrazo.etc.cusp.synth.output.movs;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled run of operations, one per instruction.
 */
public class TtaBasicBlock
{
    private String label;
    private List<OpDecl> ops = new ArrayList<OpDecl>();

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setOps(List<OpDecl> ops)
    {
        this.ops = ops;
    }
}
