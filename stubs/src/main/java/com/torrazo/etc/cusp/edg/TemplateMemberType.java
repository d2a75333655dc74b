// Stand-in for the compiler engine's EDG parse tree (not in the repo): a member type of a template class.
package com.torrazo.etc.cusp.edg;

public class TemplateMemberType extends Type {

    private final Type parent;
    private final String name;

    public TemplateMemberType(Type parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public Type getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return parent + "::" + name;
    }
}
