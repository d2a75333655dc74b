// Stand-in for the compiler engine's operation declaration (not in the repo): the parts of one operation.
package com.torrazo.etc.cusp.synth.output.movs;

import java.util.ArrayList;
import java.util.List;

/**
 * One operation (instruction) of a basic block: the moves and sets done together.
 */
public class OpDecl
{
    private List<OpPart> opParts = new ArrayList<OpPart>();

    public void setOpParts(List<OpPart> opParts)
    {
        this.opParts = opParts;
    }
}
