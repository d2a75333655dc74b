// Stand-in for the compiler engine's function-unit library (not in the repo): a method of an instantiated FU; finding the resources it may use is the engine's.
package com.torrazo.etc.cusp.functionunit;

public class FUMethod
{
    private final FunctionUnit parent;
    private final FUMethodTemplate template;

    public FUMethod(FunctionUnit parent, FUMethodTemplate template)
    {
        this.parent = parent;
        this.template = template;
    }

    public FunctionUnit getParent() { return parent; }
    public FunctionUnit getFU() { return parent; }
    public FUMethodTemplate getTemplate() { return template; }
    public String getMethodName() { return template.getMethodName(); }
    public FUMethodParam[] getMethodParams() { return template.getMethodParams(); }
    public String getHelperName() { return template.getHelperName(); }
    public boolean isPure() { return template.isPure(); }
    public FUSetParam[] getMethodSetups() { return template.getMethodSetups(); }

    public FUResource[] findUsableResources()
    {
        throw new UnsupportedOperationException("compiler engine stand-in: resources of an FU method");
    }
}
