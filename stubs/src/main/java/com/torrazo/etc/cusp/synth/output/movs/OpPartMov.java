// Stand-in for the compiler engine's move part of an operation (not in the repo): moves from one socket to another.
package com.torrazo.etc.cusp.synth.output.movs;

public class OpPartMov
{
}
