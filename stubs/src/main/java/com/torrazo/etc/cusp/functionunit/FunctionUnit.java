// Stand-in for the compiler engine's function-unit library (FunctionUnit) (not in the repo): holds what the FU definition gives it.
package com.torrazo.etc.cusp.functionunit;

public class FunctionUnit
{
}
