// Stand-in for the compiler engine's operation declaration (not in the repo): a list of operation parts.
package com.torrazo.etc.cusp.synth.output.movs;

public class OpDecl
{
}
