// Stand-in for the compiler engine's CDFG (not in the repo): the graph, its modules and its symbol table.
package com.torrazo.etc.cusp.cdfg.core;

import java.util.ArrayList;
import java.util.List;

import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.cdfg.model.ICdfgModule;
import com.torrazo.etc.cusp.common.Location;
import com.torrazo.etc.cusp.language.symboltable.SymbolTable;

public class Cdfg implements ICdfg
{
    private final List<ICdfgModule> modules = new ArrayList<ICdfgModule>();
    private String id;
    private String name;
    private SymbolTable symbolTable;

    public ICdfgModule[] getModules()
    {
        return modules.toArray(new ICdfgModule[modules.size()]);
    }

    public ICdfgModule newModule(String name, Location location)
    {
        ICdfgModule module = new CdfgModule(this, name, location);
        modules.add(module);
        return module;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public SymbolTable getSymbolTable()
    {
        return symbolTable;
    }

    public void setSymbolTable(SymbolTable symbolTable)
    {
        this.symbolTable = symbolTable;
    }
}
