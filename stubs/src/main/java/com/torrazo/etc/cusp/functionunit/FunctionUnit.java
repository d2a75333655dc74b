// Stand-in for the compiler engine's function-unit library (not in the repo): an FU instance, its parameter values and methods.
package com.torrazo.etc.cusp.functionunit;

import com.torrazo.etc.cusp.cdfg.core.CdfgVariable;
import com.torrazo.etc.cusp.cdfg.model.ICdfgOp;
import com.torrazo.etc.cusp.language.symboltable.CdfgType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionUnit
{
    private final FUTemplate template;
    private final String name;
    private final FUParameter[] parameters;
    private final List<FUMethod> methods = new ArrayList<FUMethod>();
    private int arraySize;
    private List<Integer> arrayDimensions;
    private Map<String, String> childGenerics = new HashMap<String, String>();

    public FunctionUnit(FUTemplate template, String name)
    {
        this.template = template;
        this.name = name;
        FUParameterTemplate[] pts = template.getParameters();
        parameters = new FUParameter[pts.length];
        for (int i = 0; i < pts.length; i++)
            parameters[i] = new FUParameter(pts[i]);
        for (FUMethodTemplate mt : template.getMethods())
            methods.add(new FUMethod(this, mt));
    }

    public FUTemplate getTemplate() { return template; }
    public String getTypeName() { return template.getTypeName(); }
    public String getExtName() { return name; }
    public String getEntryName() { return name; }
    public boolean isMem() { return template.isMem(); }
    public FUParameter[] getParameters() { return parameters; }
    public FUParameter getParameterAtPos(int pos) { return parameters[pos]; }
    public Collection<FUMethod> getMethods() { return methods; }
    public FUDecl[] getDecls() { return template.getDecls(); }
    public int getArraySize() { return arraySize; }
    public void setArraySize(int arraySize) { this.arraySize = arraySize; }
    public void setArrayDimensions(List<Integer> dimensions) { this.arrayDimensions = dimensions; }
    public void setChildGenerics(Map<String, String> generics) { this.childGenerics = generics; }

    public FUParameter findParameter(String paramName)
    {
        for (FUParameter p : parameters)
            if (p.getParamName().equalsIgnoreCase(paramName))
                return p;
        return null;
    }

    public FUMethod findMethod(String methodName)
    {
        for (FUMethod m : methods)
            if (m.getMethodName().equals(methodName))
                return m;
        return null;
    }

    /** Parameter names mapped to their values, as the mini evaluator reads them. */
    public Map<String, String> getNameMap()
    {
        Map<String, String> map = new HashMap<String, String>(childGenerics);
        for (FUParameter p : parameters)
            map.put(p.getParamName(), p.getString());
        return map;
    }

    public CdfgVariable findBuiltinVar(String varName)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: builtin variables of an FU");
    }

    /** Binds the op to the method of this FU that fits the argument types. */
    public void updateMethod(ICdfgOp op, CdfgType[] argTypes)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: method binding of an FU");
    }

    public FunctionUnit getArrayComponent(int index)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: components of an FU array");
    }
}
