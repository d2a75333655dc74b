// Stand-in for the compiler engine's synthesis flow (not in the repo): runs no synthesis.
package com.torrazo.etc.cusp.synth;

public class SynthFlow
{
}
