// Stand-in for the compiler engine's EDG parse tree (not in the repo): a typedef naming another type.
package com.torrazo.etc.cusp.edg;

public class TyperefType extends Type {

    private final String name;
    private final Type pointed;

    public TyperefType(String name, Type pointed) {
        this.name = name;
        this.pointed = pointed;
    }

    public Type getPointed() {
        return pointed;
    }

    @Override
    public String toString() {
        return name;
    }
}
