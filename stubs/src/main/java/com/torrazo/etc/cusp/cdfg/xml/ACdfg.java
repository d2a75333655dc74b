// Stand-in for the compiler engine's CDFG XML binding (not in the repo): its ACdfg class.
package com.torrazo.etc.cusp.cdfg.xml;

public class ACdfg
{
}
