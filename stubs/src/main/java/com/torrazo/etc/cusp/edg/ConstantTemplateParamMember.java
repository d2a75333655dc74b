// Stand-in for the compiler engine's EDG parse tree (not in the repo): a constant member of a template class.
package com.torrazo.etc.cusp.edg;

public class ConstantTemplateParamMember extends Expr {

    private final ClassStructType parent;
    private final String name;

    public ConstantTemplateParamMember(Type type, ClassStructType parent, String name) {
        super(type);
        this.parent = parent;
        this.name = name;
    }

    public ClassStructType getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }
}
