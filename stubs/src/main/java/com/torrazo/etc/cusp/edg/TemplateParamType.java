// Stand-in for the compiler engine's EDG parse tree (not in the repo): a type template parameter by its 1-based position.
package com.torrazo.etc.cusp.edg;

public class TemplateParamType extends Type {

    private final String name;
    private final int position;

    public TemplateParamType(String name, int position) {
        this.name = name;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return name;
    }
}
