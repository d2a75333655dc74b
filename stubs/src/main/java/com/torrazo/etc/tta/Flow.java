// Stand-in for the compiler engine's TTA toolkit (not in the repo): reads TTA assembly and builds the machine and its HDL; all of it is the engine's.
package com.torrazo.etc.tta;

import antlr.collections.AST;

import com.torrazo.etc.cusp.app.OutputStreamFactory;
import com.torrazo.etc.cusp.synth.output.movs.TtaModule;

import java.io.File;
import java.io.Reader;

public class Flow
{
    private static UnsupportedOperationException engine(String what)
    {
        return new UnsupportedOperationException("compiler engine stand-in: " + what);
    }

    public static TtaModule loadAsmFile(Reader asm)
    {
        throw engine("reading TTA assembly");
    }

    public static TtaModule loadAsmFile(AST asm)
    {
        throw engine("reading TTA assembly");
    }

    public TtaModule readAsmFile(File asmFile)
    {
        throw engine("reading TTA assembly");
    }

    /** @return true when the machine was built and its HDL written */
    public boolean _buildForCusp(OutputStreamFactory osf, TtaModule module, String machineName,
            Object hdlOptions, Object generics, Object logger)
    {
        throw engine("building a TTA machine");
    }

    public void writeAnnotatedWiring(File dir, String outputName)
    {
        throw engine("writing the annotated wiring");
    }
}
