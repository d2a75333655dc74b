// Stand-in for the compiler engine's function-unit library (not in the repo): an FU entity (sockets, interfaces, generics, HDL files); reading its XML definition is the engine's.
package com.torrazo.etc.cusp.functionunit;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;

import org.w3c.dom.Element;

public class FUEntity implements Comparable<FUEntity>
{
    private final String name;
    private final String parent;
    private IElementClass<IModule> elementClass;
    private String hdlName;
    /**
     * None of these fields has a setter in this stub, so every entity keeps architecture rtl, no
     * VHDL files, no sockets, interfaces, generics, unused ports, actions or C model, and
     * isJavaGenerator is always false.
     */
    private String vhdlArch = "rtl";
    private String[] vhdlFiles = new String[0];
    private String ttaClassName = "";
    private String resetReq = "";
    private boolean clock;
    private boolean vhdlBuiltin;
    private boolean legacy;
    private FUSocket[] sockets = new FUSocket[0];
    private FUInterface[] ifaces = new FUInterface[0];
    private FUGeneric[] generics = new FUGeneric[0];
    private FUExtPort[] unused = new FUExtPort[0];
    private FUAction[] actions = new FUAction[0];
    private FUCSim csim;

    public FUEntity(String name, String parent)
    {
        this.name = name;
        this.parent = parent;
        this.hdlName = name;
    }

    /** An entity standing for a module class the librarian knows. */
    public FUEntity(IElementClass<IModule> elementClass)
    {
        this(elementClass.getName().toLowerCase(), null);
        this.elementClass = elementClass;
        this.hdlName = elementClass.getName();
    }

    /** Reads an entity from its XML definition. */
    public static FUEntity create(String resourceName, Element top)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: reading an FU entity definition");
    }

    /** Looks the entity up in the function-unit list of the current flow. */
    public static FUEntity find(String name)
    {
        // Until the current flow state holds a function-unit list, every lookup gives null.
        FunctionUnitList list = CuspFlowState.getFuList();
        return list == null ? null : list.findEntity(name);
    }

    public String getName() { return name; }
    public String getParent() { return parent; }
    public IElementClass<IModule> getGenericBlockElementClass() { return elementClass; }
    public String getHdlName() { return hdlName; }
    public String getVhdlArch() { return vhdlArch; }
    public String[] getVhdlFiles() { return vhdlFiles; }
    public String getTtaClassName() { return ttaClassName; }
    public String getResetReq() { return resetReq; }
    public boolean hasClock() { return clock; }
    public boolean isVhdlBuiltin() { return vhdlBuiltin; }
    public boolean isLegacy() { return legacy; }
    public boolean isJavaGenerator() { return ttaClassName.length() > 0; }
    public FUSocket[] getSockets() { return sockets; }
    public FUInterface[] getIfaces() { return ifaces; }
    public FUGeneric[] getGenerics() { return generics; }
    public FUExtPort[] getUnused() { return unused; }
    public FUAction[] getActions() { return actions; }
    public FUCSim getCsim() { return csim; }

    public FUSocket findSocket(String socketName)
    {
        for (FUSocket s : sockets)
            if (s.getSocketName().equals(socketName))
                return s;
        return null;
    }

    public FUGeneric findGeneric(String genericName)
    {
        for (FUGeneric g : generics)
            if (g.getName().equals(genericName))
                return g;
        return null;
    }

    public int compareTo(FUEntity other)
    {
        return name.compareTo(other.name);
    }

    @Override
    public String toString()
    {
        return name;
    }
}
