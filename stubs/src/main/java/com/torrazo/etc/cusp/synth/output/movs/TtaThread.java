// Stand-in for the compiler engine's TTA thread (not in the repo): holds a thread's name, PC, decoder and overlays.
package com.torrazo.etc.cusp.synth.output.movs;

public class TtaThread
{
}
