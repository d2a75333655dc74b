// Stand-in for the compiler engine's binder (not in the repo): it binds no operation to a function unit.
package com.torrazo.etc.cusp.synth.binder;

import com.torrazo.etc.cusp.cdfg.model.ICdfg;

/**
 * Binds the operations of a CDFG to function-unit instances.
 */
public class Binder
{
    public void runPass(ICdfg cdfg)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: binder");
    }
}
