// Stand-in for the ANTLR-generated VHDL test grammar (its .g grammar is not in the repo): the gold
// trees of the grammar tests.
package com.torrazo.etc.vhdl;

import antlr.collections.AST;

public class VHDLGrammar_Test extends antlr.TreeParser implements VHDLGrammarTokenTypes
{
    private static AST gold(String name)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: VHDL gold tree " + name);
    }

    public AST getSimpleEntity() { return gold("SimpleEntity"); }

    public AST getSimpleEntityAtHead() { return gold("SimpleEntityAtHead"); }

    public AST getLibraryAndUseEntity() { return gold("LibraryAndUseEntity"); }

    public AST getEntityWithSignals() { return gold("EntityWithSignals"); }

    public AST getSimpleArchitecture() { return gold("SimpleArchitecture"); }

    public AST getArchitectureWithComponentSignals() { return gold("ArchitectureWithComponentSignals"); }

    public AST getSignalAssign() { return gold("SignalAssign"); }

    public AST getComponentInst() { return gold("ComponentInst"); }

    public AST getComponentInstArch() { return gold("ComponentInstArch"); }

    public AST getComponentInstGeneric() { return gold("ComponentInstGeneric"); }

    public AST getArchitectureWithComponentWithGeneric() { return gold("ArchitectureWithComponentWithGeneric"); }

    public AST getAggregate() { return gold("Aggregate"); }

    public AST getArchitectureWithComponentSignalsAssigned() { return gold("ArchitectureWithComponentSignalsAssigned"); }
}
