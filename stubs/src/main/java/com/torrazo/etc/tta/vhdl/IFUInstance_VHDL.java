// Stand-in for the compiler engine's TTA machine VHDL writer (not in the repo): VHDL view of a function unit.
package com.torrazo.etc.tta.vhdl;

import antlr.collections.AST;

import com.torrazo.etc.tta.model.ESocketRole;
import com.torrazo.etc.tta.model.ISocketInstance;

import java.util.Map;

public interface IFUInstance_VHDL
{
    boolean isVHDLComponentNameFixed();

    String getVHDLComponentName(Map<String, String> typeNameMap);

    String getVHDLArchitectureName();

    String writeInlineVhdl(DefaultMachine_VHDL machine, EntityInfo info);

    AST createInstantiation(IMachine_VHDL machine, AST entity, AST body, String componentName);

    void addComponentDeclaration(AST body, String typeName);

    void createEntity(IMachine_VHDL machine, AST file, String componentName);

    String writeEntity(String outputName);

    void addToTestbench(AST tb_body, AST tb_comp_decl, AST tb_comp_inst);

    String getSignalNameForClock();

    String getSignalNameForReset();

    String getSignalNameForResetReq();

    String getPortNameForRole(ISocketInstance socket, ESocketRole role);

    String[] getResources();
}
