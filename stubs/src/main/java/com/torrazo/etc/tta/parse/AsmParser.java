// Stand-in for the ANTLR-generated TTA assembler (its .g grammar is not in the repo): parser with the assembler's actions.
package com.torrazo.etc.tta.parse;

public class AsmParser extends TTAAsmParser
{
}
