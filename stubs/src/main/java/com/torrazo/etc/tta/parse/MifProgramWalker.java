// Stand-in for the ANTLR-generated TTA assembler (its .g grammar is not in the repo): MIF program writer.
package com.torrazo.etc.tta.parse;

public class MifProgramWalker
{
}
