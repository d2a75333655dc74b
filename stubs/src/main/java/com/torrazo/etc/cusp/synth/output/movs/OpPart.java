// Stand-in for the compiler engine's part of an operation (not in the repo): a move or a set.
package com.torrazo.etc.cusp.synth.output.movs;

public abstract class OpPart
{
}
