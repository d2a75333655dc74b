// Stand-in for the compiler engine's EDG parse tree (not in the repo): a non-type template parameter and its default value.
package com.torrazo.etc.cusp.edg;

public class NontypeTemplateParam extends TemplateParam {

    private final Expr defaultValue;

    public NontypeTemplateParam(String name, Expr defaultValue) {
        super(name);
        this.defaultValue = defaultValue;
    }

    public Expr getDefaultValue() {
        return defaultValue;
    }
}
