// Stand-in for the compiler engine's TTA transport (not in the repo): a move from one socket to another.
package com.torrazo.etc.cusp.synth.output.movs;

public class TtaTransport
{
}
