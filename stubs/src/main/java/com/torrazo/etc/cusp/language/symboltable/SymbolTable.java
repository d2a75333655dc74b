// Stand-in for the compiler engine's symbol table (not in the repo): holds the builtin function unit it was made with.
package com.torrazo.etc.cusp.language.symboltable;

import com.torrazo.etc.cusp.functionunit.FunctionUnit;

public class SymbolTable {

    private final FunctionUnit builtinFu;

    public SymbolTable(FunctionUnit builtinFu) {
        this.builtinFu = builtinFu;
    }

    public FunctionUnit getBuiltinFu() {
        return builtinFu;
    }
}
