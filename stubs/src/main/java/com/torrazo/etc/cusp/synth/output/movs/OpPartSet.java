// Stand-in for the compiler engine's set part of an operation (not in the repo): sets a socket to a value.
package com.torrazo.etc.cusp.synth.output.movs;

public class OpPartSet
{
}
