// Stand-in for the compiler engine's debug dotty dumper (not in the repo): counts dumps.
package com.torrazo.etc.cusp.app;

public class DebugDottyDump
{
}
