// Stand-in for the ANTLR-generated VHDL tree grammar (its .g grammar is not in the repo): writer of VHDL text.
package com.torrazo.etc.vhdl;

public class VHDLGrammar_Writer extends antlr.TreeParser implements VHDLGrammarTokenTypes
{
}
