// Stand-in for the ANTLR-generated VHDL tree grammar (its .g grammar is not in the repo): token types.
package com.torrazo.etc.vhdl;

public interface VHDLGrammarTokenTypes
{
}
