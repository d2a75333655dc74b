// Stand-in for the compiler engine's output stream factory (not in the repo): opens output streams.
package com.torrazo.etc.cusp.app;

public class OutputStreamFactory
{
}
