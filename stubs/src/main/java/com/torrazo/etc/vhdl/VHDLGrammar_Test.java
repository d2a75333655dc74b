// Stand-in for the ANTLR-generated VHDL tree grammar (its .g grammar is not in the repo): gold trees of the grammar tests.
package com.torrazo.etc.vhdl;

public class VHDLGrammar_Test extends antlr.TreeParser implements VHDLGrammarTokenTypes
{
}
