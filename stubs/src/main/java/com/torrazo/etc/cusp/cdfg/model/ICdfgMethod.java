// Stand-in for the compiler engine's CDFG model (not in the repo): the function or function-unit method an op calls.
package com.torrazo.etc.cusp.cdfg.model;

import com.torrazo.etc.cusp.functionunit.FUMethod;
import com.torrazo.etc.cusp.language.symboltable.CdfgType;

public interface ICdfgMethod
{
    String getFunctionName();

    /** The number of arguments. */
    int getArgs();

    CdfgType[] getArgTypes();

    /** The function-unit method called, or null for a call of a CDFG function. */
    FUMethod getMethod();

    /** The CDFG function called, or null for a function-unit method. */
    ICdfgFunc getFunction();
}
