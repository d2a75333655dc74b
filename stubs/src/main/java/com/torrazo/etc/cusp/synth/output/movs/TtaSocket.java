// Stand-in for the compiler engine's TTA socket (not in the repo): a named socket of an instance.
package com.torrazo.etc.cusp.synth.output.movs;

public class TtaSocket
{
}
