// Stand-in for the compiler engine's CDFG output (not in the repo): its WireNode class.
package com.torrazo.etc.cusp.cdfg.io;

public class WireNode
{
}
