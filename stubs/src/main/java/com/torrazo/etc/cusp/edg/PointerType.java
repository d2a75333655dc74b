// Stand-in for the compiler engine's EDG parse tree (not in the repo): a pointer (or reference) to a type.
package com.torrazo.etc.cusp.edg;

public class PointerType extends Type {

    private final Type pointed;
    private final boolean reference;

    public PointerType(Type pointed, boolean reference) {
        this.pointed = pointed;
        this.reference = reference;
    }

    /** Whether this is a C++ reference rather than a pointer. */
    public boolean isReference() {
        return reference;
    }

    public Type getPointed() {
        return pointed;
    }

    @Override
    public String toString() {
        return pointed + (reference ? "&" : "*");
    }
}
