// Stand-in for the compiler engine's CDFG model (not in the repo): a thread of a module and the function units bound to it.
package com.torrazo.etc.cusp.cdfg.model;

import com.torrazo.etc.cusp.functionunit.FunctionUnit;

public interface ICdfgThread
{
    void addBoundFu(FunctionUnit fu);
}
