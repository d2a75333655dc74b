// Stand-in for the compiler engine's EDG parse tree (not in the repo): a data member of a parsed class.
package com.torrazo.etc.cusp.edg;

public class Field {

    private final String name;
    private final Type type;

    public Field(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
