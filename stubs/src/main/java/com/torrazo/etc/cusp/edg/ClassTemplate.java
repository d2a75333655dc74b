// Stand-in for the compiler engine's EDG parse tree (not in the repo): a class template and its parameters with defaults.
package com.torrazo.etc.cusp.edg;

public class ClassTemplate {

    private final TemplateParam[] defaultParams;

    public ClassTemplate(TemplateParam[] defaultParams) {
        this.defaultParams = defaultParams;
    }

    public TemplateParam[] getDefaultParams() {
        return defaultParams;
    }
}
