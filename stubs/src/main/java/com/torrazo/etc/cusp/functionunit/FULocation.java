// Stand-in for the compiler engine's function-unit library (not in the repo): a Location of a bound FU, as the scheduler reports it.
package com.torrazo.etc.cusp.functionunit;

public class FULocation
{
}
