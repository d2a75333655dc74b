// Stand-in for the compiler engine's function-unit library (not in the repo): builds the function-unit list of a run and makes it the current one.
package com.torrazo.etc.cusp.functionunit;

public class FunctionUnitFlow
{
}
