// Stand-in for the ANTLR-generated TTA assembler (its .g grammar is not in the repo): tree grammar.
package com.torrazo.etc.tta.parse;

public class TTAAsmGrammar extends antlr.TreeParser implements TTAAsmParserTokenTypes
{
}
