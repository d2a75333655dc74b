// Stand-in for the compiler engine's 'multi' type (not in the repo): the single MULTI instance.
package com.torrazo.etc.cusp.language.symboltable;

public class CdfgMultiType extends CdfgType {

    public static final CdfgMultiType MULTI = new CdfgMultiType();

    private CdfgMultiType() {
    }

    @Override
    public String toString() {
        return "multi";
    }
}
