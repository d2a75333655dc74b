// Stand-in for the compiler engine's function-unit library (not in the repo): a method of an FU template as its definition gives it.
package com.torrazo.etc.cusp.functionunit;

import java.util.ArrayList;
import java.util.List;

public class FUMethodTemplate
{
    private final String methodName;
    private final String op;
    private String notation;
    private String helperName;
    private String resetLoad;
    private String internalReadVar;
    private boolean pure;
    private boolean conditional;
    private boolean commutativeKnown;
    private FUMethodParam[] methodParams = new FUMethodParam[0];
    private FUMethodResourceTemplate[] methodResources = new FUMethodResourceTemplate[0];
    private FUSetParam[] methodSetups = new FUSetParam[0];
    private final List<FUMethodSimplify> simplifyList = new ArrayList<FUMethodSimplify>();

    public FUMethodTemplate(String methodName, String op)
    {
        this.methodName = methodName;
        this.op = op;
    }

    public String getMethodName() { return methodName; }
    public String getOp() { return op; }
    public String getNotation() { return notation; }
    public String getHelperName() { return helperName; }
    public String getResetLoad() { return resetLoad; }
    public String getInternalReadVar() { return internalReadVar; }
    public boolean isPure() { return pure; }
    public boolean supportsConditional() { return conditional; }
    public boolean isCommutativeKnown() { return commutativeKnown; }
    public FUMethodParam[] getMethodParams() { return methodParams; }
    public FUMethodResourceTemplate[] getMethodResources() { return methodResources; }
    public FUSetParam[] getMethodSetups() { return methodSetups; }
    public List<FUMethodSimplify> getMethodSimplifyList() { return simplifyList; }
}
