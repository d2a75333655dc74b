// Stand-in for the compiler engine's function-unit library (not in the repo): a Resource of a bound FU, as the scheduler reports it.
package com.torrazo.etc.cusp.functionunit;

public class FUResource
{
}
