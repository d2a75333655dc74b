// Stand-in for the compiler engine's EDG parse tree (not in the repo): the base of the parsed constant expressions.
package com.torrazo.etc.cusp.edg;

public abstract class Expr {

    private final Type type;

    protected Expr(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    /** Only integer constants have a value; any other expression throws EPNotAnIntegerError. */
    public long getLongValue() {
        throw new EPNotAnIntegerError(this + " is not an integer constant");
    }
}
