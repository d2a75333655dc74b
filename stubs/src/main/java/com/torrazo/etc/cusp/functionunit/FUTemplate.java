// Stand-in for the compiler engine's function-unit library (not in the repo): an FU template (parameters, methods, decls); reading its XML definition is the engine's.
package com.torrazo.etc.cusp.functionunit;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class FUTemplate
{
    private final String typeName;
    private final String source;
    private IElementClass<IModule> elementClass;
    private int priority;
    private boolean scPort;
    private boolean export;
    private boolean mem;
    private FUParameterTemplate[] parameters = new FUParameterTemplate[0];
    private FUMethodTemplate[] methods = new FUMethodTemplate[0];
    private FUDecl[] decls = new FUDecl[0];
    private final Map<String, String> internalVars = new HashMap<String, String>();

    /** Reads a template from its XML definition. */
    public FUTemplate(String source, Document doc)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: reading an FU template definition");
    }

    /** A template standing for a module class the librarian knows. */
    public FUTemplate(IElementClass<IModule> elementClass)
    {
        this.typeName = elementClass.getName();
        this.source = null;
        this.elementClass = elementClass;
    }

    public String getTypeName() { return typeName; }
    public String getSource() { return source; }
    public IElementClass<IModule> getElementClass() { return elementClass; }
    public int getPriority() { return priority; }
    public boolean isSCPort() { return scPort; }
    public boolean isExport() { return export; }
    public boolean isMem() { return mem; }
    public FUParameterTemplate[] getParameters() { return parameters; }
    public FUMethodTemplate[] getMethods() { return methods; }
    public FUDecl[] getDecls() { return decls; }
    public Map<String, String> getInternalVars() { return internalVars; }

    public FUParameterTemplate findParameter(String name)
    {
        for (FUParameterTemplate p : parameters)
            if (p.getParamName().equalsIgnoreCase(name))
                return p;
        return null;
    }

    public FUMethodTemplate findMethod(String name)
    {
        for (FUMethodTemplate m : methods)
            if (m.getMethodName().equals(name))
                return m;
        return null;
    }

    public FUDecl findDecl(String name)
    {
        for (FUDecl d : decls)
            if (d.getName().equalsIgnoreCase(name))
                return d;
        return null;
    }

    public FUMethodTemplate[] getMethodsForOp(String op)
    {
        List<FUMethodTemplate> found = new ArrayList<FUMethodTemplate>();
        for (FUMethodTemplate m : methods)
            if (op.equals(m.getOp()))
                found.add(m);
        return found.toArray(new FUMethodTemplate[found.size()]);
    }

    /** A new FU of this type with the given instance name. */
    public FunctionUnit instantiate(Object owner, String name)
    {
        return new FunctionUnit(this, name);
    }
}
