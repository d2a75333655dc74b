// Stand-in for the ANTLR-generated VHDL tree grammar (its .g grammar is not in the repo): tree builder and checker.
package com.torrazo.etc.vhdl;

public class VHDLGrammar extends antlr.TreeParser implements VHDLGrammarTokenTypes
{
}
