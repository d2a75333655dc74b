// Stand-in for the ANTLR-generated TTA assembler (its .g grammar is not in the repo): parser; its
// rules are the missing grammar's.
package com.torrazo.etc.tta.parse;

import antlr.RecognitionException;
import antlr.TokenStream;
import antlr.TokenStreamException;

public class TTAAsmParser extends antlr.LLkParser implements TTAAsmParserTokenTypes
{
    /** Set to report progress while parsing. */
    public boolean verbose;

    public TTAAsmParser(TokenStream lexer)
    {
        super(lexer, 2);
    }

    /** Parses a whole assembly file; the tree is then in getAST(). */
    public void file() throws RecognitionException, TokenStreamException
    {
        throw new UnsupportedOperationException("compiler engine stand-in: TTA assembly parser");
    }

    /** Parses a short simulation trace; the tree is then in getAST(). */
    public void shorttracefile() throws RecognitionException, TokenStreamException
    {
        throw new UnsupportedOperationException("compiler engine stand-in: TTA trace parser");
    }
}
