// Stand-in for the ANTLR-generated VHDL tree grammar (its .g grammar is not in the repo): the walker
// that writes a tree as VHDL text.
package com.torrazo.etc.vhdl;

import antlr.RecognitionException;
import antlr.collections.AST;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

public class VHDLGrammar_Writer extends antlr.TreeParser implements VHDLGrammarTokenTypes
{
    private PrintWriter out = new PrintWriter(System.out);
    private boolean verboseOut;

    public VHDLGrammar_Writer()
    {
        tokenNames = VHDLGrammar._tokenNames;
    }

    public void setWriter(Writer writer)
    {
        out = new PrintWriter(writer);
    }

    public void setOutputStream(OutputStream stream)
    {
        out = new PrintWriter(stream);
    }

    public void setVerboseOut(boolean verboseOut)
    {
        this.verboseOut = verboseOut;
    }

    public void file(AST _t) throws RecognitionException
    {
        throw new UnsupportedOperationException("compiler engine stand-in: VHDL writer");
    }
}
