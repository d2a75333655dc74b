// Stand-in for the compiler engine's CDFG output (not in the repo): its CdfgDump class.
package com.torrazo.etc.cusp.cdfg;

public class CdfgDump
{
}
