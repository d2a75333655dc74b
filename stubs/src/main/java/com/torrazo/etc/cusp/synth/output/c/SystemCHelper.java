// Stand-in for the compiler engine's SystemC output helper (not in the repo): builds the generic map of a module.
package com.torrazo.etc.cusp.synth.output.c;

public class SystemCHelper
{
}
