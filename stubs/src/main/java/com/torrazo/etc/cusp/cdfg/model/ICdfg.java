// Stand-in for the compiler engine's CDFG model (not in the repo): the whole graph, a list of modules over one symbol table.
package com.torrazo.etc.cusp.cdfg.model;

import com.torrazo.etc.cusp.common.Location;
import com.torrazo.etc.cusp.language.symboltable.SymbolTable;

public interface ICdfg
{
    ICdfgModule[] getModules();

    ICdfgModule newModule(String name, Location location);

    SymbolTable getSymbolTable();
}
