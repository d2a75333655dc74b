// Stand-in for the TTA assembler (not in the repo): parser with the assembler's actions.
package com.torrazo.etc.tta.parse;

import antlr.TokenStream;

public class AsmParser extends TTAAsmParser
{
    public AsmParser(TokenStream lexer, Object context)
    {
        super(lexer);
    }
}
