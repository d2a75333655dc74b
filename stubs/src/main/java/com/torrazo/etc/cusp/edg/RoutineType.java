// Stand-in for the compiler engine's EDG parse tree (not in the repo): the type of a function: its return type and arguments.
package com.torrazo.etc.cusp.edg;

public class RoutineType extends Type {

    private final Type returnType;
    private final MethodArg[] args;
    private final boolean ellipsis;
    private final boolean noReturn;

    public RoutineType(Type returnType, MethodArg[] args, boolean ellipsis, boolean noReturn) {
        this.returnType = returnType;
        this.args = args;
        this.ellipsis = ellipsis;
        this.noReturn = noReturn;
    }

    /** Whether the argument list ends in "...". */
    public boolean hasEllipsis() {
        return ellipsis;
    }

    public boolean isNoReturn() {
        return noReturn;
    }

    public Type getReturnType() {
        return returnType;
    }

    public MethodArg[] getArgs() {
        return args;
    }
}
