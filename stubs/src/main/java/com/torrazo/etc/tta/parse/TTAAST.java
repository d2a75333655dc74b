// Stand-in for the ANTLR-generated TTA assembler (its .g grammar is not in the repo): tree node with file and line.
package com.torrazo.etc.tta.parse;

public class TTAAST extends antlr.CommonAST
{
}
