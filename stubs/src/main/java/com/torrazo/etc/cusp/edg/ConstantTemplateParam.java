// Stand-in for the compiler engine's EDG parse tree (not in the repo): a reference to a constant template parameter by its 1-based position.
package com.torrazo.etc.cusp.edg;

public class ConstantTemplateParam extends Expr {

    private final int position;

    public ConstantTemplateParam(Type type, int position) {
        super(type);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
