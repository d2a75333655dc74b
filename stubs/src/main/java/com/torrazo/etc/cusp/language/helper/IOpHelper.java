// Stand-in for the compiler engine's op typing helper (not in the repo): gives the function type of an op on a function unit method.
package com.torrazo.etc.cusp.language.helper;

import com.torrazo.etc.cusp.cdfg.model.ICdfgOp;
import com.torrazo.etc.cusp.functionunit.FUMethod;
import com.torrazo.etc.cusp.language.symboltable.CdfgFunctionType;
import com.torrazo.etc.cusp.language.symboltable.CdfgType;

public interface IOpHelper {

    CdfgFunctionType makeFunctionType(FUMethod fum, ICdfgOp op, CdfgType[] args, String name);
}
