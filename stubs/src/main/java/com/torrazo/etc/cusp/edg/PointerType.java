// Stand-in for the compiler engine's EDG parse tree (not in the repo): a pointer (or reference) to a type.
package com.torrazo.etc.cusp.edg;

public class PointerType extends Type {

    private final Type pointed;

    public PointerType(Type pointed) {
        this.pointed = pointed;
    }

    public Type getPointed() {
        return pointed;
    }

    @Override
    public String toString() {
        return pointed + "*";
    }
}
