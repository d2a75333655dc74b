// Stand-in for the compiler engine's function-unit library (not in the repo): the FU instance class the entity names; its VHDL is the engine's.
package com.torrazo.etc.tta.fulib;

import com.torrazo.etc.cusp.functionunit.FUEntity;
import com.torrazo.etc.tta.core.ParameterisedFUInstance;

public class CompressedDecoder extends ParameterisedFUInstance
{
    public CompressedDecoder(FUEntity entity)
    {
        super(entity);
    }
}
