// Stand-in for the ANTLR-generated TTA assembler (its .g grammar is not in the repo): tree grammar
// that walks the parser's trees; its rules are the missing grammar's.
package com.torrazo.etc.tta.parse;

import antlr.RecognitionException;
import antlr.collections.AST;

public class TTAAsmGrammar extends antlr.TreeParser implements TTAAsmParserTokenTypes
{
    public void file(AST _t) throws RecognitionException
    {
        throw new UnsupportedOperationException("compiler engine stand-in: TTA assembly tree grammar");
    }

    public void shorttracefile(AST _t) throws RecognitionException
    {
        throw new UnsupportedOperationException("compiler engine stand-in: TTA trace tree grammar");
    }
}
