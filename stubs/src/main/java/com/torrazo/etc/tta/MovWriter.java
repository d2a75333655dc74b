// Stand-in for the compiler engine's TTA toolkit (not in the repo): writes the moves of a TTA module as assembly text; the writing is the engine's.
package com.torrazo.etc.tta;

import com.torrazo.etc.cusp.synth.output.movs.TtaModule;

import java.io.Writer;

public class MovWriter
{
    public static void writeMovs(TtaModule module, Writer out)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: writing TTA moves");
    }
}
