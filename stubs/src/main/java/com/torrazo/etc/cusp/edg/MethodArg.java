// Stand-in for the compiler engine's EDG parse tree (not in the repo): a method argument.
package com.torrazo.etc.cusp.edg;

public class MethodArg {

    private final String name;
    private final Type type;

    public MethodArg(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return type + " " + name;
    }
}
