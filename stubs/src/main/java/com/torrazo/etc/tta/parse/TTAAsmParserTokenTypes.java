// Stand-in for the ANTLR-generated TTA assembler (its .g grammar is not in the repo): token types.
package com.torrazo.etc.tta.parse;

public interface TTAAsmParserTokenTypes
{
    int EOF = 1;
    int NULL_TREE_LOOKAHEAD = 3;
}
