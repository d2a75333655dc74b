// Stand-in for the compiler engine's EDG parse tree (not in the repo): the base of the parameters of a class template.
package com.torrazo.etc.cusp.edg;

public abstract class TemplateParam {

    private final String name;

    protected TemplateParam(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
