// Stand-in for the compiler engine's EDG parse tree (not in the repo): an operator applied to operand expressions.
package com.torrazo.etc.cusp.edg;

public class OperationExpr extends Expr {

    public enum Kind {
        IADD, ISUBTRACT, IMULTIPLY, IDIVIDE, ILT, QUESTION
    }

    private final Kind kind;
    private final Expr[] operands;

    public OperationExpr(Type type, Kind kind, Expr[] operands) {
        super(type);
        this.kind = kind;
        this.operands = operands;
    }

    public Kind getKind() {
        return kind;
    }

    public Expr[] getOperands() {
        return operands;
    }
}
