// Stand-in for the compiler engine's EDG parse tree (not in the repo): a cast of a constant template expression.
package com.torrazo.etc.cusp.edg;

public class ConstantTemplateParamCast extends Expr {

    private final Expr value;

    public ConstantTemplateParamCast(Type type, Expr value) {
        super(type);
        this.value = value;
    }

    public Expr getValue() {
        return value;
    }
}
