// Stand-in for the compiler engine's EDG parse tree (not in the repo): a constant argument of a template instance.
package com.torrazo.etc.cusp.edg;

public class ConstantTemplateArg extends TemplateArg {

    private final Expr expr;

    public ConstantTemplateArg(Expr expr) {
        this.expr = expr;
    }

    public Expr getExpr() {
        return expr;
    }
}
