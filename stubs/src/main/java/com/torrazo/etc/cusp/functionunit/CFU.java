// Stand-in for the compiler engine's function-unit library (not in the repo): the list of FUs the compiler always needs.
package com.torrazo.etc.cusp.functionunit;

public class CFU
{
    /** The engine's list is not in the repo: none named here. */
    public static final String[] REQUIRED_FUs = {};
}
