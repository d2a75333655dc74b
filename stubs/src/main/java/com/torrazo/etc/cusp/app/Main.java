// Stand-in for the compiler engine's command line main (not in the repo): the class the flow's general properties are named after.
package com.torrazo.etc.cusp.app;

/**
 * Properties of the flow as a whole are named after this class, e.g.
 * "com.torrazo.etc.cusp.app.Main.dumpCppCode" (see CuspProperties).
 */
public class Main
{
}
