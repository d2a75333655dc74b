// Stand-in for the ANTLR-generated TTA assembler (its .g grammar is not in the repo): lexer.
package com.torrazo.etc.tta.parse;

import antlr.Token;
import antlr.TokenStreamException;

import java.io.Reader;

public class TTAAsmLexer extends antlr.CharScanner implements TTAAsmParserTokenTypes, antlr.TokenStream
{
    public TTAAsmLexer(Reader in)
    {
        super(new antlr.CharBuffer(in));
    }

    public Token nextToken() throws TokenStreamException
    {
        throw new UnsupportedOperationException("compiler engine stand-in: TTA assembly lexer");
    }
}
