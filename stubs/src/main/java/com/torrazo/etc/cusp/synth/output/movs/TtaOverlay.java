// Stand-in for the compiler engine's TTA overlay (not in the repo): a named overlay of basic blocks.
package com.torrazo.etc.cusp.synth.output.movs;

public class TtaOverlay
{
}
