// Stand-in for the compiler engine's function-unit library (not in the repo): builds the function-unit list of a run and makes it the current one.
package com.torrazo.etc.cusp.functionunit;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.tta.fulib.vhd.AllFunctionUnits;

public class FunctionUnitFlow
{
    /** A list that loads the FU definitions shipped beside the function-unit library. */
    public FunctionUnitList runFlow()
    {
        FunctionUnitList list = new FunctionUnitList();
        list.registerAutoLoadResource(AllFunctionUnits.class);
        CuspFlowState.setFuList(list);
        return list;
    }
}
