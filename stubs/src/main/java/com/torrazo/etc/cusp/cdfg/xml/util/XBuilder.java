// Stand-in for the compiler engine's CDFG XML tools (not in the repo): its XBuilder class.
package com.torrazo.etc.cusp.cdfg.xml.util;

public class XBuilder
{
}
