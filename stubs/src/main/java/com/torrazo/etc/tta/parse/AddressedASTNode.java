// Stand-in for the ANTLR-generated TTA assembler (its .g grammar is not in the repo): instruction node with address and bits.
package com.torrazo.etc.tta.parse;

public class AddressedASTNode extends TTAAST
{
}
