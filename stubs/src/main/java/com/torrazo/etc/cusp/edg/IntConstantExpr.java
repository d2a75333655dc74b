// Stand-in for the compiler engine's EDG parse tree (not in the repo): an integer constant.
package com.torrazo.etc.cusp.edg;

public class IntConstantExpr extends Expr {

    private final long value;

    public IntConstantExpr(Type type, long value) {
        super(type);
        this.value = value;
    }

    @Override
    public long getLongValue() {
        return value;
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
