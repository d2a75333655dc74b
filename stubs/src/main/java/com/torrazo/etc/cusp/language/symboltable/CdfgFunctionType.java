// Stand-in for the compiler engine's function type (not in the repo): a return type and argument types.
package com.torrazo.etc.cusp.language.symboltable;

import java.util.ArrayList;
import java.util.List;

public class CdfgFunctionType extends CdfgType {

    private final CdfgType returnType;
    private final List<CdfgType> args;

    private CdfgFunctionType(CdfgType returnType, List<CdfgType> args) {
        this.returnType = returnType;
        this.args = new ArrayList<CdfgType>(args);
    }

    public static CdfgFunctionType create(CdfgType returnType, List<CdfgType> args) {
        return new CdfgFunctionType(returnType, args);
    }

    public CdfgType getReturnType() {
        return returnType;
    }

    public List<CdfgType> getArgs() {
        return args;
    }

    @Override
    public String toString() {
        return returnType + args.toString();
    }
}
