// Stand-in for the compiler engine's CDFG output (not in the repo): its CdfgDottyDumper class.
package com.torrazo.etc.cusp.cdfg.io;

public class CdfgDottyDumper
{
}
