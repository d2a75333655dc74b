// Stand-in for the compiler engine's symbol-table function entry (not in the repo): names a CDFG function.
package com.torrazo.etc.cusp.language.symboltable;

import com.torrazo.etc.cusp.cdfg.model.ICdfgFunc;

public class SymbolTableFunctionEntry {

    private final ICdfgFunc function;

    public SymbolTableFunctionEntry(ICdfgFunc function) {
        this.function = function;
    }

    public ICdfgFunc getFunction() {
        return function;
    }
}
