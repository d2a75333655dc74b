// Stand-in for the compiler engine's MOV writer (not in the repo): writes the moves of a module.
package com.torrazo.etc.cusp.synth.output.movs;

public class MovWriter
{
}
