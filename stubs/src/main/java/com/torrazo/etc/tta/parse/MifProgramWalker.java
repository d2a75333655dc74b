// Stand-in for the TTA assembler (not in the repo): writes the decoded program of each overlay as a MIF
// file; the encoding is the engine's.
package com.torrazo.etc.tta.parse;

import com.torrazo.etc.tta.DecodeVisitor;
import com.torrazo.etc.tta.model.IMachine;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

public class MifProgramWalker extends DecodeVisitor
{
    private final IMachine machine;
    private final Map<String, PrintWriter> writers = new HashMap<String, PrintWriter>();

    public MifProgramWalker(IMachine machine)
    {
        this.machine = machine;
    }

    /** The writer that receives the MIF text of the named overlay. */
    public void setWriterForOverlay(String overlayName, PrintWriter writer)
    {
        writers.put(overlayName, writer);
    }
}
