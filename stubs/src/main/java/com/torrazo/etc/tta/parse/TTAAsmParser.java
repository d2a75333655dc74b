// Stand-in for the ANTLR-generated TTA assembler (its .g grammar is not in the repo): parser.
package com.torrazo.etc.tta.parse;

import antlr.TokenStream;

public class TTAAsmParser extends antlr.LLkParser implements TTAAsmParserTokenTypes
{
    public TTAAsmParser(TokenStream lexer)
    {
        super(lexer, 2);
    }
}
