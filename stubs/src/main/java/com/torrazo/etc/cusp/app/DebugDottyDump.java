// Stand-in for the compiler engine's debug dotty dumper (not in the repo): counts the dumps it may still write.
package com.torrazo.etc.cusp.app;

/**
 * Numbered debug dumps of the graph between passes; the counter limits how many are written.
 */
public class DebugDottyDump
{
    private static int counter = 0;

    public static synchronized void resetCounter(int value)
    {
        counter = value;
    }
}
