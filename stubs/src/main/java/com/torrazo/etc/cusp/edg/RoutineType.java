// Stand-in for the compiler engine's EDG parse tree (not in the repo): the type of a function: its return type and arguments.
package com.torrazo.etc.cusp.edg;

public class RoutineType extends Type {

    private final Type returnType;
    private final MethodArg[] args;

    public RoutineType(Type returnType, MethodArg[] args) {
        this.returnType = returnType;
        this.args = args;
    }

    public Type getReturnType() {
        return returnType;
    }

    public MethodArg[] getArgs() {
        return args;
    }
}
