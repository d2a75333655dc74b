// Stand-in for the compiler engine's TTA machine VHDL writer (not in the repo): default VHDL view of a
// function unit; writing its VHDL is the engine's.
package com.torrazo.etc.tta.vhdl;

import antlr.collections.AST;

import com.torrazo.etc.tta.model.ESocketRole;
import com.torrazo.etc.tta.model.IFUInstance;
import com.torrazo.etc.tta.model.ISocketInstance;

import java.util.Map;

public class DefaultFU_VHDL implements IFUInstance_VHDL
{
    protected final IFUInstance _fu;

    public DefaultFU_VHDL(IFUInstance fu)
    {
        _fu = fu;
    }

    /**
     * Each method below throws the exception this builds, so every request for an FU's VHDL names,
     * trees or text fails here; the engine's class does that work instead. The four-argument
     * createInstantiation passes useDefaults as false and so throws too.
     */
    private static UnsupportedOperationException engine(String what)
    {
        return new UnsupportedOperationException("compiler engine stand-in: function unit VHDL " + what);
    }

    public boolean isVHDLComponentNameFixed()
    {
        throw engine("component name");
    }

    public String getVHDLComponentName(Map<String, String> typeNameMap)
    {
        throw engine("component name");
    }

    public String getVHDLArchitectureName()
    {
        throw engine("architecture name");
    }

    public String writeInlineVhdl(DefaultMachine_VHDL machine, EntityInfo info)
    {
        throw engine("inline assignment");
    }

    public AST createInstantiation(IMachine_VHDL machine, AST entity, AST body, String componentName)
    {
        return createInstantiation(machine, entity, body, componentName, false);
    }

    public AST createInstantiation(IMachine_VHDL machine, AST entity, AST body, String componentName,
            boolean useDefaults)
    {
        throw engine("instantiation");
    }

    protected void addPortsAndGenerics(AST compDecl)
    {
        throw engine("ports and generics");
    }

    public void addComponentDeclaration(AST body, String typeName)
    {
        throw engine("component declaration");
    }

    public void createEntity(IMachine_VHDL machine, AST file, String componentName)
    {
        throw engine("entity");
    }

    public String writeEntity(String outputName)
    {
        throw engine("architecture text");
    }

    public void addToTestbench(AST tb_body, AST tb_comp_decl, AST tb_comp_inst)
    {
        throw engine("testbench");
    }

    protected String getExtName()
    {
        throw engine("external name");
    }

    public String getSignalNameForClock()
    {
        throw engine("clock signal");
    }

    public String getSignalNameForReset()
    {
        throw engine("reset signal");
    }

    public String getSignalNameForResetReq()
    {
        throw engine("reset request signal");
    }

    public String getPortNameForRole(ISocketInstance socket, ESocketRole role)
    {
        throw engine("port name");
    }

    public String[] getResources()
    {
        throw engine("resources");
    }
}
