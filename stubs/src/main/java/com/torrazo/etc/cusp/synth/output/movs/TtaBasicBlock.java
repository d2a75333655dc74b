// Stand-in for the compiler engine's TTA basic block (not in the repo): a list of operations.
package com.torrazo.etc.cusp.synth.output.movs;

public class TtaBasicBlock
{
}
